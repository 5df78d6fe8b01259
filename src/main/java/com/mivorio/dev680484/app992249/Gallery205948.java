/*
 * Shows a grid of bundled image assets and lets the user open one, share it or set it as
 * wallpaper. PhotoAdapter reads a list of file names and binds each cell through ThumbnailCache,
 * and PhotoViewHolder sends taps to onPhotoClick and builds a context menu whose group id picks
 * the action and whose item id carries the adapter position. onContextItemSelected decodes that
 * menu, and for wallpaper it checks the storage write permission first, keeping the position in
 * selectedPosition for onRequestPermissionsResult. The image then either streams straight into
 * WallpaperManager or is copied into a Pictures subfolder, registered in the media store and
 * offered through a "Set as" chooser. wallpaperPending links a direct setStream call to
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev680484.app992249;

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

public class Gallery205948 extends MivorioActivity implements PhotoClickListener {

    /**
     * Computed once when the class loads and shared by every instance. PhotoViewHolder reads it to
     * decide whether a context menu is attached and whether it holds the wallpaper item.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
    /**
     * Gates the share item in the context menu and the share branch in onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    private static MivorioActivity.InterstitialTrigger adHelper = new MivorioActivity.InterstitialTrigger();
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    int permissionRequestCode;
    /**
     * -1 means unset; onCreate fills it from IndexConfig only while it still holds -1.
     */
    int startIndex = -1;
    private int lastIndex = -1;
    /**
     * Set to true just before a direct setStream call. It is cleared when that call fails or when
     * WallpaperReceiver reports the change.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Filled in onCreate from the display size and passed to PhotoAdapter as the square thumbnail
     * size in pixels.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing, and any other value a single-column list.
     */
    private int layoutType = 1;
    /**
     * Keeps the tapped position across the permission request so that onRequestPermissionsResult
     * can resume with it.
     */
    private int selectedPosition;

    private Uri copyAssetToPictures(int position, boolean asWallpaper) {
        String assetPath = getAssetPath(position);
        // An empty result from getAssetPath means the array entry for this position is empty.
        if (assetPath == "") {
            return null;
        }
        Uri fromFile = Uri.parse(assetPath);
        if (fromFile == null) {
            return null;
        }
        String lastPathSegment = fromFile.getLastPathSegment();
        // The extension keeps its dot, so "a.png" gives ".png".
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        // For a wallpaper, the base name becomes "wallpaper" while the asset's extension is kept, so
        // "a.png" is saved as wallpaper.png. Otherwise the asset's own name is used.
        if (asWallpaper) {
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                lastPathSegment = "wallpaper";
                extension = ".jpg";
            } else {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                lastPathSegment = "wallpaper";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            lastPathSegment = "image";
            extension = ".jpg";
        }
        File file;
        // On API 8 and later the public Pictures directory comes from the platform. Earlier
        // releases build the same path by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Glowing Wallpapers HD");
        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Glowing Wallpapers HD");
        }
        if (!file.exists()) {
            // Creates the folder and any missing parents the first time a copy is made.
            file.mkdirs();
        }
        String absolutePath = file.getAbsolutePath();
        if (absolutePath != null) {
            absolutePath = buildUniqueFilePath(absolutePath, lastPathSegment, extension);
        }
        if (absolutePath != null) {
            fromFile = Uri.parse(absolutePath);
        } else {
            fromFile = null;
        }
        file = null;
        if (fromFile != null) {
            file = new File(fromFile.getPath());
        }
        if (file != null) {
            try {
                // A failed copy is printed and null is returned. The scan broadcast is sent only
                // after the copy completes.
                copyStream(getResources().getAssets().openFd(assetPath), file);
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile));
            } catch (IOException e) {
                e.printStackTrace();
                fromFile = null;
            }
        }
        return fromFile;
    }

    // Looks up the media store entry for the file, inserting one if the file exists but is not indexed yet.
    private static Uri findMediaUri(Context context, File file) {
        // The lookup matches the _data column against the absolute path. The first row's _id is
        // appended to the external images Uri, so id 42 gives ".../images/media/42".
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // Also closes a cursor that came back with no rows, before the insert is tried.
        if (cursor != null) {
            cursor.close();
        }
        // Inserts a row with only _data set and returns whatever Uri the insert yields. A missing
        // file gives null, and showSetAsChooser then stops.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    // Appends a counter to the name until no file with that name exists in the directory.
    private static String buildUniqueFilePath(String directory, String name, String extension) {
        // The first name tried carries no number. With "wallpaper.png" and "wallpaper1.png"
        // already present, the loop settles on "wallpaper2.png".
        int counter = 0;
        String fileName = name + extension;
        File file = new File(directory, fileName);
        while (file.exists()) {
            counter++;
            fileName = name + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer, writing only the bytes each read
     * returns, until read gives -1. A read, write or close failure is printed and rethrown, so
     * copyAssetToPictures treats the copy as failed.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output flushes its last bytes, so a write error can
                    // surface here rather than inside the loop.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The position indexes photo_files, while PhotoAdapter indexes photo_index_files. Both arrays
     * must list their entries in the same order for a tapped cell to reach the matching asset. A
     * position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery205948_photo_files);
        if (photoFiles[position] != "") {
            // Asset paths are relative to the assets root, such as "Gallery205948/gallery_0/a.png"
            // for an entry "a.png".
            return "Gallery205948/gallery_0/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Does nothing when wallpaperEnabled is false. Either branch may start from a position whose
     * asset entry is empty, and in that case neither branch acts.
     */
    private void setAsWallpaper(int position) {
        String assetPath;
        if (wallpaperEnabled) {
            // From API 9 on, or when WallpaperHelper supports it, the image goes through a copy and
            // the system "Set as" chooser instead of straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAsChooser()) {
                showSetAsChooser(position);
            } else {
                assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before the call so that the wallpaper-changed broadcast the call
                        // triggers is reported as a success by WallpaperReceiver.
                        this.wallpaperPending = true;
                        // The try-with-resources block closes the asset stream once setStream
                        // returns or throws.
                        try (InputStream open = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(open);
                        }
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset, finds or creates its media store row and offers the system ATTACH_DATA
     * ("Set as") chooser for it. If the copy or the media lookup yields null, nothing happens and
     * no message is shown.
     */
    private void showSetAsChooser(int position) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is always true at this point, so the copy is named "wallpaper"
                // plus the asset's extension.
                Uri copiedUri = copyAssetToPictures(position, wallpaperEnabled);
                if (copiedUri == null) {
                    return;
                }
                Uri mediaUri = findMediaUri(this, new File(copiedUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaUri, "image/*");
                    // The type is given both as the intent type and as a "mimeType" extra.
                    intent.putExtra("mimeType", "image/*");
                    // The chosen app is granted access to the media store entry.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no activity can handle the chooser, WallpaperHelper's fallback is
                        // tried first. Otherwise the asset is streamed into WallpaperManager just
                        // as setAsWallpaper does.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                try {
                                    // As in setAsWallpaper, set first so that WallpaperReceiver
                                    // shows the success toast when the broadcast arrives.
                                    this.wallpaperPending = true;
                                    try (InputStream open = getResources().getAssets().open(assetPath)) {
                                        WallpaperManager.getInstance(this).setStream(open);
                                    }
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen, found by its class name, for the tapped position. If that class
     * cannot be loaded, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            Class cls = Class.forName("com.mivorio.dev680484.app992249.Gallery205948_Content");
            Intent intent = new Intent(this, cls);
            // "index_position" carries the tapped adapter position.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean showsContentAds() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery205948_activity_title);
    }

    /**
     * Hands the decision to the shared static adHelper with the argument "none" and returns its
     * result unchanged.
     */
    @Override
    protected final boolean showInterstitialAd() {
        return adHelper.tryShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Runs the base setup first, then loads a banner into contentAdLayout. onCreate also loads a
     * banner into that same layout.
     */
    @Override
    public final void initAds() {
        super.initAds();
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before anything else in onCreate and unregistered in onDestroy, so the
        // receiver lives exactly as long as this activity.
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (this.startIndex == -1) {
            this.startIndex = IndexConfig.getStartIndex(this);
        }
        setUpActivity();
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService("window");
            Display defaultDisplay = windowManager.getDefaultDisplay();
            // The column count is the ceiling of the width over a third of the shorter side, and
            // the width is then split evenly. For a 1080x1920 screen: min(360, 640) = 360,
            // 1080/360 = 3, no remainder, so 3 columns of 360. For 1920x1080: 360, 1920/360 = 5, 5
            // < 5.33 so 6 columns, and 1920/6 = 320.
            this.columnWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.columnWidth;
            if (((double) this.columnCount) < ((double) defaultDisplay.getWidth()) / ((double) this.columnWidth)) {
                this.columnCount++;
            }
            this.columnWidth = defaultDisplay.getWidth() / this.columnCount;
            // setHasFixedSize is safe here because the item count comes from a resource array read
            // once in PhotoAdapter's constructor.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // columnWidth becomes the side of each square thumbnail, and this activity receives
            // the clicks as the PhotoClickListener.
            this.adapter = new PhotoAdapter(this, this.columnWidth, this);
            if (this.layoutType == 1) {
                // Spacing is added only in grid mode; the list layout gets no decoration.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The item id is the adapter position. Group 1 is wallpaper, group 2 is consumed with no
     * action, and group 3 is share. An item id of -1 goes straight to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        Intent intent;
        int itemId = menuItem.getItemId();
        if (itemId == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code is stored in a field because the dialog listener below
                    // reads it when the user answers.
                    this.permissionRequestCode = 2;
                    this.selectedPosition = itemId;
                    // With the permission already granted, the wallpaper is set at once. Otherwise
                    // the user either sees the rationale dialog first or gets the system request
                    // directly.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        setAsWallpaper(this.selectedPosition);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String string = getString(R.string.file_save_permission_request);
                        // The same listener serves both buttons, so cancelling simply closes the
                        // dialog.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                // Only the positive button leads to the permission request.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery205948.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery205948.this.permissionRequestCode);
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(string).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                    } else {
                        // Uses the literal 2, the same code stored above and matched in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                    }
                }
                // Returns true even when wallpaper is disabled, so the event never reaches the
                // base class.
                return true;
            case 2:
                return true;
            case 3:
                // Builds a SEND chooser carrying a content Uri for the asset. Nothing starts when
                // the asset entry is empty.
                if (shareEnabled) {
                    Intent chooser;
                    if (shareEnabled) {
                        intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/jpeg");
                        String assetPath = getAssetPath(itemId);
                        if (assetPath != "") {
                            // The asset path becomes the Uri path under the app's provider
                            // authority. For example, "a.png" ends in
                            // "/Gallery205948/gallery_0/a.png"; the type sent is image/jpeg
                            // whatever the extension.
                            Uri uri = Uri.parse("content://com.mivorio.dev680484.app992249.provider.FileAssetProvider/" + assetPath);
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            chooser = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            chooser = null;
                        }
                    } else {
                        chooser = null;
                    }
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    /**
     * For code 2, the wallpaper flow resumes with selectedPosition only when the first result is
     * granted. A denial or an empty result returns silently, and other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.selectedPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Fills the grid from photo_index_files and gives each cell a square thumbnail fetched through
     * the shared ThumbnailCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ThumbnailCache thumbnailCache = null;
        int photoIndexArrayId = R.array.Gallery205948_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            thumbnailCache = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            // Read once here, so the item count stays fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Built the same way as getAssetPath, but from the index array, so one position
                // yields the same folder prefix in both.
                String assetPath = "Gallery205948/gallery_0/" + photoFiles[position];
                ThumbnailLoader loader = new ThumbnailLoader(photoHolder.thumbnail, assetPath);
                // The path is stored as the view's tag before the cache lookup. When the cache
                // returns null, the tag stays set to this path and the view keeps its current
                // drawable.
                photoHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = thumbnailCache.getThumbnail(assetPath, loader);
                if (drawable != null) {
                    // Cached thumbnail: show it directly and clear the pending-load tag
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.index_grid_entry, group, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Holds the cell's ImageView, forwards taps to the listener and builds the context menu
         * for the long press.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View view, int size, PhotoClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                // With both actions disabled, no context menu listener is set and a long press
                // shows nothing.
                if (Gallery205948.wallpaperEnabled || Gallery205948.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both set to size, so every thumbnail is a square of
                    // columnWidth pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 while the item's layout is being updated; that
                    // value is passed on unchanged.
                    int adapterPosition = getAdapterPosition();
                    clickListener.onPhotoClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The position becomes the item id and the action becomes the group id;
                // onContextItemSelected reads both back. Group 2 is never added here.
                int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery205948.wallpaperEnabled) {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery205948.shareEnabled) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Reads and clears the outer activity's wallpaperPending, so the success toast shows only
     * after this activity has started a change. Broadcasts that arrive while the flag is false are
     * ignored.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery205948.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery205948.this.wallpaperPending = false;
            }
        }
    }
}
