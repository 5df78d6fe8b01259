/*
 * Decides at launch whether to show a one-time notice dialog to users flagged as in the EU, and
 * when to let the activity continue. showIfNeeded reads two flags from the default shared
 * preferences. The dialog's OK button records that the notice was shown and calls continueLaunch.
 * When no dialog is needed, continueLaunch runs only if ConsentManager reports consent resolved;
 * otherwise this call does nothing.
 */
package com.mivorio.dev680484.app992249;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.TextView;

public final class LaunchNotice {
    public static void showIfNeeded(final MivorioActivity activity) {
        boolean isEUCountry = isEuCountry(activity);
        boolean isShown = isShown(activity);
        // Not yet shown and EU: show the dialog. In every other case, continue only when consent
        // is resolved.
        if (!isShown) {
            if (isEUCountry) {
                showNotice(activity);
            } else if (ConsentManager.isConsentResolved()) {
                activity.continueLaunch();
            }
        } else if (ConsentManager.isConsentResolved()) {
            activity.continueLaunch();
        }
    }

    public static boolean isShown(Context context) {
        // Stays false until the dialog's OK button is pressed.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("launch_notice_shown", false);
    }

    private static boolean isEuCountry(Context context) {
        // Written by LaunchNoticeCountryCallback; it defaults to false, so an undetected country
        // skips the notice.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("eu_country", false);
    }

    private static void showNotice(final MivorioActivity activity) {
        // The dialog cannot be cancelled, so the OK button is the only way to close it and the
        // only place the shown flag is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false).setMessage(Html.fromHtml(activity.getString(R.string.launch_notice_text)));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("launch_notice_shown", true).apply();
                activity.continueLaunch();
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.show();
        if (dialog != null) {
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            if (textView != null) {
                String string = activity.getString(R.string.failed_to_open_url);
                // getInstance must come first: it creates the shared instance or clears a stale
                // format, and withFormat then sets the failure message on that instance.
                UrlToastMovementMethod.getInstance();
                textView.setMovementMethod(UrlToastMovementMethod.withFormat(string));
            }
        }
    }
}
