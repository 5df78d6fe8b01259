/*
 * Drives the full-screen photo viewer activity Gallery205948_Content under Robolectric. Each test
 * builds it through viewer with an index_position extra, then reads a page by asking the pager
 * adapter for the fragment at that position and inspecting its views. The tests cover the opening
 * position and swiping, the captions toggle and how it survives recreation, sharing through the
 * FileProvider, both set-as-wallpaper paths, and the measuring rules of AspectRatioImageView.
 * setUp runs before every test and keeps the media store that the wallpaper tests read exported
 * files back from.
 */
package com.mivorio.dev680484.app992249;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatDelegate;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @Before
    public void setUp() {
        Launch.skipLookup();
        // A fresh install for each test, so files exported by one test are never counted by
        // PhotoIndexTest.exported in another.
        mediaStore = LegacyMediaStore.install();
    }

    private LegacyMediaStore mediaStore;

    /**
     * Returns the controller before any lifecycle step, so callers choose between setup() and
     * setup(Bundle) and can test the saved-state path.
     */
    private static ActivityController<Gallery205948_Content> viewer(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery205948_Content.class).putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery205948_Content.class, intent);
    }

    /**
     * Asks the adapter rather than the pager's children, so neighbouring pages can be checked as
     * well as the current one; the cast assumes the adapter hands back PhotoViewerFragment.
     */
    private static View page(Gallery205948_Content activity, int position) {
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
    }

    /**
     * A missing id or a view that is not a TextView fails with an exception rather than an
     * assertion.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheTappedPhotoAndSwipesToTheNext() throws Exception {
        // Position 2 of the four photos: the pager opens there, and that page shows the blue
        // photo's title and caption.
        Gallery205948_Content activity = viewer(2).setup().get();
        assertEquals(4, activity.pagerAdapter.getCount());
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", text(page, R.id.photo_title));
        assertEquals("A blue square photo", text(page, R.id.photo_caption));
        PhotoIndexTest.awaitImage((ImageView) page.findViewById(R.id.photo));

        activity.pager.setCurrentItem(3);
        // Runs the work that setCurrentItem queued on the main looper, so the page at position 3
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Orange", text(page(activity, 3), R.id.photo_title));
        // A negative position falls back to the first page instead of failing.
        assertEquals(0, viewer(-1).setup().get().pager.getCurrentItem());

        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeId());
        assertTrue(activity.getDelegate().hasWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY));
    }

    @Test
    public void captionsToggleAnimatesTheCurrentPageOnly() {
        Gallery205948_Content activity = viewer(1).setup().get();
        // The first click hides the captions.
        shadowOf(activity).clickMenuItem(R.id.captions);
        View current = page(activity, 1).findViewById(R.id.caption_panel);
        View neighbour = page(activity, 0).findViewById(R.id.caption_panel);
        // The current page fades out with an animation, while the already built neighbour is
        // hidden with no animation at all.
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.INVISIBLE, neighbour.getVisibility());
        assertNull(neighbour.getAnimation());
        // Jumps without smooth scrolling to a page built after the toggle; it is still hidden, so
        // the state is kept by the activity and not by each page.
        activity.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page(activity, 3).findViewById(R.id.caption_panel).getVisibility());

        // A second click shows the captions again, this time on page 3.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(activity, 3).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery205948_Content> controller = viewer(0).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Recreation goes through the saved state, so the captions must stay hidden afterwards,
        // even on a page created later.
        controller.recreate();
        Gallery205948_Content activity = controller.get();
        activity.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page(activity, 3).findViewById(R.id.caption_panel).getVisibility());

        // An empty saved-state Bundle holds no captions entry, and the captions then start
        // visible.
        activity = viewer(0).setup(new Bundle()).get();
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void shareCopiesThePhotoAndHandsItOutThroughTheFileProvider() throws Exception {
        Gallery205948_Content activity = viewer(1).setup().get();
        // A copy that can't be written shares nothing.
        File files = activity.getFilesDir();
        // Swaps the files directory for a plain file so that the copy cannot be written; the share
        // click must then start nothing.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Puts the directory back before the working share.
        assertTrue(files.delete() && files.mkdir());

        shadowOf(activity).clickMenuItem(R.id.share);
        // The started activity is a chooser, and the ACTION_SEND intent it offers sits in its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Masks the flags, so other flags may be set as long as read permission is granted.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app992249.provider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment().matches("\\d+\\.jpg"));
        // Position 1 is the green photo; comparing its asset bytes with what the content resolver
        // serves for the uri proves that the provider hands out the copy.
        byte[] photo = PhotoIndexTest.readAll(activity.getAssets().open("Gallery205948/gallery_0/green.jpg"));
        assertArrayEquals(photo, PhotoIndexTest.readAll(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void setAsWallpaperFromEitherMenuExportsThePhotoAndOffersSetAs() throws Exception {
        // Permission is granted first, so the export to shared storage is not blocked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery205948_Content activity = viewer(3).setup().get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Position 3 is the orange photo; its first export is named wallpaper.jpg.
        File exported = PhotoIndexTest.exported(mediaStore, 0);
        assertEquals("wallpaper.jpg", exported.getName());
        assertArrayEquals(PhotoIndexTest.readAll(activity.getAssets().open("Gallery205948/gallery_0/orange.jpg")),
                PhotoIndexTest.readAll(new FileInputStream(exported)));
        PhotoIndexTest.assertSetAsChooser(shadowOf(activity).getNextStartedActivity());

        ContextMenuBuilder menu = PhotoIndexTest.contextMenu(activity, page(activity, 3).findViewById(R.id.photo));
        // The photo's context menu has two entries, and the first one is the set-as-wallpaper
        // entry.
        assertEquals(2, menu.size());
        activity.onContextItemSelected(menu.getItem(0));
        PhotoIndexTest.assertSetAsChooser(shadowOf(activity).getNextStartedActivity());
        // A second export to the same directory does not overwrite the first: the name gains a
        // counter, wallpaper1.jpg.
        assertEquals(new File(exported.getParentFile(), "wallpaper1.jpg"), PhotoIndexTest.exported(mediaStore, 1));
    }

    @Test
    public void withoutSetAsTheSystemPickerOrTheWallpaperManagerSetsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, an intent that no activity handles is not recorded as started,
        // so the activity must fall back to setting the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery205948_Content activity = viewer(0).setup().get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The test sends the change broadcast itself, and the activity answers it with a toast
        // once the looper has run.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // The system's own wallpaper picker.
        ComponentName picker = new ComponentName("system", "Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering an activity for ACTION_SET_WALLPAPER with the default category makes the
        // menu start that picker instead of setting the wallpaper directly.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void restrictedWallpaperLeavesOutTheMenuEntries() throws Exception {
        // With wallpaper changes disallowed, both menus must drop their wallpaper entries.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery205948_Content activity = viewer(0).setup().get();
        // A fresh RoboMenu makes sure the options menu is built from scratch under the
        // restriction.
        RoboMenu options = new RoboMenu(activity);
        activity.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.captions));
        ContextMenuBuilder menu = PhotoIndexTest.contextMenu(activity, page(activity, 0).findViewById(R.id.photo));
        // The context menu shrinks from two entries to one, and the remaining entry is not about
        // wallpaper.
        assertEquals(1, menu.size());
        assertFalse(menu.getItem(0).getTitle().toString().contains("wallpaper"));
    }

    /**
     * flags fills the aspectRatio attribute. When more arguments are given, the first is the
     * ancestor id and the second is used as both width and height ratio, so passing only one
     * throws. The 600x400 drawable gives a 3:2 photo.
     */
    private static AspectRatioImageView ratioView(String flags, String... ancestorAndRatio) {
        AttributeSetBuilder attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatio, flags);
        if (ancestorAndRatio.length > 0) {
            attributes.addAttribute(R.attr.parentId, ancestorAndRatio[0])
                    .addAttribute(R.attr.widthRatio, ancestorAndRatio[1]).addAttribute(R.attr.heightRatio, ancestorAndRatio[1]);
        }
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attributes.build());
        ShapeDrawable photo = new ShapeDrawable();
        photo.setIntrinsicWidth(600);
        photo.setIntrinsicHeight(400);
        view.setImageDrawable(photo);
        return view;
    }

    private static void assertMeasured(int width, int height, View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        // Compares the dimensions as one "WxH" string, so a failure shows both of them.
        assertEquals(width + "x" + height, view.getMeasuredWidth() + "x" + view.getMeasuredHeight());
    }

    @Test
    public void aspectRatioImageViewFollowsTheDrawableWithinItsLimits() {
        int exactly300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int atMost1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        // An exact width of 300 gives a height of 300 * 400 / 600 = 200.
        assertMeasured(300, 200, ratioView("heightFromWidth"), exactly300, atMost1000);
        // An exact height of 300 gives a width of 300 * 600 / 400 = 450, which fits within the
        // AT_MOST 1000.
        assertMeasured(450, 300, ratioView("widthFromHeight"), atMost1000, exactly300);
        // With both flags and both sizes exact, the width is kept and the height follows it:
        // 300x200, not 300x300.
        assertMeasured(300, 200, ratioView("heightFromWidth|widthFromHeight"), exactly300, exactly300);

        // Half of a 400x400 ancestor leaves 200x200 for the 3:2 photo.
        AspectRatioImageView capped = ratioView("heightFromWidth|widthFromHeight", "@id/photo_page", "0.5");
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        // The id must match the "@id/photo_page" given to the view's parentId attribute.
        ancestor.setId(R.id.photo_page);
        // The ancestor is never measured, so its 400x400 reaches the view only through these
        // layout params.
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        ancestor.addView(capped);
        // The width takes the 200 cap and the height follows the drawable: 200 * 400 / 600 =
        // 133.3, which becomes 133 and stays below the 200 cap.
        assertMeasured(200, 133, capped, atMost1000, atMost1000);
    }
}
