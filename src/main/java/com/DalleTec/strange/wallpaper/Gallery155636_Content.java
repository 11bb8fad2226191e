/*
 * A full-screen photo activity. The constructor fixes the gallery's asset folder, its file-name
 * array and its title. The base onCreate then builds the ImageView and sets the title, and this
 * onCreate picks the file at the intent's position. The photo comes from the shared cache when it
 * is there; otherwise a load task fills the view later.
 */
package com.DalleTec.strange.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the full photo at the "index_position" extra of its gallery, titled as the gallery.
 * Gallery155640_Content names its own gallery through the protected constructor.
 */
public class Gallery155636_Content extends AndromoActivity {

    /**
     * The asset folder ends in a slash, so a file name from the array is appended to it directly.
     */
    private final String photoFolder;
    private final int photoFilesId;
    private final int titleId;
    /**
     * Package-visible so that tests can read the shown drawable.
     */
    ImageView photoView;

    public Gallery155636_Content() {
        this("Gallery155636/gallery_810811_719572_155636/", R.array.Gallery155636_photo_files, R.string.Gallery155636_activity_title);
    }

    protected Gallery155636_Content(String photoFolder, int photoFilesId, int titleId) {
        this.photoFolder = photoFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    protected final void setContentLayout() {
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getTitleText() {
        return getString(titleId);
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean showsBackButton() {
        return false;
    }

    @Override
    protected final boolean isAdEnabled() {
        return AdSettings.isEnabled(this, "none");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra means position 0. An index past the array's end throws
        // ArrayIndexOutOfBoundsException. For example, position 1 in a gallery whose second file
        // is purple.jpg gives the folder followed by purple.jpg.
        int position = getIntent().getIntExtra("index_position", 0);
        String photoPath = photoFolder + getResources().getStringArray(photoFilesId)[position];
        // As in the galleries' adapters: the tag names the photo the view waits for.
        photoView.setTag(photoPath);
        BitmapDrawable drawable = ThumbnailCache.getInstance(this).getDrawable(photoPath, new ThumbnailLoadTask(photoView, photoPath));
        // On a cache hit the task was never started, so clearing the tag marks the view as no
        // longer waiting for anything.
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
            photoView.setTag(null);
        }
    }
}
