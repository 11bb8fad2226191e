/*
 * Shows a grid or list of photos bundled as app assets, opens a detail screen when one is tapped,
 * and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes square
 * cells from the display and installs PhotoAdapter, whose view holders report taps back through
 * ItemClickListener and build the context menu. onContextItemSelected handles that menu; for
 * wallpaper it first obtains storage permission, keeping the position in pendingPosition so
 * onRequestPermissionsResult can resume. setAsWallpaper either streams the asset straight into
 * WallpaperManager or copies it to public storage, registers it in MediaStore and offers a "set
 * as" chooser. A receiver registered for wallpaper-changed broadcasts shows a success toast while
 * wallpaperPending is set.
 */
package com.DalleTec.strange.wallpaper;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery155636 extends AndromoActivity implements ItemClickListener {

    /**
     * Static so the static nested PhotoViewHolder can read it; it gates both the share menu entry
     * and the share handling in onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads; it gates the wallpaper menu entry, the wallpaper branch
     * of the context menu handler and setAsWallpaper itself.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Shared by every instance of this activity; isAdEnabled asks it with the key "none".
     */
    private static AndromoActivity.AdSettings adHelper = new AndromoActivity.AdSettings();

    /**
     * -1 means the theme index has not been resolved yet; onCreate fills it only while it is still
     * -1.
     */
    int themeIndex = -1;

    /**
     * Set to 2 before the rationale dialog, whose listener passes it on;
     * onRequestPermissionsResult checks the literal 2, so the two values must stay equal.
     */
    int permissionRequestCode;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * Adapter position of the photo waiting for the storage permission result.
     */
    private int pendingPosition;
    private int selectedPosition = -1;
    /**
     * True from just before a direct WallpaperManager.setStream call until the wallpaper-changed
     * broadcast arrives or the stream fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and passed to the
     * adapter.
     */
    private int itemWidth = 0;
    /**
     * Number of grid columns, computed in onCreate so that columns of itemWidth fill the screen
     * width exactly.
     */
    private int spanCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutType = 1;

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery155636_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        return adHelper.isEnabled(this, "none");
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for any wallpaper change; WallpaperChangeReceiver decides whether this app
        // caused it.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (-1 == themeIndex) {
            themeIndex = ThemeHelper.getThemeIndex(this);
        }
        applyActivityTitle(R.string.Gallery155636_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A first cell size is a third of the shorter display side, e.g. a 1000x1600 display
            // gives min(333, 533) = 333.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = (display.getWidth() / itemWidth);
            // Integer division rounds down, so a fractional fit adds one column: 1000 / 333 = 3
            // but 1000 / 333.0 is about 3.003, so spanCount becomes 4.
            if (spanCount < (display.getWidth() / (double) itemWidth)) {
                ++spanCount;
            }
            // Cells are then shrunk so the columns fill the width exactly: 1000 / 4 = 250. On a
            // 1080x1920 display the fit is exact, giving 3 columns of 360.
            itemWidth = (display.getWidth() / spanCount);

            // The item count comes from a fixed resource array, so content changes never alter the
            // RecyclerView size.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutType == 1) {
                // Spacing is only added in grid mode; the list layout has no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // Loads the banner into the content ad container once the layout exists.
        BannerAdHelper.loadInto(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Reloads the banner whenever the base activity asks for ads again.
        BannerAdHelper.loadInto(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; skipping it would leak the receiver.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity is looked up by name; if it cannot be found, the tap is ignored.
            Class clazz = Class.forName("com.DalleTec.strange.wallpaper.Gallery155636_Content");
            Intent intent = new Intent(this, clazz);
            // If the detail activity is already in the task, the activities above it are cleared
            // rather than a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped adapter position from this extra.
            intent.putExtra("index_position", position);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {
            // Do nothing
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // PhotoViewHolder stores the adapter position as the item id and the action as the group
        // id (1 wallpaper, 3 share); -1 is RecyclerView.NO_POSITION for an unbound holder, so such
        // items go to the base class.
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {

            case 1: { // wallpaper

                if (wallpaperEnabled) {
                    // Both the code and the position are stored before the permission check so the
                    // result callback can finish the job later.
                    permissionRequestCode = 2;
                    pendingPosition = position;

                    // Without the permission the request is made, with or without an explanation
                    // first, and the method returns; setAsWallpaper then runs from
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // need to check if we should show the dialog
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener proceedListener = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int button) {

                                    // The cancel button shares this listener, so only the positive
                                    // button goes on to request the permission; cancelling leaves
                                    // nothing to resume.
                                    if (button != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }

                                    // user has agreed to proceed
                                    ActivityCompat.requestPermissions(Gallery155636.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            };

                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, proceedListener).setNegativeButton(android.R.string.cancel, proceedListener).create().show();
                        }
                        else {
                            // no reason to explain request
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }

                        return true; // don't do anything until permission request returns
                    }

                    // Permission already granted: the wallpaper is set at once.
                    setAsWallpaper(pendingPosition);
                }

                return true;
            }
            // Group 2 is consumed with no action; the holder never adds items to it.
            case 2: {
                return true;
            }
            case 3: { // share

                Intent intent = null;

                if (shareEnabled) {
                    // The share stream is a content URI served by the app's asset provider, with
                    // the asset path appended, e.g.
                    // ".../FileAssetProvider/Gallery155636/gallery_810811_719572_155636/a.jpg".
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String imageFile = getPhotoPath(position);
                    // An empty entry in the photo array leaves intent null, so nothing is started
                    // but the menu item still counts as handled.
                    if (imageFile != "") {
                        Uri streamURI = Uri.parse("content://com.DalleTec.strange.wallpaper.provider.FileAssetProvider/" + imageFile);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, streamURI);
                        intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                }

                if (intent != null) {
                    startActivity(intent);
                    return true;
                }
                return true;
            }
        }

        // Any other group is passed to the base activity.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the storage request made for wallpapers, is handled here.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array, which a cancelled request can produce, or a denial leaves the
        // wallpaper unset.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingPosition);
        }
    }

    private void setAsWallpaper(int position) {

        if (wallpaperEnabled) {

            // Older devices with no set-as activity get the asset streamed straight into
            // WallpaperManager, and the method returns before the chooser path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.hasSetAsActivity()) {

                // set the wallpaper directly
                String imageFile = getPhotoPath(position);
                if (imageFile != "") {
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // that follows turns into a success toast.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(imageFile);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        }
                        finally {
                            inputStream.close();
                        }

                        // Two events are sent: one labelled with the asset path and one that
                        // counts all such actions.
                        Analytics.trackEvent("Photo", "Set as wallpaper", imageFile);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }

            String imageFile = getPhotoPath(position);

            if (imageFile != "") {

                Uri photoURI = exportPhotoToStorage(position, wallpaperEnabled);

                // get the image file and load it into the media store to get its URI
                File photoFile = new File(photoURI.getPath());
                String absolutePath = photoFile.getAbsolutePath();

                Uri mediaUri = null;

                String[] projection = {MediaStore.Images.Media._ID};
                String selection = MediaStore.Images.Media.DATA + "=? ";
                String[] selectionArgs = new String[]{absolutePath};
                // Looks for an existing MediaStore row with this absolute path so repeated exports
                // reuse the row rather than adding another.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                if (cursor != null && cursor.moveToFirst()) {

                    int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int id = cursor.getInt(idIndex);

                    mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }
                else if (photoFile.exists()) {

                    // No row exists yet: a new one is inserted that holds only the file path.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absolutePath);

                    mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }

                // use that URI to set as wallpaper
                if (mediaUri != null) {

                    // ACTION_ATTACH_DATA with an image type asks other apps to use the picture,
                    // such as for wallpaper; the grant flags let the chosen app open the
                    // MediaStore URI.
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(mediaUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // invoke Chooser
                    Analytics.trackEvent("Photo", "Set picture as", imageFile);
                    Analytics.trackEvent("Photo", "Set picture as");

                    try {
                        // If no app accepts the chooser, a custom handler is tried first, then a
                        // direct WallpaperManager stream as in the older-device path.
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e) {

                        // let an alternative handler take over, if there is one
                        if (WallpaperCompat.hasCustomHandler()) {
                            WallpaperCompat.openCustomHandler(this);
                            return;
                        }

                        // otherwise set the wallpaper directly
                        try {
                            if (imageFile != "") {

                                try {
                                    wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets().open(imageFile);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                        wallpaperManager.setStream(inputStream);
                                    }
                                    finally {
                                        inputStream.close();
                                    }

                                    Analytics.trackEvent("Photo", "Set as wallpaper", imageFile);
                                    Analytics.trackEvent("Photo", "Set as wallpaper");
                                }
                                catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                        catch (NullPointerException ex) {
                            return;
                        }
                    }
                }
            }
        }
    }

    private Uri exportPhotoToStorage(int position, boolean setAsWallpaper) {

        Uri contentUri = null;

        String imageSource = getPhotoPath(position);
        if (imageSource != "") {
            contentUri = Uri.parse(imageSource);
            if (contentUri != null) {

                String fileName = contentUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (setAsWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File downloadFolder;
                // From Froyo on the platform's public Pictures directory is used; before that the
                // same location is built by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "New Nature Wallpapers");
                }
                else {
                    downloadFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "New Nature Wallpapers");
                }

                // The mkdirs result is not checked; a missing folder makes the copy below throw an
                // IOException, which is handled there.
                if (!downloadFolder.exists()) {
                    downloadFolder.mkdirs();
                }

                String newPath = downloadFolder.getAbsolutePath();
                if (newPath != null) {
                    newPath = uniqueFileUri(newPath, fileName, extension);
                }

                Uri download = null;
                if (newPath != null) {
                    download = Uri.parse(newPath);
                }

                File newFile = null;
                if (download != null) {
                    newFile = new File(download.getPath());
                }

                // From here the returned URI points at the copy, not the asset; the caller reads
                // its path to find the file.
                contentUri = download;

                // copy the asset into the new file
                if (newFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // APK; a compressed asset throws FileNotFoundException, an IOException,
                        // which ends in the catch below.
                        copyAsset(getResources().getAssets().openFd(imageSource), newFile);
                        // Asks the media scanner to index the new file so galleries and MediaStore
                        // can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, download));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so it is never registered or set as wallpaper.
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return contentUri;
    }

    /**
     * Maps an adapter position to an asset path using the photo_files array; the position must be
     * in range for that array. The adapter draws its thumbnails from the photo_index_files array,
     * so the two arrays must line up index by index.
     */
    private String getPhotoPath(int position) {
        String[] photoFilePaths = getResources().getStringArray(R.array.Gallery155636_photo_files);
        // An empty entry returns the "" literal, which callers test against "" to skip the photo.
        if ("".equals(photoFilePaths[position])) {
            return "";
        }
        else {
            // e.g. the entry "a.jpg" gives "Gallery155636/gallery_810811_719572_155636/a.jpg".
            return "Gallery155636" + "/" + "gallery_810811_719572_155636" + "/" + photoFilePaths[position];
        }
    }

    private static String uniqueFileUri(String newPath, String fileName, String extension) {

        String uniqueFileName = fileName + extension;
        int number = 0;
        File existingFile = new File(newPath, uniqueFileName);
        while (existingFile.exists()) {
            ++number;
            uniqueFileName = fileName + number + extension;
            existingFile = new File(newPath, uniqueFileName);
        }

        return "file://" + newPath + File.separator + uniqueFileName;
    }

    /**
     * Copies the whole asset into dest through buffered streams in 8 KiB chunks, closing both
     * streams in finally and rethrowing any read, write or close failure to the caller.
     */
    private static void copyAsset(AssetFileDescriptor source, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            final byte[] buffer = new byte[8192];

            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            // read returns -1 only at end of stream; each chunk writes just the bytesRead bytes
            // that were filled.
            for (int bytesRead; (bytesRead = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e; // propagate error if something is wrong with our assets
        }
        finally {

            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e; // propagate error if something is wrong with our assets
            }
        }
    }

    /**
     * Shows the success toast only for changes this activity started through setStream.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // tell the user the wallpaper was set
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                // Cleared after one toast, so later wallpaper changes made by other apps show
                // nothing.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of the photo_index_files array, loading images
     * through the shared ThumbnailCache; holders send taps and context menus back to the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        Resources resources;
        private ThumbnailCache imageLoader = null;
        String[] photoFiles;
        int photoArrayId = R.array.Gallery155636_photo_index_files;
        private ItemClickListener clickListener;
        private int itemSize;

        public PhotoAdapter(Context context, int itemSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            // The file list is read once at construction, so getItemCount stays fixed for the
            // adapter's lifetime.
            photoFiles = resources.getStringArray(photoArrayId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            // A holder without a thumbnail view is left as it is.
            if (photoHolder == null || photoHolder.thumbnail == null) {
                return;
            }

            // The same asset folder as getPhotoPath, but naming entries from the index array.
            String imageFilename = "Gallery155636" + "/" + "gallery_810811_719572_155636" + "/" + photoFiles[position];

            ThumbnailLoadTask loadTask = new ThumbnailLoadTask(photoHolder.thumbnail, imageFilename);
            // The tag records which file this view is waiting for; it is cleared below when the
            // cache returns a drawable at once.
            photoHolder.thumbnail.setTag(imageFilename);

            // A non-null drawable from the cache is shown right away; otherwise the view keeps its
            // tag and is left to loadTask.
            BitmapDrawable drawable = imageLoader.getDrawable(imageFilename, loadTask);
            if (drawable != null) {
                photoHolder.thumbnail.setImageDrawable(drawable);
                photoHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // Every view type inflates the same grid entry layout.
            View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            /**
             * Wires taps to the listener, adds the long-press menu only when wallpaper or share is
             * enabled, and forces the thumbnail to an itemSize square.
             */
            public PhotoViewHolder(View itemView, int itemSize, ItemClickListener listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for a holder that is
                    // no longer bound; it is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, View view, final ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id and the group id names the action (1
                // wallpaper, 3 share), matching the switch in onContextItemSelected.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
