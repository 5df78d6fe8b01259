/*
 * Tests of the launch flow: the country lookup, the notice EU users must accept before the launch
 * goes on, and how that launch resumes. They also cover links in the notice, the EU code list and
 * charset resolution for the lookup's answer. startApp resets the stored answer, the ads record
 * and the launchStarted flag, so each call runs a fresh lookup against whatever server the test
 * started. A launch counts as continued once the interstitial has written its expiry.
 */
package com.mivorio.dev680484.app992249;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * True once continueLaunch started the screen's ads: the interstitial records its expiry.
     */
    private static boolean launchContinued() {
        // A missing expiry reads as -1, so a launch that never reached the ads counts as not
        // continued.
        return AdsTest.interstitialPreferences().getLong("fanInterstitialAdExpiration", -1) > 0;
    }

    private static MainActivity startApp() throws InterruptedException {
        // Clearing the ads record, the stored country and launchStarted is required: otherwise
        // launchContinued and awaitCountry would see answers from the previous call.
        AdsTest.interstitialPreferences().edit().clear().commit();
        preferences().edit().remove("eu_country").commit();
        ((MivorioApplication) RuntimeEnvironment.getApplication()).launchStarted = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.awaitCountry();
        return activity;
    }

    @Test
    public void euUserSeesTheNoticeOnceAndTheLaunchContinuesAfterIt() throws Exception {
        // The server answers with the lowercase "de", which the app must still take as an EU code.
        HttpServer server = Launch.countryServer("de");
        try {
            startApp();
            assertTrue(preferences().getBoolean("eu_country", false));
            // The default true in this read means false proves the app wrote false for the EU
            // user.
            assertFalse(preferences().getBoolean("consent_personalized_ads", true));
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString().contains("privacy policy"));
            // Back leaves the notice open and the launch waiting, so only the button can let it go
            // on.
            notice.onBackPressed();
            assertTrue(notice.isShowing());
            assertFalse(launchContinued());

            // The button's work is posted to the main looper, so idling is needed before the
            // dismissal, the stored flag and the continued launch can be seen.
            notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(notice.isShowing());
            assertTrue(preferences().getBoolean("launch_notice_shown", false));
            assertTrue(launchContinued());

            // The second start finds launch_notice_shown set: the latest dialog is still the first
            // notice, and the launch goes on even though startApp cleared the ads record.
            startApp();
            assertSame(notice, ShadowDialog.getLatestDialog());
            assertTrue(launchContinued());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void outsideTheEuOrWithoutAnAnswerTheLaunchContinuesAtOnce() throws Exception {
        // "US" is outside the EU and "DEU" is a three-letter code the list rejects. null starts no
        // server, so the lookup gets no answer. All three end with the launch continuing at once.
        for (String answer : new String[]{"US", "DEU", null}) {
            HttpServer server = answer == null ? null : Launch.countryServer(answer);
            try {
                startApp();
            } finally {
                if (server != null) {
                    server.stop(0);
                }
            }
            // The default true makes the assertion prove that false was written, which also ends
            // awaitCountry's wait when the lookup has no answer.
            assertFalse(answer, preferences().getBoolean("eu_country", true));
            assertTrue(answer, launchContinued());
        }
        // No notice was created in any of the three launches.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Taps the character at the offset: one pixel right of its leading edge, halfway down its
     * line, shifted by the view's padding. Down and up share one timestamp, which the link
     * movement method takes as a click.
     */
    private static void tap(TextView text, int offset) {
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1;
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLinkThatNoAppOpensIsShownInAToast() throws Exception {
        // With checkActivities on, startActivity throws ActivityNotFoundException when no activity
        // resolves the intent, so the link cannot open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HttpServer server = Launch.countryServer("FR");
        try {
            startApp();
        } finally {
            server.stop(0);
        }
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // URLSpan has caught ActivityNotFoundException itself since Android 10; before that the
        // movement method got it. The notice's links are given that older behaviour.
        Spannable text = (Spannable) message.getText();
        // The new span is set over the old span's bounds before that span is removed, because the
        // bounds cannot be read once it is gone.
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new URLSpan(link.getURL()) {
                @Override
                public void onClick(View widget) {
                    widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getURL())));
                }
            }, text.getSpanStart(link), text.getSpanEnd(link), 0);
            text.removeSpan(link);
        }
        // Offset 0 is plain text, so tapping it opens nothing and shows no toast.
        tap(message, 0);
        assertNull(ShadowToast.getLatestToast());
        tap(message, message.getText().toString().indexOf("privacy policy"));
        // The privacy link's target has no handler, so the app shows its URL in this toast
        // instead.
        assertEquals("No app can open https://www.example.com/privacy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void euListTakesEitherCaseTheEeaAndTheUkAndEuCodes() {
        // Each call overwrites "eu_country". The list is case-insensitive and takes "UK" and "EU"
        // besides EEA codes such as NO, IS and LI. CH, an empty string, one or three letters and
        // null all store false; the default true in the read proves the write.
        Launch.skipLookup();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LaunchNoticeCountryCallback callback = new LaunchNoticeCountryCallback(activity);
        String[] eu = {"se", "GB", "uk", "Eu", "Hr", "no", "IS", "Li"};
        String[] other = {"CH", "", "E", "EUR", null};
        for (String code : eu) {
            callback.onCountryDetected(code);
            assertTrue(code, preferences().getBoolean("eu_country", false));
        }
        for (String code : other) {
            callback.onCountryDetected(code);
            assertFalse(code, preferences().getBoolean("eu_country", true));
        }
    }

    @Test
    public void noticeWaitsForTheConsentAndIsNotShownTwice() {
        Launch.skipLookup();
        // The first two calls leave the launch waiting. After ConsentManager is told the user is
        // in the EU, the third call continues it, and because launch_notice_shown is already set,
        // no dialog is ever shown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LaunchNotice.showIfNeeded(activity);
        preferences().edit().putBoolean("launch_notice_shown", true).putBoolean("eu_country", true).commit();
        LaunchNotice.showIfNeeded(activity);
        assertFalse(launchContinued());
        ConsentManager.setEuUser(true);
        LaunchNotice.showIfNeeded(activity);
        assertTrue(launchContinued());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A connection that opens nothing and has only two headers, matched on these exact lowercase
     * names; every other header is null.
     */
    private static URLConnection connection(final String contentEncoding, final String contentType) throws Exception {
        return new URLConnection(new URL("http://localhost/")) {
            @Override
            public void connect() {
            }

            @Override
            public String getHeaderField(String name) {
                return "content-encoding".equals(name) ? contentEncoding : "content-type".equals(name) ? contentType : null;
            }
        };
    }

    @Test
    public void charsetComesFromTheEncodingThenTheContentType() throws Exception {
        // The content encoding wins when it is a charset (UTF-16), but "gzip" is not one, so the
        // content type's charset is used. The parameter name matches in any case. An empty or
        // missing charset, or a null connection, gives the default.
        assertEquals("UTF-16", CharsetResolver.resolve(connection("UTF-16", "text/plain; charset=ISO-8859-1"), "UTF-8"));
        assertEquals("ISO-8859-1", CharsetResolver.resolve(connection("gzip", "text/plain; charset=ISO-8859-1"), "UTF-8"));
        assertEquals("ISO-8859-1", CharsetResolver.resolve(connection(null, "text/plain; Charset=ISO-8859-1"), "UTF-8"));
        assertEquals("UTF-8", CharsetResolver.resolve(connection(null, "text/plain; charset="), "UTF-8"));
        assertEquals("UTF-8", CharsetResolver.resolve(connection(null, "text/plain"), "UTF-8"));
        assertEquals("UTF-8", CharsetResolver.resolve(null, "UTF-8"));
    }
}
