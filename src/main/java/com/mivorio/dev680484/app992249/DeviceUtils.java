/*
 * Small device queries: wallpaper permission through the application context, and the tablet size
 * class and screen width from a given context.
 */
package com.mivorio.dev680484.app992249;

import android.app.WallpaperManager;
import android.content.Context;

final class DeviceUtils {
    /**
     * True when the system does not let this app set a wallpaper.
     */
    static boolean isWallpaperRestricted() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    static boolean isTablet(Context context) {
        // A 600 dp smallest width is the threshold, so a 600x960 dp screen counts as a tablet and
        // a 411x731 one doesn't.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
