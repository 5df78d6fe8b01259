package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialHelper extends InterstitialHelperBase {
    /**
     * The static helpers use their own copies of the key and prefs name, so changing these fields
     * alone changes nothing.
     */
    private final String expirationKey = "fanInterstitialAdExpiration";
    // A loaded interstitial is treated as expired after 45 minutes.
    private final long expirationMillis = 2700000;
    InterstitialAd interstitialAd;
    private String adId = null;
    boolean loaded;
    private final String prefsName = "com.mivorio.dev680484.app992249.fan_interstitial";

    @Override
    public final String getHelperName() {
        return "facebook";
    }

    public FacebookInterstitialHelper(String str) {
        this.adId = str;
        new StringBuilder("FacebookInterstitialHelper - adID ").append(this.adId);
    }

    /**
     * -1 marks "no expiration recorded".
     */
    private static void clearExpiration(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("com.mivorio.dev680484.app992249.fan_interstitial", 0).edit();
        edit.putLong("fanInterstitialAdExpiration", -1);
        edit.apply();
    }

    private static boolean isExpired(Context context) {
        long expiration = context.getSharedPreferences("com.mivorio.dev680484.app992249.fan_interstitial", 0).getLong("fanInterstitialAdExpiration", -1);
        long currentTimeMillis = System.currentTimeMillis();
        // -1 never counts as expired. A request started at time t expires once the clock passes t
        // + 2,700,000 ms.
        return expiration > -1 && currentTimeMillis > expiration;
    }

    @Override
    protected final void onShown(Activity activity) {
        new StringBuilder("onActivityDestroyed - activty: ").append(activity);
        // A shown interstitial is discarded; a new one needs canShowInterstitial.
        load();
    }

    @Override
    protected final int getState() {
        return AdConstants.FACEBOOK;
    }

    @Override
    protected final void load() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
        this.loaded = false;
    }

    @Override
    protected final boolean showAd(Activity activity) {
        new StringBuilder("showInterstitial - activity is : ").append(activity);
        boolean shown = false;
        if (!isEnabled()) {
            return false;
        }
        // An expired ad is discarded and its expiration cleared instead of being shown.
        if (!isExpired(activity.getApplicationContext())) {
            if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
                new StringBuilder("showInterstitial - mInterstitial is : ").append(this.interstitialAd);
                shown = this.interstitialAd.show();
            }
            return shown;
        }
        load();
        clearExpiration(activity.getApplicationContext());
        return false;
    }

    @Override
    protected final boolean isEnabled() {
        // A network missing from the settings map counts as enabled.
        Boolean enabled = AdNetworkSettings.getInstance().networkEnabled.get("facebook");
        if (enabled == null) {
            return true;
        }
        return enabled;
    }

    @Override
    protected final boolean canShowInterstitial(Activity activity) {
        new StringBuilder("initializeInterstitial - activity is : ").append(activity);
        if (activity == null || !isEnabled()) {
            return false;
        }
        boolean created = true;
        load();
        clearExpiration(activity.getApplicationContext());
        this.interstitialAd = new InterstitialAd(activity, this.adId);
        if (this.interstitialAd != null) {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public final void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public final void onAdLoaded(Ad ad) {
                    // Matching by identity ignores callbacks from an ad that was already
                    // discarded.
                    if (FacebookInterstitialHelper.this.interstitialAd != null && ad == FacebookInterstitialHelper.this.interstitialAd) {
                        FacebookInterstitialHelper.this.loaded = true;
                        "".equals(FacebookInterstitialHelper.this.adId);
                    }
                }

                @Override
                public final void onAdClicked(Ad ad) {
                    "".equals(FacebookInterstitialHelper.this.adId);
                }

                @Override
                public final void onError(Ad ad, AdError adError) {
                    new StringBuilder("Facebook onError - Ad failed to load. Code: ").append(adError.getErrorCode()).append(" - ").append(adError.getErrorMessage());
                    "".equals(FacebookInterstitialHelper.this.adId);
                    // The failed ad is discarded, so initialize reports not ready.
                    FacebookInterstitialHelper.this.load();
                    FacebookInterstitialHelper.this.onAdLoadFailed();
                }

                @Override
                public final void onInterstitialDismissed(Ad ad) {
                    "".equals(FacebookInterstitialHelper.this.adId);
                    FacebookInterstitialHelper.this.load();
                    InterstitialHelperBase.appContext = null;
                    FacebookInterstitialHelper.this.onAdDismissed();
                }

                @Override
                public final void onLoggingImpression(Ad ad) {
                    "".equals(FacebookInterstitialHelper.this.adId);
                }
            };
            this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            SharedPreferences.Editor edit = activity.getApplicationContext().getSharedPreferences("com.mivorio.dev680484.app992249.fan_interstitial", 0).edit();
            // Must use the same prefs name, key and 45-minute span as the static helpers above.
            edit.putLong("fanInterstitialAdExpiration", System.currentTimeMillis() + 2700000);
            edit.apply();
        } else {
            created = false;
        }
        return created;
    }

    // Interstitials are only shown for installs from Google Play.
    @Override
    protected final boolean initialize(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installerPackageName != null && installerPackageName.equals("com.android.vending")) {
            new StringBuilder("isReadyToShowInterstitial - mLoaded is : ").append(this.loaded);
            new StringBuilder("isReadyToShowInterstitial - context is : ").append(context);
            if (this.interstitialAd == null) {
                // With no ad created yet, the stored expiration is left untouched.
                return false;
            }
            if (this.loaded && this.interstitialAd.isAdLoaded() && !isExpired(context)) {
                return true;
            }
            load();
            clearExpiration(context);
        }
        return false;
    }
}
