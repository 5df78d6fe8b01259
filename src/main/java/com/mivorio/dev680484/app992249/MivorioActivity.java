/*
 * onCreate applies the theme before super.onCreate and starts the country lookup only for the
 * first screen of the process, using the application's launchStarted flag;
 * LaunchNoticeCountryCallback takes over from there. Subclasses call setUpActivity after
 * super.onCreate. continueLaunch later loads the banner and the interstitial and lets the subclass
 * decide whether to show the interstitial. onDestroy tells every banner helper that the screen is
 * gone.
 */
package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

/**
 * Base of the app's screens: theme, layout, title and action bar, the launch flow (country lookup,
 * launch notice, then the screen's ads) and the banner's clean-up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, which builds the window with it.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
        MivorioApplication application = (MivorioApplication) getApplication();
        if (!application.launchStarted) {
            application.launchStarted = true;
            CountryLookup.lookup(getString(R.string.country_lookup_url), new LaunchNoticeCountryCallback(this));
        }
    }

    /**
     * Called by subclasses right after super.onCreate.
     */
    protected void setUpActivity() {
        if (isOverlayEnabled()) {
            // A window feature has to be requested before setContentLayout sets the content view,
            // or the framework throws.
            supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
        }
        setContentLayout();
        setTitle(getActivityTitle());
    }

    /**
     * Called by LaunchNotice once the notice is settled.
     */
    public void continueLaunch() {
        initAds();
        showInterstitialAd();
    }

    public void initAds() {
        // When a subclass turns content ads off, the interstitial is still loaded.
        if (showsContentAds()) {
            AdBannerLoader.loadBanner(this, ConsentManager.findAdContainer(this));
        }
        AdSettings.INTERSTITIAL.loadInterstitial(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdBannerLoader.onScreenDestroyed(this);
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected int getThemeId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isOverlayEnabled() {
        return false;
    }

    protected boolean showsContentAds() {
        return true;
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    protected abstract String getScreenName();

    protected abstract boolean showInterstitialAd();

    /**
     * Shows the app's interstitial for a named trigger; "none" never shows one.
     */
    public static class InterstitialTrigger {
        public boolean tryShow(Activity activity, String trigger) {
            InterstitialHelperBase helper = AdSettings.INTERSTITIAL;
            // Short-circuits: with "none", isReadyToShow is never asked, and showInterstitial gets
            // no pending action.
            return !"none".equals(trigger) && helper.isReadyToShow(activity) && helper.showInterstitial(activity, null);
        }
    }
}
