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
    public final void onCountryDetected(String str) {
        boolean z = false;
        // A null code, or one that is not two letters long, counts as non-EU and is still stored.
        if (str != null && str.length() == 2) {
            // Locale.US keeps upper-casing independent of the device language.
            String toUpperCase = str.toUpperCase(Locale.US);
            if ("BE".equals(toUpperCase) || "BG".equals(toUpperCase) || "CZ".equals(toUpperCase) || "DK".equals(toUpperCase) || "DE".equals(toUpperCase) || "EE".equals(toUpperCase) || "IE".equals(toUpperCase) || "GR".equals(toUpperCase) || "ES".equals(toUpperCase) || "FR".equals(toUpperCase) || "HR".equals(toUpperCase) || "IT".equals(toUpperCase) || "CY".equals(toUpperCase) || "LV".equals(toUpperCase) || "LT".equals(toUpperCase) || "LU".equals(toUpperCase) || "HU".equals(toUpperCase) || "MT".equals(toUpperCase) || "NL".equals(toUpperCase) || "AT".equals(toUpperCase) || "PL".equals(toUpperCase) || "PT".equals(toUpperCase) || "RO".equals(toUpperCase) || "SI".equals(toUpperCase) || "SK".equals(toUpperCase) || "FI".equals(toUpperCase) || "SE".equals(toUpperCase) || "IS".equals(toUpperCase) || "LI".equals(toUpperCase) || "NO".equals(toUpperCase) || "UK".equals(toUpperCase) || "GB".equals(toUpperCase)) {
                z = true;
            }
            // The code "EU" itself also counts as an EU user.
            if ("EU".equals(toUpperCase)) {
                z = true;
            }
        }
        // Saved before showIfNeeded runs, which reads "eu_country" back from preferences.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("eu_country", z).apply();
        MivorioApplication.setEuCountry(z);
        ConsentManager.setEuUser(z);
        // Personalized ads are turned on only for users outside the EU.
        ConsentManager.setPersonalizedAds(true ^ z);
        LaunchNotice.showIfNeeded(this.activity);
    }
}
