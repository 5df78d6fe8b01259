/*
 * A grid layout manager that can widen its span count on tablets so columns come close to a
 * screen-width-based target width. It holds the attached RecyclerView weakly and recomputes spans
 * on attach. If the view has no width yet, a one-shot global layout listener recomputes them after
 * layout.
 */
package com.mivorio.dev680484.app992249;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected WeakReference<RecyclerView> recyclerView = new WeakReference<RecyclerView>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns the requested count when no view is attached, when the view has zero width, or when
     * the device is not a tablet.
     */
    protected final int calculateSpanCount(int requestedSpanCount) {
        RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView == null) {
            return requestedSpanCount;
        } else if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return requestedSpanCount;
        } else {
            Context context = recyclerView.getContext();
            if (DeviceUtils.isTablet(context)) {
                int contentWidth = recyclerView.getWidth();
                // Example: screen 1200 and requested 3 give a target of 400; with a 1600 view, 3
                // spans give 533 (distance 133), 4 give 400 (0), and 5 give 320 (80), which grows,
                // so the result is 4.
                int targetWidth = DeviceUtils.getScreenWidth(context) / requestedSpanCount;
                int bestDistance = Integer.MAX_VALUE;
                int lastDistance = Integer.MAX_VALUE;
                int resultSpanCount = requestedSpanCount;
                int tries = 9;
                // Pick the span count whose column width is closest to the screen-based target
                for (int step = 0; step < tries; step++) {
                    int spans = requestedSpanCount + step;
                    int spanWidth = contentWidth / spans;
                    int widthDistance = Math.abs(spanWidth - targetWidth);
                    if (widthDistance < bestDistance) {
                        resultSpanCount = spans;
                        bestDistance = widthDistance;
                        lastDistance = widthDistance;
                    } else {
                        if (widthDistance > lastDistance) {
                            break;
                        }
                        lastDistance = widthDistance;
                    }
                }

                return resultSpanCount;
            } else {
                return requestedSpanCount;
            }
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Held weakly so the manager does not keep the view alive.
        recyclerView = new WeakReference<RecyclerView>(view);
        int spans = calculateSpanCount(spanCount);
        setSpanCount(spans);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Cleared so calculateSpanCount returns the requested count while detached.
        recyclerView = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Remembers the last applied count, which later recalculations take as the requested
        // count.
        this.spanCount = spanCount;
    }

    /**
     * Inner, not static, so it uses the outer manager's calculateSpanCount and spanCount.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // Removes itself first so it runs only once; removeGlobalOnLayoutListener is the older
            // name used before Jelly Bean.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

            int spans = calculateSpanCount(spanCount);
            layoutManager.setSpanCount(spans);
        }
    }
}
