/*
 * Builds one Facebook interstitial helper, and one Facebook banner helper per placement, once at
 * class load; every caller shares these instances.
 */
package com.mivorio.dev680484.app992249;

/**
 * The app's ad placements and its interstitial.
 */
final class AdSettings {
    static final InterstitialHelperBase INTERSTITIAL = new FacebookInterstitialHelper("mivorio_interstitial");

    enum Placement {
        CONTENT("mivorio_content_banner");

        final BannerHelperBase helper;

        Placement(String adId) {
            helper = new FacebookBannerHelper(adId);
        }
    }
}
