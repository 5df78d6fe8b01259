/*
 * Robolectric tests of the launcher screen: its action bar, banner area, section list and options
 * menu, and the start index each screen gets from IndexConfig. They also cover the grid layout
 * manager's span count on a tablet and on a phone, the adapter being dropped when the screen is
 * destroyed, and the checkbox preference's title wrapping. Every test runs with the launch marked
 * as started, so no screen waits on a country answer.
 */
package com.mivorio.dev680484.app992249;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        // Setting launchStarted keeps each MainActivity built here from starting the country
        // lookup, so these tests need no country server and never wait for an answer.
        Launch.skipLookup();
    }

    @Test
    public void launcherShowsActionBarBannerAreaAndSections() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportActionBar().isShowing());
        // The launcher is not in the section list, so its index is -1, the same value
        // getStartIndex gives MainActivity in startIndexIsThePositionInTheSectionList.
        assertEquals(-1, activity.currentIndex);
        LinearLayout adArea = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        assertNotNull(adArea.findViewById(R.id.adHeader));

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The list holds a single section, whose row shows "Photos" in the standard text1 view.
        assertEquals(1, recycler.getAdapter().getItemCount());
        TextView entry = (TextView) recycler.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("Photos", entry.getText().toString());
        // Clicking the row's text view is enough to open the section; the started intent is read
        // back from the shadow rather than launched.
        entry.performClick();
        assertEquals(Gallery205948.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuSharesTheAppAndOpensSections() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Photo Gallery"));

        shadowOf(activity).clickMenuItem(R.id.Gallery205948);
        assertEquals(Gallery205948.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // IndexConfig answers false for the share id and starts nothing, so it handles only
        // section ids and leaves share to the screen's own menu code.
        assertFalse(IndexConfig.handleMenuItem(activity, new RoboMenuItem(R.id.share)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startIndexIsThePositionInTheSectionList() {
        // Gallery205948 is the first entry of the section list (position 0); a screen that is not
        // listed, such as MainActivity, gets -1.
        assertEquals(0, IndexConfig.getStartIndex(Robolectric.buildActivity(Gallery205948.class).get()));
        assertEquals(-1, IndexConfig.getStartIndex(Robolectric.buildActivity(MainActivity.class).get()));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-mdpi")
    public void tabletRaisesSpanCountTowardsScreenWidthPerColumn() {
        // On a 1280dp-wide mdpi screen the recycler is 2560 px wide, and the manager raises the
        // requested 2 columns to 4.
        assertEquals(4, spanCountInRecyclerOfTwiceTheScreenWidth());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void phoneKeepsRequestedSpanCount() {
        // On a 360dp-wide mdpi screen the recycler is 720 px wide, and the requested 2 columns
        // stay as they are.
        assertEquals(2, spanCountInRecyclerOfTwiceTheScreenWidth());
    }

    /**
     * Builds a recycler twice the screen width in pixels (dp equals px at mdpi) and asks a
     * ColumnGridLayoutManager for 2 columns. onAttachedToWindow is called by hand because the
     * recycler is in no window, and the span count is read only after it.
     */
    private static int spanCountInRecyclerOfTwiceTheScreenWidth() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recycler = new RecyclerView(context);
        recycler.layout(0, 0, 2 * DeviceUtils.getScreenWidth(context), 100);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(context, 2);
        layoutManager.onAttachedToWindow(recycler);
        return layoutManager.getSpanCount();
    }

    @Test
    public void destroyedDashboardDropsItsAdapter() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
        // Running the full pause, stop, destroy sequence is what clears the recycler's adapter, so
        // the recycler must be fetched before destroy.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }

    @Test
    public void checkboxPreferenceTitleWraps() {
        Context context = RuntimeEnvironment.getApplication();
        // A minimal row with a single-line view under android.R.id.title stands in for the
        // preference layout; binding must find the title by that id.
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        LinearLayout row = new LinearLayout(context);
        row.addView(title);
        new CustomCheckboxPreference(context).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        // Integer.MAX_VALUE lines means the binding lifted the single-line limit, so long titles
        // wrap.
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }
}
