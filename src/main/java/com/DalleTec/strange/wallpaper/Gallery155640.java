/*
 * Shows the bundled asset photos as a grid of square thumbnails. Tapping a thumbnail opens a
 * detail screen for that index. A long press opens a context menu with two actions. Share sends a
 * content URI for the asset. Set as wallpaper first checks the storage-write permission,
 * remembering the position in pendingPosition for the permission callback. It then either sets the
 * wallpaper directly through WallpaperManager, or copies the asset to the public Pictures folder,
 * finds or creates its MediaStore row and offers an ACTION_ATTACH_DATA chooser.
 * waitingForWallpaper is shared between the direct set and a WALLPAPER_CHANGED receiver, which
 * shows the success toast.
 */
package com.DalleTec.strange.wallpaper;

import android.Manifest;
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
import android.content.res.AssetManager;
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

public class Gallery155640 extends AndromoActivity implements ItemClickListener {
	/**
	 * Static so the static nested ThumbnailHolder can read it when deciding whether to attach a
	 * context menu.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once at class load. It gates both the wallpaper menu entry and
	 * setPhotoAsWallpaper.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private static AndromoActivity.AdSettings adHelper = new AndromoActivity.AdSettings();
	GalleryAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 before a permission request and read later by the rationale dialog's listener, so
	 * the result is routed to case 2 of onRequestPermissionsResult.
	 */
	int pendingRequestCode;
	int selectedIndex = -1;
	private int pendingIndex = -1;

	/**
	 * Adapter position whose wallpaper action waits on the permission answer.
	 * onRequestPermissionsResult reads it back.
	 */
	private int pendingPosition;

	/**
	 * Raised just before each direct WallpaperManager.setStream and lowered on IOException or by
	 * the receiver after its toast. The receiver only toasts while this is true.
	 */
	private boolean waitingForWallpaper = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * columnWidth and spanCount are filled in by onCreate. layoutMode 1 gives a grid; any other
	 * value falls to the linear list.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	private int layoutMode = 1;

