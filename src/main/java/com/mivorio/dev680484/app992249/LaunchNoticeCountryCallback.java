/*
 * Takes a detected country code and stores whether it falls in the listed European set. It passes
 * that flag to the application and ConsentManager, then reruns LaunchNotice.showIfNeeded.
 * Personalized ads are enabled only for users outside the set.
 */
package com.mivorio.dev680484.app992249;

import android.preference.PreferenceManager;

import java.util.Locale;

final class LaunchNoticeCountryCallback implements CountryLookup.CountryCallback {
    final MivorioActivity activity;

    LaunchNoticeCountryCallback(MivorioActivity mivorioActivity) {
        this.activity = mivorioActivity;
    }

    // Marks the user as being in the EU/EEA (or UK) from a two-letter country code.
    @Override
    public final void onCountryDetected(String countryCode) {
        boolean isEu = false;
        // A null code or one not exactly two letters leaves isEu false, and that value is still
        // stored and passed on; for example, "DEU" counts as outside the set.
        if (countryCode != null && countryCode.length() == 2) {
            // Locale.US keeps the upper-casing independent of the device language, so "de" always
            // becomes "DE".
            String code = countryCode.toUpperCase(Locale.US);
            if ("BE".equals(code) || "BG".equals(code) || "CZ".equals(code) || "DK".equals(code) || "DE".equals(code) || "EE".equals(code) || "IE".equals(code) || "GR".equals(code) || "ES".equals(code) || "FR".equals(code) || "HR".equals(code) || "IT".equals(code) || "CY".equals(code) || "LV".equals(code) || "LT".equals(code) || "LU".equals(code) || "HU".equals(code) || "MT".equals(code) || "NL".equals(code) || "AT".equals(code) || "PL".equals(code) || "PT".equals(code) || "RO".equals(code) || "SI".equals(code) || "SK".equals(code) || "FI".equals(code) || "SE".equals(code) || "IS".equals(code) || "LI".equals(code) || "NO".equals(code) || "UK".equals(code) || "GB".equals(code)) {
                isEu = true;
            }
            if ("EU".equals(code)) {
                isEu = true;
            }
        }
        // Saved before showIfNeeded runs, because that method reads this same key.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("eu_country", isEu).apply();
        MivorioApplication.setEuCountry(isEu);
        ConsentManager.setEuUser(isEu);
        ConsentManager.setPersonalizedAds(!isEu);
        // Reruns the launch decision now that the EU flag is known.
        LaunchNotice.showIfNeeded(this.activity);
    }
}
