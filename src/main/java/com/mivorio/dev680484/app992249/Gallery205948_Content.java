/*
 * Shows a swipeable pager of photos from bundled assets, with each page's asset path, title and
 * caption taken from three parallel string-array resources, and lets the user toggle captions,
 * share a photo or set it as wallpaper. The adapter builds one viewer fragment per page and keeps
 * weak references to them, so the caption toggle can reach pages that are not on screen, while
 * page-change callbacks reapply the current caption state. Sharing copies the asset into the app's
 * files directory and hands it out through a file provider. Setting a wallpaper first checks the
 * storage write permission, then either exports the asset to the public Pictures folder, registers
 * it with the MediaStore and opens a "set as" chooser, or streams the asset straight into
 * WallpaperManager. Caption visibility survives recreation through the "CaptionState" bundle key.
 */
package com.mivorio.dev680484.app992249;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo viewer activity for the gallery.
 */
public class Gallery205948_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {
    int pendingIndex = -1;
    /**
     * When true, onCreate moves the pager to the page named by the launching intent's
     * "index_position" extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once when the activity is constructed; it gates the wallpaper menu items, the
     * permission request and both wallpaper methods.
     */
    private boolean canSetWallpaper = !DeviceUtils.isWallpaperRestricted();
    
    private boolean shareEnabled = true;
    private boolean captionsDefaultOn = true;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult matches the literal case
     * 2, so the two must stay in step.
     */
    private int permissionRequestCode;
    
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager write, so the next wallpaper-changed
     * broadcast shows the success toast; cleared on failure or after the toast.
     */
    private boolean wallpaperPending = false;
    
    /**
     * Field initializers run in declaration order, so this starts as captionsDefaultOn; onCreate
     * and onRestoreInstanceState then overwrite it.
     */
    private boolean captionsShown = captionsDefaultOn;

    /**
     * Static, so one trigger is shared by every instance of this activity.
     */
    private static MivorioActivity.InterstitialTrigger adHelper = new MivorioActivity.InterstitialTrigger();
    /**
     * Null until onCreate fills it; it is passed into every fragment that getItem creates.
     */
    private ThumbnailCache thumbnailCache = null;

