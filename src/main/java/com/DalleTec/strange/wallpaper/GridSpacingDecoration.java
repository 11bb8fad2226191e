/*
 * Gives every grid cell the same inset on all four sides, converted from dp to pixels once, when
 * the decoration is built.
 */
package com.DalleTec.strange.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same spacing, given in dp, on every side of each cell.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Pixels are dp times density, rounded: 4 dp at density 1.5 gives 6 px. Neighbouring cells
        // both inset, so the gap between two cells is twice this value.
        spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
