/*
 * Loads and shows a Facebook Audience Network interstitial and tracks whether it is still usable.
 * loadInterstitial discards any previous ad, creates a new one, starts its load and writes an
 * expiry time into private shared preferences. The anonymous listener sets loaded on success and
 * discards the ad on error or dismissal, notifying the base class in both cases. isReadyToShow and
 * showAd both check the stored expiry; once it has passed, they discard the ad and reset the
 * stored value to -1. Enablement comes from AdNetworkSettings, and a missing entry counts as
 * enabled.
 */
package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialHelper extends InterstitialHelperBase {
    private static final String EXPIRATION_KEY = "fanInterstitialAdExpiration";
    // A loaded interstitial is treated as expired after 45 minutes.
    private static final long EXPIRATION_MILLIS = 2700000;
    /**
     * Current ad; replaced by each loadInterstitial and set to null by discardAd.
     */
    InterstitialAd interstitialAd;
    private String adId = null;
    /**
     * Set only by the listener's onAdLoaded for the current ad, and checked together with
     * isAdLoaded in isReadyToShow.
     */
    boolean loaded;
    private static final String PREFS_NAME = "com.mivorio.dev680484.app992249.fan_interstitial";

    @Override
    public final String getHelperName() {
        return "facebook";
    }

    public FacebookInterstitialHelper(String adId) {
        this.adId = adId;
    }

    private static void clearExpiration(Context context) {
        // -1 is the no-expiry marker that isExpired never treats as expired.
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.putLong(EXPIRATION_KEY, -1);
        edit.apply();
    }

    private static boolean isExpired(Context context) {
        long expiration = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(EXPIRATION_KEY, -1);
        long currentTimeMillis = System.currentTimeMillis();
        // -1 never counts as expired. A request started at time t expires once the clock passes t
        // + EXPIRATION_MILLIS.
        return expiration > -1 && currentTimeMillis > expiration;
    }

    @Override
    protected final void onActivityDestroyed(Activity activity) {
        // The interstitial is discarded; a new one needs loadInterstitial.
        discardAd();
    }

    @Override
    protected final int getState() {
        return AdConstants.FACEBOOK;
    }

    @Override
    protected final void discardAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
        // Reset together with the ad, so a discarded ad can never look ready.
        this.loaded = false;
    }

    @Override
    protected final boolean showAd(Activity activity) {
        boolean shown = false;
        if (!isEnabled()) {
            return false;
        }
        // Example: a load at 1,000,000 ms stores 3,700,000; a showAd call at 3,700,001 takes the
        // expired branch below and returns false.
        if (!isExpired(activity.getApplicationContext())) {
            if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
                // The result of the SDK's show call is returned; an ad that has not finished
                // loading returns false.
                shown = this.interstitialAd.show();
            }
            return shown;
        }
        // After expiry the ad is destroyed and the marker reset, so later calls do not see the old
        // expiry again.
        discardAd();
        clearExpiration(activity.getApplicationContext());
        return false;
    }

    @Override
    protected final boolean isEnabled() {
        Boolean enabled = AdNetworkSettings.getInstance().networkEnabled.get("facebook");
        // No entry for "facebook" in the settings map counts as enabled.
        if (enabled == null) {
            return true;
        }
        return enabled;
    }

    @Override
    protected final boolean loadInterstitial(Activity activity) {
        if (activity == null || !isEnabled()) {
            return false;
        }
        boolean created = true;
        // The old ad is cleared first; because onAdLoaded compares against the current ad,
        // callbacks from an earlier ad cannot set loaded.
        discardAd();
        clearExpiration(activity.getApplicationContext());
        this.interstitialAd = new InterstitialAd(activity, this.adId);
        if (this.interstitialAd != null) {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public final void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public final void onAdLoaded(Ad ad) {
                    // Loads of an ad that has since been replaced or discarded are ignored.
                    if (FacebookInterstitialHelper.this.interstitialAd != null && ad == FacebookInterstitialHelper.this.interstitialAd) {
                        FacebookInterstitialHelper.this.loaded = true;
                    }
                }

                @Override
                public final void onAdClicked(Ad ad) {
                }

                @Override
                public final void onError(Ad ad, AdError adError) {
                    // The failed ad is discarded, so isReadyToShow reports not ready.
                    FacebookInterstitialHelper.this.discardAd();
                    FacebookInterstitialHelper.this.onAdLoadFailed();
                }

                @Override
                public final void onInterstitialDismissed(Ad ad) {
                    FacebookInterstitialHelper.this.discardAd();
                    // The base class's static appContext is cleared before onAdDismissed runs.
                    InterstitialHelperBase.appContext = null;
                    FacebookInterstitialHelper.this.onAdDismissed();
                }

                @Override
                public final void onLoggingImpression(Ad ad) {
                }
            };
            this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            // The expiry is written right after the request starts, so the 45 minutes count from
            // the request, not from the load finishing.
            SharedPreferences.Editor edit = activity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            edit.putLong(EXPIRATION_KEY, System.currentTimeMillis() + EXPIRATION_MILLIS);
            edit.apply();
        } else {
            created = false;
        }
        return created;
    }

    // Interstitials are only shown for installs from Google Play.
    @Override
    protected final boolean isReadyToShow(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installerPackageName != null && installerPackageName.equals("com.android.vending")) {
            if (this.interstitialAd == null) {
                return false;
            }
            // All three conditions must hold. While a load is still pending, loaded is false, so
            // that ad is also destroyed here and needs a new loadInterstitial.
            if (this.loaded && this.interstitialAd.isAdLoaded() && !isExpired(context)) {
                return true;
            }
            discardAd();
            clearExpiration(context);
        }
        // For non-Play installs this returns false without touching the ad or its expiry.
        return false;
    }
}
