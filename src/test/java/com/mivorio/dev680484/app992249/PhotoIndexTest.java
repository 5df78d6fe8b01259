/*
 * Tests of the photo grid screen on a 1000dp-wide display: column layout, thumbnail loading and
 * cache, opening the viewer, and sharing through FileAssetProvider, including missing assets. They
 * also cover exporting a photo to Pictures with its storage permission steps, and the toast after
 * a wallpaper change. Each test skips the country lookup and installs a fresh LegacyMediaStore.
 * The static helpers build a cell's context menu, read streams fully and check what an export left
 * in the media store.
 */
package com.mivorio.dev680484.app992249;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1920dp-mdpi")
public class PhotoIndexTest {

    @Before
    public void setUp() {
        Launch.skipLookup();
        // A fresh provider per test keeps paths empty at the start, so exported(mediaStore, n)
        // counts only this test's inserts.
        mediaStore = LegacyMediaStore.install();
    }

    private LegacyMediaStore mediaStore;

    /**
     * Waits up to 500 rounds of 10 ms, idling the main looper so that posted thumbnail results get
     * applied; it fails if the view still has no drawable.
     */
    static void awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void gridShowsThumbnailsInColumnsThatFillTheDisplay() throws Exception {
        Gallery205948 activity = Robolectric.buildActivity(Gallery205948.class).setup().get();
        RecyclerView recycler = activity.recyclerView;
        // At 1000dp and mdpi, 4 columns of 250 px each fill the width exactly (4 × 250 = 1000),
        // with 2 px offsets on every side of a cell.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(4, recycler.getAdapter().getItemCount());
        ImageView thumbnail = (ImageView) recycler.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(250, thumbnail.getLayoutParams().width);
        Rect offsets = new Rect();
        recycler.getItemDecorationAt(0).getItemOffsets(offsets, thumbnail, recycler, null);
        assertEquals(new Rect(2, 2, 2, 2), offsets);

        awaitImage(thumbnail);
        assertEquals(96, thumbnail.getDrawable().getIntrinsicWidth());
        // A second bind finds the thumbnail in the cache: it is set at once and the pending tag cleared.
        recycler.getAdapter().onBindViewHolder(recycler.getChildViewHolder(recycler.getChildAt(0)), 0);
        assertNull(thumbnail.getTag());
    }

    private static Gallery205948 open() {
        return Robolectric.buildActivity(Gallery205948.class).setup().get();
    }

    /**
     * The context menu of the grid cell at the position, as a long press builds it.
     */
    static ContextMenuBuilder contextMenu(Activity activity, View view) {
        // createContextMenu runs the cell's context menu listeners into the builder, as a long
        // press would, without showing anything.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        return menu;
    }

    @Test
    public void tapOpensThePhotoViewerAtThatPosition() {
        Gallery205948 activity = open();
        activity.recyclerView.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery205948_Content.class.getName(), intent.getComponent().getClassName());
        // The tapped cell's position travels as "index_position", and CLEAR_TOP brings back an
        // open viewer instead of stacking another.
        assertEquals(2, intent.getIntExtra("index_position", -1));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void shareFromContextMenuHandsOutTheAssetThroughTheProvider() throws Exception {
        Gallery205948 activity = open();
        ContextMenuBuilder menu = contextMenu(activity, activity.recyclerView.getChildAt(2));
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        // Item 1 is share (item 0 is set as wallpaper); the screen starts a chooser whose
        // EXTRA_INTENT is the send intent.
        activity.onContextItemSelected(menu.getItem(1));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path; cell 2 is
        // gallery_0/blue.jpg.
        assertEquals("content://com.mivorio.dev680484.app992249.provider.FileAssetProvider/Gallery205948/gallery_0/blue.jpg", uri.toString());

        ContentResolver resolver = activity.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(uri));
        byte[] asset = readAll(activity.getAssets().open("Gallery205948/gallery_0/blue.jpg"));
        // The provider streams the asset unchanged and reports its file name and its byte length
        // as the size.
        assertArrayEquals(asset, readAll(resolver.openInputStream(uri)));
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
    }

    @Test
    public void providerLeavesOutTheSizeAndRefusesToOpenAMissingAsset() {
        // For a missing asset, query still gives a row with the name taken from the last path
        // segment but no size column; opening it throws FileNotFoundException.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse("content://com.mivorio.dev680484.app992249.provider.FileAssetProvider/Gallery205948/none.jpg");
        Cursor cursor = resolver.query(missing, null, null, null, null);
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        assertTrue(cursor.moveToFirst());
        assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, then closes the stream.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * The n-th file that a screen exported, found from the path it gave the media store, in a folder of Pictures.
     */
    static File exported(LegacyMediaStore mediaStore, int n) {
        // Throws IndexOutOfBoundsException if fewer than n + 1 rows were inserted. The grandparent
        // check places the file in one subfolder of the public Pictures folder.
        File file = new File(mediaStore.paths.get(n));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), file.getParentFile().getParentFile());
        return file;
    }

    /**
     * Checks the "Set as" chooser that the screen started for an exported wallpaper.
     */
    static void assertSetAsChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries NEW_TASK, and the attach intent inside it must point into the
        // external images collection.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(3, attach.getFlags() & 3);
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void setAsWallpaperExportsTheAssetUnderAUniqueNameAndOffersSetAs() throws Exception {
        // With the storage permission already granted, the export runs at once instead of asking
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery205948 activity = open();
        View cell = activity.recyclerView.getChildAt(0);
        // Item 0 of cell 0 exports gallery_0/red.jpg byte for byte as wallpaper.jpg and then
        // broadcasts a media scan for that exact path.
        activity.onContextItemSelected(contextMenu(activity, cell).getItem(0));
        File exported = exported(mediaStore, 0);
        assertEquals("wallpaper.jpg", exported.getName());
        assertArrayEquals(readAll(activity.getAssets().open("Gallery205948/gallery_0/red.jpg")), readAll(new FileInputStream(exported)));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(exported.getAbsolutePath(), scan.getData().getPath());
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity());

        // The second export goes to the same folder and finds wallpaper.jpg taken, so it is named
        // wallpaper1.jpg and is insert number 1.
        activity.onContextItemSelected(contextMenu(activity, cell).getItem(0));
        assertEquals(new File(exported.getParentFile(), "wallpaper1.jpg"), exported(mediaStore, 1));
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() {
        Gallery205948 activity = open();
        View cell = activity.recyclerView.getChildAt(0);
        activity.onContextItemSelected(contextMenu(activity, cell).getItem(0));
        // Without the permission, the first attempt asks for it straight away with request code 2
        // and shows no rationale.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onContextItemSelected(contextMenu(activity, cell).getItem(0));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Once a rationale is due, a dialog is shown first. The negative answer is recorded here
        // so that a new request can be told apart from it.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        activity.onContextItemSelected(contextMenu(activity, cell).getItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the rationale makes a new request, again with code 2.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Earlier starts are cleared so that only a start caused by the results below is seen.
        shadowOf(activity).clearNextStartedActivities();
        // An empty grant array and a denial start nothing; only a granted result runs the export
        // and opens the chooser.
        activity.onRequestPermissionsResult(2, permissions, new int[0]);
        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wallpaperChangeIsReportedOnceForASetThatIsPending() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery205948 activity = open();
        // A wallpaper change with no set pending shows no toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // No activity takes the chooser and the system has no picker: the wallpaper is set directly.
        activity.onContextItemSelected(contextMenu(activity, activity.recyclerView.getChildAt(0)).getItem(0));
        // Two change broadcasts after one set give a single toast: the first one clears the
        // pending set.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
