package com.mivorio.dev680484.app992249;

import org.robolectric.RuntimeEnvironment;

final class Ads {
    /**
     * Marks the app as installed from Google Play, where the ad helpers request ads.
     */
    static void installFromPlay() {
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
    }
}
