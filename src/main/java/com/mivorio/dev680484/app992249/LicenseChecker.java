/*
 * Builds a plain-text send intent whose text is share_app_text filled with the app's name and
 * package name; the caller starts or wraps it.
 */
package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.content.Intent;

final class LicenseChecker {
    /**
     * A text that recommends the app, for the dashboard's share item.
     */
    static Intent createShareIntent(Activity activity) {
        String text = activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), activity.getPackageName());
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }
}
