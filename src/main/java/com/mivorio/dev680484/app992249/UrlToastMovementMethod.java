/*
 * A LinkMovementMethod for a TextView that shows a toast with the tapped link's URL, formatted
 * into a stored string, when opening the link fails because no activity can handle it. The
 * singleton instance and the format are static and shared. getInstance must run before withFormat,
 * because withFormat only returns the existing instance and getInstance clears the format whenever
 * it reuses one.
 */
package com.mivorio.dev680484.app992249;

import android.content.ActivityNotFoundException;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

final class UrlToastMovementMethod extends LinkMovementMethod {
    private static UrlToastMovementMethod instance;
    /**
     * A String.format pattern that receives the URL as its only argument; when it is null, no
     * toast is shown.
     */
    private static String format;

    public static UrlToastMovementMethod getInstance() {
        if (instance == null) {
            instance = new UrlToastMovementMethod();
        } else {
            format = null;
        }
        return instance;
    }

    public static UrlToastMovementMethod withFormat(String errorFormatter) {
        format = errorFormatter;
        return instance;
    }

    @Override
    public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        try {
            // The superclass opens the tapped link on ACTION_UP and throws when no activity can
            // handle it.
            return super.onTouchEvent(textView, spannable, motionEvent);
        } catch (ActivityNotFoundException e) {
            // No app can open the link: show the tapped URL in a toast instead.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                String url = null;
                // Converts the touch point into text layout coordinates; for example, a touch x of
                // 120 with 20 left padding and no scroll gives 100.
                int x = (((int) motionEvent.getX()) - textView.getTotalPaddingLeft()) + textView.getScrollX();
                int y = (((int) motionEvent.getY()) - textView.getTotalPaddingTop()) + textView.getScrollY();
                Layout layout = textView.getLayout();
                // The line is found from y, then the character offset on that line; x is reused to
                // hold that offset.
                x = layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float) x);
                URLSpan[] spans = spannable.getSpans(x, x, URLSpan.class);
                // When several spans cover the offset, the first one supplies the URL.
                if (spans.length != 0) {
                    url = spans[0].getURL();
                }
                if (!(format == null || url == null)) {
                    Toast.makeText(textView.getContext(), String.format(format, url), Toast.LENGTH_SHORT).show();
                }
            }
            // Returns true even when no URL or format was found, so the event still counts as
            // handled.
            return true;
        }
    }
}
