/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * that the app calls. No ad service is reached; a load succeeds with a plain placeholder unless a
 * test has set AdLoadConfig.failNext.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private AdLoadConfig config;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public AdLoadConfig.Builder buildLoadAdConfig() {
        return new AdLoadConfig.Builder();
    }

    public void loadAd(AdLoadConfig config) {
        this.config = config;
        config.deliver(this, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows nothing: reports the ad as displayed.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        // onInterstitialDismissed is never called here, whereas the real SDK calls it when the
        // user closes the full-screen ad.
        loaded = false;
        ((InterstitialAdListener) config.listener()).onInterstitialDisplayed(this);
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
