/*
 * Starts an activity from a given screen; IndexConfig opens sections through it.
 */
package com.mivorio.dev680484.app992249;

import android.app.Activity;
import android.content.Intent;

final class ActivityStarter {
    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