    /**
     * A pager adapter that keeps weak references to the photo viewer
     * fragments it instantiates, so that caption visibility can also be
     * updated on fragments other than the one currently shown.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Destroyed pages have their reference cleared but keep their key,
         * so a lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }
        
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference stops the caption toggle in onOptionsItemSelected from
            // reaching a fragment the pager has already torn down.
            WeakReference<Fragment> refComp = fragmentCache.get(position);
            if (refComp != null) {
                refComp.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or calls
            // getItem to build one; refreshFragment relies on this to look up live fragments.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment viewer = (PhotoViewerFragment) item;
                // A position can be instantiated again after being destroyed, so any older
                // reference is cleared and replaced by the new fragment.
                WeakReference<Fragment> refComp = fragmentCache.get(position);
                if (refComp != null) {
                    refComp.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(viewer));
            }
            return item;
        }

        @Override
        public final Fragment getItem(int position) {
            // The three arrays are indexed by the same position, so the titles and captions arrays
            // must be at least as long as the files array that getCount uses. For example,
            // position 2 loads the asset at "Gallery205948/gallery_0/" plus files[2], with
            // titles[2] and captions[2].
            Fragment result = null;
            Resources resources = Gallery205948_Content.this.getResources();
            if (resources == null) return result;
            String[] photoFiles = resources.getStringArray(
                R.array.Gallery205948_photo_files
            );
            String[] photoTitles = resources.getStringArray(
                R.array.Gallery205948_photo_titles
            );
            String[] photoCaptions = resources.getStringArray(
                R.array.Gallery205948_photo_captions
            );
            if ((photoFiles == null) || (photoTitles == null) || (photoCaptions == null)) {
                return result;
            }
            // captionsShown is captured when the fragment is created; later toggles reach the
            // fragment through setCaptionsVisible instead.
            result =
                PhotoViewerFragment.newInstance("Gallery205948/gallery_0/" + photoFiles[position],
                                                        photoTitles[position],
                                                        photoCaptions[position],
                                                        captionsShown,
                                                        thumbnailCache);
            return result;
        }

        @Override
        public final int getCount() {
            // The page count is the length of the file-name array alone.
            return Gallery205948_Content.this.getResources().getStringArray(R.array.Gallery205948_photo_files).length;
        }
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    @Override
    public final void onPageSelected(int position) {
        // Reapplies the current caption state, so a page created before the last toggle still
        // matches it.
        refreshFragment(position, captionsShown, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while a swipe is in progress. During the slide both the page at
        // position and the next one are visible, so both are updated; position+1 past the last
        // page is dropped by refreshFragment's bounds check.
        refreshFragment(position, captionsShown, false);
        refreshFragment(position+1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a wallpaper change that follows a direct set from this activity produces the
            // toast; changes made elsewhere pass silently.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                            Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // Hides or shows captions on the Fragment at the specified index.
    private void refreshFragment(int index, boolean showCaptions, boolean animate) {
        // Indices outside 0..getCount()-1 are ignored, which lets callers pass neighbouring
        // positions without checking them.
        if ((index >= 0) && (index < pagerAdapter.getCount())) {
            // instantiateItem is used as a lookup: it returns the existing fragment for the index,
            // or creates one through getItem.
            PhotoViewerFragment fragment =
                (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }
    
    // Export a photo to the public Pictures directory and return a Uri
    // representing the exported photo.
    private Uri exportPhotoToPictures(int index, boolean forWallpaper) {
        File destFile = null;
        Uri destUri = null;
        String photoPath = getPhotoPath(index);
        // getPhotoPath returns an empty string for an invalid index, and this method then returns
        // null.
        if (photoPath != "") {
            Uri srcUri = Uri.parse(photoPath);
            if (srcUri != null) {
                String segment = srcUri.getLastPathSegment();
                String fileDisplayName = segment;
                // The extension runs from the last dot to the end, so "a.b.png" gives ".png".
                String extension = segment.substring(segment.lastIndexOf("."));
                // For a wallpaper the base name is fixed. For example, segment "sunset.jpg"
                // becomes "wallpaper" + ".jpg", which uniqueFileName may turn into
                // "wallpaper1.jpg" if that file already exists.
                if (forWallpaper) {
                    if ((segment != null) && !"".equals(segment)) {
                        fileDisplayName = "wallpaper";
                        extension = segment.substring(segment.lastIndexOf("."));
                    } else {
                        fileDisplayName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((segment == null) || "".equals(segment)) {
                        fileDisplayName = "image";
                        extension = ".jpg";
                    }
                }
                File exportDir;
                // On FROYO and later the public Pictures directory comes from the platform; on
                // older builds the path is assembled from the storage root. Both point to the same
                // fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator +
                            "Glowing Wallpapers HD");
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator +
                            "Glowing Wallpapers HD");
                }
                // The directory is created so that the FileOutputStream in copyAssetToFile has a
                // parent to write into.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }
                String destPath = exportDir.getAbsolutePath();
                if (destPath != null) {
                    destPath = uniqueFileName(destPath, fileDisplayName, extension);
                }
                if (destPath != null) {
                    destUri = Uri.parse(destPath);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }
                if (destFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets()
                                .openFd(photoPath);
                        // copyAssetToFile rethrows IOException, which lands in the catch below and
                        // makes the method return null.
                        copyAssetToFile(afd, destFile);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destUri));
                     } catch (IOException ioe) {
                        ioe.printStackTrace();
                        destUri = null;
                    }
                }
            }
        }
        // Null when the index is invalid, no destination path could be built or the copy failed.
        return destUri;
    }

    /**
     * Looks for an existing MediaStore row whose DATA column equals the file's absolute path. If
     * one is found, it returns the images content URI with that _ID appended, so id 42 gives
     * EXTERNAL_CONTENT_URI/42. Otherwise it inserts a new row if the file exists and returns null
     * if it does not. The cursor is closed on both paths.
     */
    private static Uri insertIntoMediaStore(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();
        String path = file.getAbsolutePath();
        String[] projection = new String[] {
            MediaStore.Images.ImageColumns._ID
        };
        String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
        String[] selArgs = new String[] {
            path
        };
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                                selection, selArgs, null);
        if ((cursor != null) && cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int id = cursor.getInt(index);
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    // Returns a file:// URI string with a unique filename of the format
    // "basename[n].extension"
    private static String uniqueFileName(String dirPath, String basename, String extension) {
        int n = 0;
        String fileName = basename + extension;
        File file = new File(dirPath, fileName);
        while (file.exists()) {
            fileName = basename + ++n + extension;
            file = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }
    
    // Copies the asset to the dst file. If the dst file does not exist it is created.
    private static void copyAssetToFile(AssetFileDescriptor afd, File dst) throws IOException {
        // Copies in 8 KiB chunks until read returns -1. The streams are closed in the try block
        // and again in finally, and any IOException is logged and rethrown to the caller.
        final int IO_BUFFER_SIZE = 8 * 1024;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] bytes = new byte[IO_BUFFER_SIZE];
            int b;
            while ((b = in.read(bytes)) != -1) {
                out.write(bytes, 0, b);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Both buttons share one listener, so the listener must check the button index, as
     * requestWallpaperPermission's listener does with BUTTON_POSITIVE.
     */
    private void showMessageDialog(String messageText, DialogInterface.OnClickListener onClickListener) {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this)
            .setMessage(messageText)
			.setPositiveButton(android.R.string.ok, onClickListener)
			.setNegativeButton(android.R.string.cancel, onClickListener);
        dialogBuilder.create().show();
    }
    
    private String getPhotoPath(int index) {
        String[] photoFilenames = getResources().getStringArray(
                R.array.Gallery205948_photo_files);
        // An out-of-range index gives the empty string, and every caller treats that result as a
        // signal to stop.
        if ((index < 0) || (index >= photoFilenames.length) || (photoFilenames[index] == "")) {
            return "";
        }
        return "Gallery205948/gallery_0/" + photoFilenames[index];
    }
    
    private Intent createShareChooser(int index) {
        Intent result = null;
        Intent sendIntent = createShareIntent(index);
        if (sendIntent != null) {
            // Returns null when createShareIntent does, so callers must check before calling
            // startActivity.
            result = Intent.createChooser(sendIntent,
                getString(R.string.share_using));
        }
        return result;
    }
    
    private Intent createShareIntent(int index) {
        // A null result suppresses sharing both here and in createShareChooser.
        if (!shareEnabled) {
            return null;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        String photoPath = getPhotoPath(index);
        if (photoPath == "") {
            return null;
        }
        String extension = photoPath.substring(photoPath.lastIndexOf("."));
        // The name is the current time in milliseconds plus the asset's extension, so each share
        // writes a new file instead of overwriting an earlier one.
        String fileName = System.currentTimeMillis() + extension;
        File destFile = new File(getFilesDir(), fileName);
        // Copy the asset into the app's files directory so it can be shared
        // through the file provider.
        try (InputStream in = getAssets().open(photoPath);
                FileOutputStream out = new FileOutputStream(destFile)) {
            byte[] buff = new byte[1024];
            int read;
            while ((read = in.read(buff, 0, buff.length)) > 0) {
                out.write(buff, 0, read);
            }
            out.close();
            in.close();
            // The authority is the package name plus ".provider", which must match the provider
            // declared for the app.
            Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                getPackageName() + ".provider", destFile);
            // Lets the app that receives the intent read the content URI without holding storage
            // permission itself.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            return sendIntent;
        } catch (Exception e) {
            return null;
        }
    }

    private void setWallpaperDirect(int index) {
        // The chooser path runs on GINGERBREAD and later, or whenever WallpaperHelper reports
        // chooser support; only older devices without that support stream the asset directly.
        if (!canSetWallpaper) return;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.supportsSetAsChooser()) {
            setWallpaperViaChooser(index);
        } else {
            String photoPath = getPhotoPath(index);
            if (photoPath == "") return;
            try {
                // Set before the write so that the wallpaper-changed broadcast triggered by
                // setStream finds it true.
                wallpaperPending = true;
                // The try-with-resources block closes the asset stream whether setStream succeeds
                // or throws.
                try (InputStream is = getResources().getAssets().open(photoPath)) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(is);
                }
            } catch (IOException ioe) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                    Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Exports the photo, adds it to the MediaStore and offers it to a
     * "set as" chooser. If no activity can handle the chooser, the wallpaper
     * is set by other means.
     */
    private void setWallpaperViaChooser(int index) {
        if (!canSetWallpaper) return;
        String photoPath = getPhotoPath(index);
        if (photoPath == "") return;
        
        // Export the photo
        Uri destUri = exportPhotoToPictures(index, canSetWallpaper);
        // canSetWallpaper is known to be true at this point, so the export always uses the
        // "wallpaper" naming.
        if (destUri == null) return;

        Uri wallUri = insertIntoMediaStore(this, new File(destUri.getPath()));
        if (wallUri == null) return;
        // ATTACH_DATA is the platform's "set as" action; the "mimeType" extra repeats the type for
        // receivers that read it from there.
        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.setDataAndType(wallUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(
                R.string.set_as_chooser_title));
        // NEW_TASK lets the chosen app open in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(chooser);
        } catch (android.content.ActivityNotFoundException ex) {
            // When no activity can handle the chooser, the helper's fallback is tried first, and
            // the asset is streamed into WallpaperManager only when there is none.
            if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.runFallback(this);
            } else {
                try {
                    if (photoPath != "") {
                        try {
                            wallpaperPending = true;
                            try (InputStream is = getResources().getAssets().open(photoPath)) {
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                wallpaperManager.setStream(is);
                            }
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException ne) {
                    // The wallpaper could not be set; nothing more to do.
                }
            }
        }
    }
    
    private void requestWallpaperPermission() {
        // Storage write access is requested because the chooser path exports the photo to public
        // external storage.
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If permission is already granted, the wallpaper is set at once for the current page.
        // Otherwise the request is answered in onRequestPermissionsResult, which reads the current
        // page again when the result arrives.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // When the platform says a rationale should be shown, the request is made only after
            // the user taps OK in the explanation dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageDialog(getString(R.string.file_save_permission_request),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery205948_Content.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
            }
        } else {
            int index = pager.getCurrentItem();
            setWallpaperDirect(index);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the first grant result is checked because a single permission is requested; a
            // denial does nothing.
            case 2: {
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int index = pager.getCurrentItem();
                    setWallpaperDirect(index);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActivity();
        if (savedInstanceState != null) {
            // Falls back to true when the bundle has no "CaptionState" key.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsDefaultOn;
        }
        // The cache must exist before the adapter is attached, because getItem passes it into each
        // new fragment.
        thumbnailCache = ThumbnailCache.getInstance(this);
        IntentFilter wallpaperFilter = new IntentFilter();
        wallpaperFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is undone in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        // The layout must provide a PhotoViewPager with id pager and a LinearLayout with id
        // contentAdLayout, or these casts fail.
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Set the page margin for the view pager.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts 16 dp to pixels, so at density 2.0 the gap between pages is 32 px.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            // A missing extra or a missing bundle gives -1, and the pager then stays on page 0; a
            // valid index jumps there without a scroll animation.
            int imageIndex = getIntent().getExtras() != null
                ? getIntent().getExtras().getInt("index_position", -1)
                : -1;
            if (imageIndex != -1) {
                pager.setCurrentItem(imageIndex, false);
            }
        }
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Implements hardware/onscreen back key behavior.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Creates and populates the context menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        int group;
        group = 1;
        // Both items have id 0, so onContextItemSelected tells them apart by group id: 1 for
        // wallpaper and 3 for share.
        if (canSetWallpaper) menu.add(group, 0, 0, R.string.photo_context_menu_wallpaper);
        group = 3;
        if (shareEnabled) menu.add(group, 0, 0, R.string.photo_context_menu_share);
    }

    /**
     * Called when the user selects an item from the context menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        int index = pager.getCurrentItem();
        // A current item of -1 hands the selection to the superclass; any other page dispatches on
        // the item's group id.
        switch (index) {
            case -1:
                result = super.onContextItemSelected(item);
                break;
            default:
                switch (item.getGroupId()) {
                    case 1:
                        if (canSetWallpaper) {
                            // Goes through the permission flow instead of setting the wallpaper
                            // directly, since the export needs storage access.
                            requestWallpaperPermission();
                        }
                        result = true;
                        break;
                    case 2:
                        // Group 2 is consumed without any action; onCreateContextMenu never adds
                        // an item to it.
                        result = true;
                        break;
                    case 3:
                        if (shareEnabled) {
                            Intent shareChooser = createShareChooser(index);
                            if (shareChooser != null) {
                                startActivity(shareChooser);
                            }
                        }
                        result = true;
                        break;
                    default:
                        result = super.onContextItemSelected(item);
                        break;
                }
        }
        return result;
    }

    /**
     * Creates and populates the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions item is removed when captions default to off, and the wallpaper item
            // when the device disallows setting wallpaper.
            if (!captionsDefaultOn) menu.removeItem(R.id.captions);
            if (!canSetWallpaper) menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            // The share item is added in code rather than inflated from the menu resource, and it
            // is always shown as an action with its icon.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Clean up resources on destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called when the user selects an item from the options menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.captions:
                // The current page gets an animated change, while the other cached fragments are
                // switched without animation in the loop below.
                captionsShown = !captionsShown;
                // Refresh currently loaded Fragment
                int index = pager.getCurrentItem();
                refreshFragment(index, captionsShown, true);
                // Update the other cached Fragments as well.
                for (int i = 0; i<pagerAdapter.getCount(); i++) {
                    PhotoViewerFragment viewer = null;
                    // The position may have no entry, or the reference may have been cleared or
                    // collected; in either case get() gives null and the page is skipped.
                    WeakReference<Fragment> refComp = pagerAdapter.fragmentCache.get(i);
                    if (refComp != null) {
                        viewer = (PhotoViewerFragment) refComp.get();
                    }
                    // The current index is skipped here because refreshFragment has already
                    // updated it.
                    if ((i != index) && (viewer != null)) {
                        viewer.setCaptionsVisible(captionsShown, false);
                    }
                }
                return true;
            case R.id.share:
                // createShareChooser returns null when sharing is disabled or the copy fails, and
                // nothing is started in that case.
                Intent sendIntent = createShareChooser(pager.getCurrentItem());
                if (sendIntent != null) {
                    startActivity(sendIntent);
                }
                return true;
            case R.id.set_as_wallpaper:
                requestWallpaperPermission();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Restore instance state after re-initialization after a configuration change.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Uses the same key and the same true default as onCreate.
            captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Save instance state before destroying activity prior to a configuration
     * change.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // This key is read back in onCreate and in onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsShown);
        }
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
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean showInterstitialAd() {
        // Delegates to the trigger shared by all instances of this class.
        return adHelper.tryShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }
    
    @Override
    protected final boolean isOverlayEnabled() {
        return true;
    }
    
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery205948_activity_title);
    }

    /**
     * initAds loads the banner with its placement itself.
     */
    @Override
    protected final boolean showsContentAds() {
        return false;
    }

    @Override
    public final void initAds() {
        super.initAds();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    protected final int getThemeId() {
        // The two unpinned detail themes are replaced by their pinned counterparts; any other
        // theme is returned unchanged.
        int themeId = super.getThemeId();
        switch (themeId) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            case R.style.DetailOverrides_UnpinnedNoImage:
                themeId = R.style.DetailOverrides_PinnedNoImage;
                break;
            default:
        }
        return themeId;
    }
}
