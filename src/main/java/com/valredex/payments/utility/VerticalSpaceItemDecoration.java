/*
 * Adds bottom spacing to list rows during RecyclerView's item-offset pass; the space goes outside
 * each row's view, not inside it.
 */
package com.valredex.payments.utility;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given height, in pixels, under every row of a list but the last.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 3 rows, positions 0 and 1 get the gap and position 2 does not. A view at
        // NO_POSITION (-1) also gets it unless the list is empty.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
