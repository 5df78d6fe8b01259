/*
 * Robolectric tests of the ad flow. Banners load only for apps installed from Google Play, follow
 * their container's height and are emptied with their screen. The interstitial's readiness depends
 * on a stored expiry and the install source. InterstitialHelperBase runs its pending action once,
 * at the point its state names. The audio receiver updates the shared paused state. setUp calls
 * Launch.skipLookup before every test.
 */
package com.mivorio.dev680484.app992249;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.AdLoadConfig;
import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Marks the app as installed from Google Play, where the ad helpers request ads.
     */
    static void installFromPlay() {
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
    }

    @Before
    public void setUp() {
        Launch.skipLookup();
    }

    private static LinearLayout adHeader(Activity activity) {
        return (LinearLayout) activity.findViewById(R.id.adHeader);
    }

    @Test
    public void bannerLoadsForPlayInstallsOnlyAndGoesWithItsScreen() {
        // Not installed from Play yet, so the header holds no banner.
        assertEquals(0, adHeader(Robolectric.buildActivity(MainActivity.class).setup().get()).getChildCount());

        installFromPlay();
        // From here on in this test, every screen sees a Play install.
        ActivityController<Gallery205948> controller = Robolectric.buildActivity(Gallery205948.class).setup();
        AdView banner = (AdView) controller.get().findViewById(R.id.adView);
        assertEquals(1, banner.getChildCount());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.contentAdLayout).getVisibility());
        // Destroying the screen reaches the helper through AdBannerLoader.onScreenDestroyed, which
        // leaves the AdView empty.
        controller.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());

        // The next request fails, so the listener's onBannerFailed hides the container and no ad
        // view is added.
        AdLoadConfig.failNext = new AdError(1001, "No fill");
        Activity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, failed.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(0, ((AdView) failed.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void bannerIsTallerInAContainerOfMoreThan50dp() {
        installFromPlay();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        float density = activity.getResources().getDisplayMetrics().density;
        // Each pair is a container height and the expected banner height in dp: 50 keeps 50, and
        // 51 gives 90.
        for (int[] heights : new int[][]{{50, 50}, {51, 90}}) {
            container.layout(0, 0, 320, (int) (heights[0] * density));
            // Inflated with no parent, so the ad's height follows the screen's container just laid
            // out.
            View bannerLayout = LayoutInflater.from(activity).inflate(R.layout.facebook_audience_network_layout, null);
            assertTrue(new FacebookBannerHelper("test").loadBanner(activity, bannerLayout));
            View ad = ((AdView) bannerLayout.findViewById(R.id.adView)).getChildAt(0);
            // Compared in pixels: at density 2.0, 90 dp expects 180 px.
            assertEquals((int) (heights[1] * density), ad.getLayoutParams().height);
        }
    }

    static SharedPreferences interstitialPreferences() {
        // The preferences file that loadInterstitial writes its expiry into, read directly by the
        // test.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.mivorio.dev680484.app992249.fan_interstitial", 0);
    }

    @Test
    public void interstitialIsReadyWhenLoadedUnexpiredAndFromPlay() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(new MivorioActivity.InterstitialTrigger().tryShow(activity, "none"));
        FacebookInterstitialHelper helper = new FacebookInterstitialHelper("test");
        assertFalse(helper.isReadyToShow(activity));
        // A fresh helper has stored no expiry, so the default -1 comes back.
        assertEquals(-1, interstitialPreferences().getLong("fanInterstitialAdExpiration", -1));

        assertTrue(helper.loadInterstitial(activity));
        long expiry = interstitialPreferences().getLong("fanInterstitialAdExpiration", -1);
        // 2700000 ms is 45 minutes after the load; the minute of slack covers the time between the
        // load and this read.
        assertTrue(Math.abs(System.currentTimeMillis() + 2700000 - expiry) < 60000);
        // Loaded but not installed from Play, so still not ready.
        assertFalse(helper.isReadyToShow(activity));
        installFromPlay();
        assertTrue(helper.isReadyToShow(activity));

        // commit writes synchronously, so the helper reads the past expiry at once.
        interstitialPreferences().edit().putLong("fanInterstitialAdExpiration", System.currentTimeMillis() - 1).commit();
        assertFalse(helper.isReadyToShow(activity));
        // The default here is 0, so reading -1 shows that the expired value was overwritten with
        // -1 rather than removed.
        assertEquals(-1, interstitialPreferences().getLong("fanInterstitialAdExpiration", 0));

        // The settings map is a singleton, so the finally block restores it for later tests.
        AdNetworkSettings.getInstance().networkEnabled.put("facebook", false);
        try {
            assertFalse(helper.loadInterstitial(activity));
        } finally {
            AdNetworkSettings.getInstance().networkEnabled.clear();
        }
    }

    /**
     * An interstitial helper in a given state, whose ad is shown or not.
     */
    private static final class StateHelper extends InterstitialHelperBase {
        /**
         * One of the AdConstants codes, returned by getState.
         */
        final int state;
        /**
         * What showAd returns, that is, whether an ad was shown.
         */
        final boolean shows;

        StateHelper(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        @Override
        protected boolean isReadyToShow(Context context) {
            return true;
        }

        @Override
        protected boolean isEnabled() {
            return true;
        }

        @Override
        protected boolean loadInterstitial(Activity activity) {
            return true;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean showAd(Activity activity) {
            return shows;
        }

        @Override
        protected void discardAd() {
        }
    }

    @Test
    public void pendingActionRunsOnceAtThePointTheStateNames() {
        // For each state: runs after the call, after a dismissal, after a failure.
        int[][] expected = {
                {AdConstants.RUN_BEFORE_AD, 1, 1, 1},
                {AdConstants.RUN_AFTER_SHOW, 1, 1, 1},
                {AdConstants.RUN_ON_FAILURE, 0, 0, 1},
                {AdConstants.RUN_ON_DISMISS, 0, 1, 1},
        };
        for (int[] row : expected) {
            // An array, so the anonymous Runnable can change the count.
            final int[] runs = {0};
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    runs[0]++;
                }
            };
            StateHelper helper = new StateHelper(row[0], true);
            // StateHelper never uses the activity, so null is passed.
            helper.showInterstitial(null, action);
            assertEquals("state " + row[0], row[1], runs[0]);
            helper.onAdDismissed();
            assertEquals("state " + row[0], row[2], runs[0]);
            // Two failures in a row still run the action at most once.
            helper.onAdLoadFailed();
            helper.onAdLoadFailed();
            assertEquals("state " + row[0], row[3], runs[0]);

            runs[0] = 0;
            // When showAd returns false, the action runs straight away whatever the state.
            new StateHelper(row[0], false).showInterstitial(null, action);
            assertEquals("state " + row[0] + " without an ad", 1, runs[0]);
        }
    }

    @Test
    public void audioReceiverTakesTheIntentsItemOnAPausedStatusWhilePaused() {
        // Sets the receiver's static state directly: paused, with a current item.
        InterstitialHelperBase.audioPaused = true;
        InterstitialHelperBase.currentAudioItem = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // A Playing status while paused leaves both the flag and the item as they were.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.audioPaused);
        assertNotNull(InterstitialHelperBase.currentAudioItem);
        // The item shares the status's (empty) extra name, so the intent holds no item.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        // After the Paused status, the flag is false and the item is gone.
        assertFalse(InterstitialHelperBase.audioPaused);
        assertNull(InterstitialHelperBase.currentAudioItem);
    }
}
