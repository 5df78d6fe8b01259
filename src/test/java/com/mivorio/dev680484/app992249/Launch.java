/*
 * Helpers for the launch tests. countryServer starts a local country server on the port the app's
 * lookup URL names; call it before building the screen. awaitCountry then pumps the main looper
 * until the answer is stored. skipLookup is for tests that want no lookup at all.
 */
package com.mivorio.dev680484.app992249;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import countryservice.CountryServer;

/**
 * Test helpers for the launch flow: the country stand-in on the port that the app's setting names,
 * and waiting for the lookup's answer.
 */
final class Launch {

    /**
     * Starts the country stand-in with a table that gives this machine the code.
     */
    static HttpServer countryServer(String countryCode) throws IOException {
        Path table = Files.createTempFile("countries", ".txt");
        Files.write(table, ("127.0.0.1 " + countryCode + "\n").getBytes(StandardCharsets.UTF_8));
        // Only the port is taken from the app's country_lookup_url; the server listens locally, so
        // the app's request reaches it only while that URL points at this machine.
        String url = RuntimeEnvironment.getApplication().getString(R.string.country_lookup_url);
        return CountryServer.start(Uri.parse(url).getPort(), table);
    }

    /**
     * Runs the main looper until the lookup's answer is saved ("eu_country").
     */
    static void awaitCountry() throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper so that
        // callbacks posted from the lookup run. The loop ends early once "eu_country" exists; on a
        // timeout it returns quietly and the caller's assertions fail instead.
        for (int i = 0; i < 500 && !PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("eu_country"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Marks the run's launch as started, so that a screen starts no country lookup.
     */
    static void skipLookup() {
        ((MivorioApplication) RuntimeEnvironment.getApplication()).launchStarted = true;
    }
}
