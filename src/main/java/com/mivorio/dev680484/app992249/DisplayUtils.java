/*
 * Converts dp to whole pixels using screen density, rounding half up: 10 dp at density 1.5 gives
 * 15.
 */
package com.mivorio.dev680484.app992249;

import android.content.Context;

public final class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        double d = dp * context.getResources().getDisplayMetrics().density;
        return (int) (d + 0.5d);
    }
}
