/*
 * Runs the app's real start for a person to look at, not an assertion. It serves the country table
 * from stubs, marks the app as installed from Play, builds and resumes MainActivity and waits for
 * the country answer. It then draws the whole window into target/dashboard.png and prints every
 * visible text, including those of a dialog still showing. The country server is stopped in the
 * finally block, even if a step fails.
 */
package com.mivorio.dev680484.app992249;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import countryservice.CountryServer;

/**
 * The README's start: the launcher activity created and resumed as Android would, with the
 * country stand-in running on stubs/countryservice/countries.txt and the app installed from Google
 * Play (so that the banner loads). Leaves target/dashboard.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.country_lookup_url);
        // The table path is relative, so the test must run from the project folder; the port comes
        // from the app's lookup URL, as in Launch.countryServer.
        HttpServer server = CountryServer.start(android.net.Uri.parse(url).getPort(), Paths.get("stubs/countryservice/countries.txt"));
        try {
            // The install source is set before the activity exists, so the banner code sees Play
            // as the source when the screen is set up.
            AdsTest.installFromPlay();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Launch.awaitCountry();
            View root = activity.getWindow().getDecorView();
            // The bitmap matches the decor view's measured size after setup; with native graphics
            // mode, draw renders real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
                // PNG is lossless, so the quality value 100 has no effect; target/ must already
                // exist, or FileOutputStream throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen (target/dashboard.png):");
            printTexts(root);
            // getLatestDialog gives null when no dialog was ever created, as outside the EU; a
            // dismissed notice is skipped by the isShowing check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop(0);
        }
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped with its whole subtree,
     * and only non-empty texts are printed, each indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
