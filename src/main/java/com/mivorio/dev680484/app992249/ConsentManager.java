/*
 * Reads and writes the consent answers in the app's default shared preferences, and finds a
 * screen's ad container by its id. The preferences come from the application context, so these
 * calls need MivorioApplication.onCreate to have run first.
 */
package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

/**
 * The ad consent state (kept in the default preferences) and the screen's ad container.
 */
final class ConsentManager {

    static LinearLayout findAdContainer(Activity activity) {
        return (LinearLayout) activity.findViewById(R.id.contentAdLayout);
    }

    /**
     * The container's height in dp.
     */
    static int getAdHeight(LinearLayout container) {
        // Pixels over density: 150 px at density 3.0 gives 50 dp, and the int cast drops any
        // fraction.
        return (int) (container.getHeight() / container.getResources().getDisplayMetrics().density);
    }

    /**
     * True once the EU status is known.
     */
    static boolean isConsentResolved() {
        return preferences().contains("consent_eu_user");
    }

    static void setEuUser(boolean euUser) {
        // apply writes to disk in the background, but isConsentResolved sees the key at once.
        preferences().edit().putBoolean("consent_eu_user", euUser).apply();
    }

    static void setPersonalizedAds(boolean personalized) {
        preferences().edit().putBoolean("consent_personalized_ads", personalized).apply();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(MivorioApplication.getAppContext());
    }
}
