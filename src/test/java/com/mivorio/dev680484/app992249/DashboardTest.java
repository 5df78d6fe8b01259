package com.mivorio.dev680484.app992249;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherListsSections() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        TextView entry = (TextView) recycler.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("Photos", entry.getText().toString());
        entry.performClick();
        assertEquals(Gallery205948.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
