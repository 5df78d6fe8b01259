/*
 * Keeps the application context in a static field on creation, so helpers without a context can
 * reach preferences and system services; it stays null until onCreate runs.
 */
package com.mivorio.dev680484.app992249;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {
    private static Context appContext;
    private static boolean euCountry;
    /**
     * Set by the first screen of a run, which starts the country lookup.
     */
    boolean launchStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }
}
