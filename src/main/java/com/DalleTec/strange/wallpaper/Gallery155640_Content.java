/*
 * Reuses the photo screen unchanged, passing only its own asset folder, file list and title to the
 * protected constructor.
 */
package com.DalleTec.strange.wallpaper;

/**
 * The full photo screen of Gallery155640.
 */
public class Gallery155640_Content extends Gallery155636_Content {

    public Gallery155640_Content() {
        super("Gallery155640/gallery_810811_719572_155640/", R.array.Gallery155640_photo_files, R.string.Gallery155640_activity_title);
    }
}