	private Uri copyPhotoToPictures(int position, boolean wallpaper) {
		String photoPath = getPhotoPath(position);
		Uri targetUri = null;
		File targetFile = null;
		if (photoPath != "") {
			Uri sourceUri = Uri.parse(photoPath);
			if (sourceUri != null) {
				String fileName = sourceUri.getLastPathSegment();
				String extension = fileName.substring(fileName
						.lastIndexOf("."));
				String baseFileName = fileName;
				if (wallpaper) {
					baseFileName = "wallpaper";
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName
								.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName)) {
						baseFileName = "image";
						extension = ".jpg";
					}
				}
				File storageLocation = null;
				// getExternalStoragePublicDirectory exists from API 8. Older builds build the same
				// Pictures path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					storageLocation = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "New Nature Wallpapers");
				} else {
					storageLocation = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator
									+ "Pictures"
									+ File.separator
									+ "New Nature Wallpapers");
				}
				if (!storageLocation.exists()) {
					storageLocation.mkdirs();
				}
				String targetFileName = null;
				String targetDirPath = storageLocation.getAbsolutePath();
				if (targetDirPath != null) {
					targetFileName = uniqueFilePath(targetDirPath,
							baseFileName, extension);
				}
				if (targetFileName != null) {
					targetUri = Uri.parse(targetFileName);
					if (targetUri != null) {
						targetFile = new File(targetUri.getPath());
					}
				}
				if (targetFile != null) {
					try {
						copyAssetToFile(getResources().getAssets()
								.openFd(photoPath), targetFile);
						// Asks the media scanner to index the new file. If its MediaStore row is
						// not there yet when setPhotoAsWallpaper queries, that method inserts one
						// itself.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								targetUri));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so it fails the callers' check that the file exists.
						targetFile.delete();
						Toast.makeText(Gallery155640.this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
					return targetUri;
				}
			}
		}
		return null;
	}

	private static String uniqueFilePath(String dirPath, String sudgestedName,
			String extension) {
		String pureName = sudgestedName;
		String filePathCandidate = pureName + extension;
		File fileCandidate = new File(dirPath, filePathCandidate);
		int retryCount = 0;
		while (fileCandidate.exists()) {
			retryCount++;
			filePathCandidate = pureName + retryCount + extension;
			fileCandidate = new File(dirPath, filePathCandidate);
		}
		return "file://" + dirPath + File.separator + filePathCandidate;
	}

	/**
	 * Streams the asset in 8 KiB chunks and closes both streams in finally. Any IOException is
	 * printed and rethrown, so the caller can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor src, File dst)
			throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8 * 1024];
			int bytesReaded = 0;
			is = new BufferedInputStream(src.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dst));
			while ((bytesReaded = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesReaded);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position to an asset path under the gallery's asset folder through the photo_files
	 * array, and returns "" for an empty entry. Positions come from the adapter, which counts
	 * photo_index_files, so both arrays must list the photos in the same order and length.
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery155640_photo_files);
		String photoPath = "";
		if (!"".equals(photoFiles[position])) {
			photoPath = "Gallery155640/gallery_810811_719572_155640/"+photoFiles[position];
		}
		return photoPath;
	}

	/**
	 * Chooses between two routes. Below Gingerbread, with no set-as activity available, it writes
	 * the asset straight to WallpaperManager. Otherwise it goes through a file copy, a MediaStore
	 * URI and a chooser, falling back to a custom handler or the direct write.
	 */
	private void setPhotoAsWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.hasSetAsActivity()) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						// Raised before setStream so a WALLPAPER_CHANGED broadcast caused by this
						// call finds it set.
						waitingForWallpaper = true;
						AssetManager assets = getResources().getAssets();
						InputStream asset = assets.open(photoPath);
						try {
							WallpaperManager.getInstance(this).setStream(asset);
						} finally {
							asset.close();
						}
						// Logged twice: once with the asset path and once without, as an aggregate
						// count.
						Analytics.trackEvent("Photo",
								"Set as wallpaper",
								photoPath);
						Analytics.trackEvent("Photo", "Set as wallpaper");
					} catch (IOException e) {
						waitingForWallpaper = false;
						Toast.makeText(Gallery155640.this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (wallpaperEnabled) {
					String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						// The chooser needs a MediaStore content URI, so the asset is first copied
						// to a real file on external storage.
						Uri sourceUri = copyPhotoToPictures(position, wallpaperEnabled);
						
						File photoFile = new File(sourceUri.getPath());
						String filePath = photoFile.getAbsolutePath();
						String[] columns = { MediaStore.Images.Media._ID };
						String selection = MediaStore.Images.Media.DATA
								+ "=? ";
						String[] selectionArgs = { filePath };
						// Looks up an existing MediaStore row by its DATA path, for example one
						// already made by the scanner. If one is found its id gives the URI;
						// otherwise a row is inserted.
						Cursor imageCursor = getContentResolver()
								.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										columns, selection,
										selectionArgs, null);
						Uri mediaUri = null;
						if (imageCursor != null
								&& imageCursor.moveToFirst()) {
							int id = imageCursor.getInt(imageCursor
									.getColumnIndex(MediaStore.Images.Media._ID));
							mediaUri = Uri
									.withAppendedPath(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											String.valueOf(id));
						} else {
							// A failed copy deletes the file, so no row is inserted, mediaUri
							// stays null and nothing is started.
							if (photoFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA,
										filePath);
								mediaUri = getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										values);
							}
						}
						if (imageCursor != null) {
							imageCursor.close();
						}
						if (mediaUri != null) {
							// Let the user pick an app to set the picture with
							Intent intent = new Intent(
									Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(mediaUri, "image/*");
							// The "mimeType" extra repeats the type for receivers that read it
							// from extras. The flags let the chosen app read and write the URI.
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(
									intent,
									getString(R.string.set_as_chooser_title));
							// The chooser is started in a new task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Analytics.trackEvent("Photo", "Set picture as",
									photoPath);
							Analytics.trackEvent("Photo", "Set picture as");
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException activityNotFoundException) {
								if (WallpaperCompat.hasCustomHandler()) {
									WallpaperCompat.openCustomHandler(this);
								} 
								else {
									try {
										// No app can take the picture, so set the wallpaper directly
										if (photoPath != "") {
											try {
												waitingForWallpaper = true;
												AssetManager assets = getResources().getAssets();
												InputStream asset = assets.open(photoPath);
												try {
													WallpaperManager.getInstance(this).setStream(asset);
												} finally {
													asset.close();
												}
												Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
												Analytics.trackEvent("Photo", "Set as wallpaper");
											} catch (IOException e) {
												waitingForWallpaper = false;
												Toast.makeText(Gallery155640.this, R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException nPE) { }
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Loads the detail activity class by name and passes the tapped position as "index_position",
	 * with CLEAR_TOP so an existing instance is brought forward. If the class is absent, the tap
	 * does nothing.
	 */
	@Override
	public final void onItemClick(int position) {
		Intent intent;
		try
		{
			Class<?> clazz = Class.forName("com.DalleTec.strange.wallpaper.Gallery155640_Content");
			intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityStarter.start(this, intent);
		}
		catch ( ClassNotFoundException cnfe)
		{
		}
	}

	@Override
	protected final boolean showsBackButton() {
		return false;
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Gallery155640_activity_title);
	}

	@Override
	protected final boolean isAdEnabled() {
		// Ad visibility is looked up under the key "none".
		return adHelper
				.isEnabled(Gallery155640.this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void loadAds() { 
		super.loadAds();
		BannerAdHelper.loadInto(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The item id is the adapter position and the group id is the action, both set in
	 * ThumbnailHolder.onCreateContextMenu. An id of -1 is RecyclerView.NO_POSITION, meaning the
	 * holder was unbound, and goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
		case 1:
			// When permission is already granted, the wallpaper is set at once. When a rationale
			// is due, a dialog whose OK button makes the request is shown first. Otherwise the
			// request is made directly. Every path consumes the item.
			if (wallpaperEnabled) {
				pendingRequestCode = 2;
				pendingPosition = itemId;
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(
							this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						DialogInterface.OnClickListener proceedListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int button) {
								switch (button) {
								case DialogInterface.BUTTON_POSITIVE:
									// Uses pendingRequestCode, which is 2, so the answer lands in
									// case 2 of onRequestPermissionsResult.
									ActivityCompat
											.requestPermissions(
													Gallery155640.this,
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													pendingRequestCode);
									break;
								default:
									break;
								}
							}
						};

						new AlertDialog.Builder(this)
								.setMessage(getString(R.string.file_save_permission_request))
								.setPositiveButton(android.R.string.ok, proceedListener)
								.setNegativeButton(android.R.string.cancel, proceedListener)
								.create().show();

						return true;
					} else {
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								2);
						return true;
					}
				} else {
					setPhotoAsWallpaper(pendingPosition);
				}
			}
			return true;
		// Group 2 is consumed with no action; onCreateContextMenu adds only groups 1 and 3.
		case 2:
			return true;
		case 3:
			// Shares through FileAssetProvider with the asset path appended to its authority. The
			// type is always image/jpeg. An empty path leaves shareIntent null, so nothing is
			// started.
			Intent shareIntent = null;
			if (shareEnabled) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String photoPath = getPhotoPath(itemId);
				if (photoPath != "") {
					shareIntent.putExtra(
							Intent.EXTRA_STREAM,
							Uri.parse("content://com.DalleTec.strange.wallpaper.provider.FileAssetProvider/"
									+ photoPath));
					shareIntent = Intent.createChooser(shareIntent,
							getString(R.string.share_using));
				} else {
					shareIntent = null;
				}
			}
			if (shareIntent != null) {
				startActivity(shareIntent);
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter wallpaperFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		applyActivityTitle(R.string.Gallery155640_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Worked example on a 1000x1600 display: columnWidth = min(333, 533) = 333 and
			// spanCount = 1000/333 = 3. Because 3 < 3.003, spanCount rises to 4 and columnWidth
			// becomes 1000/4 = 250. On 1080x1920, the width divides evenly: 3 columns of 360.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / columnWidth;
			// Rounds the span count up when the width is not an exact multiple, so the columns
			// shrink to fill the row instead of leaving a gap.
			if (spanCount < (double) display.getWidth() / columnWidth) {
				++spanCount;
			}
			columnWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			case 0:
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// columnWidth becomes the side of each square thumbnail.
			adapter = new GalleryAdapter(this, columnWidth, this);
			if (layoutMode == 1) {
				recyclerView
						.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		// The banner is loaded here as well as in loadAds.
		BannerAdHelper.loadInto(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Only the wallpaper request uses code 2. A denial leaves pendingPosition unused.
		case 2:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// User agreed, proceed
				setPhotoAsWallpaper(pendingPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Supplies one square thumbnail per entry of photo_index_files, taking drawables from the
	 * shared ThumbnailCache.
	 */
	public static final class GalleryAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private ThumbnailCache imageLoader = null;
		int photoIndexArrayId = R.array.Gallery155640_photo_index_files;
		private final LayoutInflater inflater;
		Resources res;
		String[] photoFiles;

		private int thumbSize;
		private ItemClickListener clickListener;

		public GalleryAdapter(Context context, int thumbSize,
				ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ThumbnailCache.getInstance(context);
			res = context.getResources();
			photoFiles = res.getStringArray(photoIndexArrayId);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}

		public static final class ThumbnailHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			private ItemClickListener listener;

			/**
			 * Sizes the thumbnail as a thumnailSize square and attaches the context menu only when
			 * at least one of the two actions is enabled.
			 */
			public ThumbnailHolder(View itemView, int thumnailSize,
					ItemClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumnailSize, thumnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition can be -1 if the holder was unbound; it is passed on
					// unchanged.
					listener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The position is stored as the item id, and the groups 1 and 3 match the cases in
				// onContextItemSelected.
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

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
			if (thumbHolder != null && thumbHolder.thumbnail != null) {
				String photoPath = "Gallery155640/gallery_810811_719572_155640/"+
						photoFiles[position];
				ThumbnailLoadTask loadTask = new ThumbnailLoadTask(
						thumbHolder.thumbnail, photoPath);
				thumbHolder.thumbnail.setTag(photoPath);
				BitmapDrawable drawable = imageLoader.getDrawable(photoPath,
						loadTask);
				if (drawable != null) {
					thumbHolder.thumbnail.setImageDrawable(drawable);
					thumbHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// Inflates with the parent's context; thumbSize and clickListener come from the
			// adapter's constructor.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(view, thumbSize, clickListener);
		}
	}

	/**
	 * A non-static inner class, so it can read and clear the activity's waitingForWallpaper flag.
	 * Broadcasts that arrive while the flag is false are ignored.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (waitingForWallpaper) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				waitingForWallpaper = false;
			}
		}

	}

}
