/*
 * Fetches the first line of a URL's response on a new thread and passes it, trimmed, to a callback
 * on the main thread. An I/O failure, a timeout included, gives null in its place, so a failed
 * request still reaches the callback.
 */
package com.mivorio.dev680484.app992249;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the country service for the device's country code, off the main thread.
 */
final class CountryLookup {

    interface CountryCallback {
        void onCountryDetected(String countryCode);
    }

    /**
     * Calls back on the main thread, with null when the request fails.
     */
    static void lookup(final String url, final CountryCallback callback) {
        // Created on the calling thread but bound to the main looper, so the result lands on the
        // main thread whoever calls lookup.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String countryCode = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCountryDetected(countryCode);
                    }
                });
            }
        }).start();
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect and ten per read keep an unresponsive server from holding the
            // thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                        CharsetResolver.resolve(connection, "UTF-8")));
                String line = reader.readLine();
                // Only the first line counts, and an empty body gives null.
                return line == null ? null : line.trim();
            } finally {
                // Runs whether reading succeeded or threw.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
