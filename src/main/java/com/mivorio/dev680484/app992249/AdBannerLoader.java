/*
 * loadBanner clears the container, inflates the placement helper's layout into it and registers a
 * new loader for that container as the helper's listener before it requests the ad. After that,
 * onBannerLoaded and onBannerFailed only switch the container's visibility. A helper holds a
 * single listener, so a later load on another screen takes over its callbacks. The counter is
 * driven by calls made at screen creation and when an interstitial ends. The destroy hook passes
 * the screen to every placement's helper for clean-up.
 */
package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Puts a placement's banner into a screen's container, and hides the container when it fails.
 */
final class AdBannerLoader implements BannerHelperBase.Listener {
    /**
     * Screens created since the last interstitial ended.
     */
    static int screensSinceInterstitial;
    private final LinearLayout container;

    private AdBannerLoader(LinearLayout container) {
        this.container = container;
    }

    static void loadBanner(Activity activity, LinearLayout container) {
        loadBanner(activity, container, AdSettings.Placement.CONTENT);
    }

    static void loadBanner(Activity activity, LinearLayout container, AdSettings.Placement placement) {
        BannerHelperBase helper = placement.helper;
        // A null container or a disabled placement leaves the container and its visibility
        // untouched.
        if (container == null || !helper.isEnabled()) {
            return;
        }
        container.removeAllViews();
        View bannerLayout = LayoutInflater.from(activity).inflate(helper.getLayoutId(), container, false);
        container.addView(bannerLayout);
        helper.listener = new AdBannerLoader(container);
        helper.loadBanner(activity, bannerLayout);
    }

    static void onScreenCreated() {
        screensSinceInterstitial++;
    }

    static void onInterstitialFinished() {
        screensSinceInterstitial = 0;
    }

    static void onScreenDestroyed(Activity activity) {
        for (AdSettings.Placement placement : AdSettings.Placement.values()) {
            placement.helper.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onBannerFailed(Activity activity, View view) {
        container.setVisibility(View.GONE);
    }

    @Override
    public void onBannerLoaded() {
        container.setVisibility(View.VISIBLE);
    }
}
