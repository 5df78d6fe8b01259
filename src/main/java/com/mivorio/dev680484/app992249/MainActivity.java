/*
 * Supplies DashboardActivity with the dashboard layout, the app name as title and "Dashboard" as
 * screen name; hideActionBar answers false and showAds true.
 */
package com.mivorio.dev680484.app992249;

/**
 * The app's first screen: the dashboard of its sections.
 */
public class MainActivity extends DashboardActivity {
    /**
     * Static, so every dashboard instance shares it.
     */
    private static MivorioActivity.InterstitialTrigger adHelper = new MivorioActivity.InterstitialTrigger();

    @Override
    protected boolean hideActionBar() {
        return false;
    }

    @Override
    protected boolean showAds() {
        return true;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected boolean showInterstitialAd() {
        // The "none" trigger makes tryShow return false at once, so this screen never shows an
        // interstitial.
        return adHelper.tryShow(this, "none");
    }
}
