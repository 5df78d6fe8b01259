/*
 * Asks the package manager, through the application context, whether the "Set as" chooser or the
 * system wallpaper picker can take a request, and opens the picker from a screen.
 */
package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

final class WallpaperHelper {
    /**
     * True when an activity takes images through the system "Set as" action.
     */
    static boolean supportsSetAsChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !packageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True when the system has its own wallpaper picker.
     */
    static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    static void runFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager packageManager() {
        return MivorioApplication.getAppContext().getPackageManager();
    }
}
