/*
 * Gives every cell the same inset on all four sides, so the grid's outer edge gets only half a
 * spacing.
 */
package com.mivorio.dev680484.app992249;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces grid cells: half the spacing on each side, so neighbours are a whole spacing apart.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Integer halving: 9 px of spacing gives 4 px per side, so neighbours end up 8 px apart.
        halfSpacing = DisplayUtils.dpToPx(context, spacingDp) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
