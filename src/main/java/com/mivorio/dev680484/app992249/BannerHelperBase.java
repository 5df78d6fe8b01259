/*
 * Subclasses supply the layout, the enabled check, the request and the clean-up for a destroyed
 * screen. AdBannerLoader sets listener before each request, and the helper reports the banner's
 * success or failure through it.
 */
package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.view.View;

/**
 * Base of a network's banner helper: its layout, loading into that layout, and the clean-up.
 */
public abstract class BannerHelperBase {
    Listener listener;

    protected abstract int getLayoutId();

    protected abstract void onActivityDestroyed(Activity activity);

    protected abstract boolean isEnabled();

    /**
     * @param view the helper's layout, as put into the screen
     * @return true when a banner was requested
     */
    protected abstract boolean loadBanner(Activity activity, View view);

    interface Listener {
        void onBannerFailed(Activity activity, View view);

        void onBannerLoaded();
    }
}
