/*
 * Shows a Facebook Audience Network banner inside a screen's adHeader layout and reports the
 * outcome to the base class's listener. loadBanner checks the installer, picks a 50 or 90 banner
 * size from the ad container's height, creates the AdView and starts the load with this object as
 * its listener. onAdLoaded and onError then forward success or failure. onError reports a failure
 * using the activity and root view that loadBanner stored. onActivityDestroyed destroys the AdView
 * left in that activity's adHeader and drops the stored activity if it is the same one.
 */
package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class FacebookBannerHelper extends BannerHelperBase implements AdListener {
    private String adId = null;
    /**
     * Banner from the latest loadBanner call; onError matches the failing ad against it and then
     * clears it.
     */
    private AdView adView = null;
    /**
     * Kept so the failure callback can report it; cleared by onActivityDestroyed only when that
     * same activity is destroyed.
     */
    private Activity activity = null;
    private View rootView = null;

    public FacebookBannerHelper(String adId) {
        this.adId = adId;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.facebook_audience_network_layout;
    }

    @Override
    protected final void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            LinearLayout adHeader;
            AdView bannerFromActivity;
            // Scans the adHeader children; if several are AdViews, only the last one found is
            // destroyed below.
            if (activity != null && (adHeader = (LinearLayout) activity.findViewById(R.id.adHeader)) != null) {
                int childCount = adHeader.getChildCount();
                bannerFromActivity = null;
                for (int i = 0; i < childCount; i++) {
                    View child = adHeader.getChildAt(i);
                    if (child instanceof AdView) {
                        bannerFromActivity = (AdView) child;
                    }
                }
            } else {
                bannerFromActivity = null;
            }
            if (bannerFromActivity != null) {
                bannerFromActivity.removeAllViews();
                bannerFromActivity.destroy();
            }
            // Only a matching activity is forgotten, so destroying an older screen leaves a newer
            // screen's reference in place.
            if (activity == this.activity) {
                this.activity = null;
            }
        }
    }

    @Override
    protected final boolean isEnabled() {
        return true;
    }

    // Banners are only requested for installs from Google Play.
    @Override
    protected final boolean loadBanner(Activity activity, View view) {
        // The installer is null when it is unknown, which fails this check, so no banner is
        // requested.
        String installerPackageName = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
        boolean started = false;
        if (installerPackageName != null && installerPackageName.equals("com.android.vending")) {
            try {
                // Recorded before any view lookup, so later listener callbacks report against this
                // activity and view.
                this.activity = activity;
                this.rootView = view;
                if (view != null) {
                    LinearLayout adHeader = (LinearLayout) view.findViewById(R.id.adHeader);
                    if (adHeader != null) {
                        AdSize adSize = AdSize.BANNER_HEIGHT_50;
                        if (activity != null) {
                            LinearLayout adContainer = ConsentManager.findAdContainer(activity);
                            if (adContainer != null) {
                                // A container height of 60 selects the 90 banner, a height of 50
                                // or less selects the 50 banner, and 0 or a negative value keeps
                                // the default 50.
                                int adHeight = ConsentManager.getAdHeight(adContainer);
                                if (adHeight > 0) {
                                    adSize = adHeight <= 50 ? AdSize.BANNER_HEIGHT_50 : AdSize.BANNER_HEIGHT_90;
                                }
                            }
                        }
                        this.adView = new AdView(activity, this.adId, adSize);
                        if (this.adView != null) {
                            this.adView.setId(R.id.adView);
                            adHeader.addView(this.adView);
                            // The request is asynchronous, so success or failure arrives later
                            // through onAdLoaded or onError on this object.
                            this.adView.loadAd(this.adView.buildLoadAdConfig().withAdListener(this).build());
                            // True here means only that the request was sent, not that a banner
                            // loaded.
                            started = true;
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return started;
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        // Errors from an AdView other than the current one, such as a banner replaced by a later
        // loadBanner, are ignored.
        if (ad == this.adView) {
            if (this.adView != null) {
                this.adView.destroy();
                this.adView = null;
            }
            // A failure is reported only when a root view was recorded, and the stored activity
            // and view are passed back to the listener.
            if (this.rootView != null) {
                if (this.listener != null) {
                    this.listener.onBannerFailed(this.activity, this.rootView);
                }
            }
        }
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        if (ad == this.adView && this.listener != null) {
            this.listener.onBannerLoaded();
        }
    }
}
