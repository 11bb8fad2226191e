/*
 * Loads one asset into an ImageView asynchronously. The caller sets the view's tag to the same
 * path before the cache executes the task on a miss. doInBackground opens and decodes the asset
 * off the UI thread and caches the result. onPostExecute then compares the tag with the path on
 * the UI thread.
 */
package com.DalleTec.strange.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the UI thread into the ThumbnailCache, then shows it on the view, but only
 * while the view's tag still names that asset: a recycled view waits for another.
 */
public final class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String assetPath;

    public ThumbnailLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = view.getContext().getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A stream that does not decode gives null, which is neither cached nor shown.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            // Caching happens before the tag check, so a photo whose view has moved on is still
            // ready for the next request.
            ThumbnailCache.getInstance(view.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset leaves the view as it is, and the task ends quietly.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag ends the wait, so any later task for this path no longer matches
            // and leaves the view alone.
            view.setTag(null);
        }
    }
}
