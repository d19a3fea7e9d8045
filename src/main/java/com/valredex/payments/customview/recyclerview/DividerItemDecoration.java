/*
 * getItemOffsets reserves the space under each row, and onDraw paints the line into that space.
 * Both skip the last adapter position.
 */
package com.valredex.payments.customview.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel grey line under every row of a vertical list but the last, starting leftInset dp
 * from the list's left padding, so rows with an icon can have the line start at their text.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int leftInset;
    private final int height;

    public DividerItemDecoration(Context context, int leftInsetDp) {
        float density = context.getResources().getDisplayMetrics().density;
        leftInset = (int) (leftInsetDp * density);
        // The line thickness is the density in pixels, rounded down and never below 1. Density 3
        // gives 3 px, and 0.75 gives 1 px.
        height = Math.max(1, (int) density);
        paint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The bottom offset makes room for the line; the last row gets none.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The last row is skipped here as well, so no line is drawn into space it does not
            // have.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // The translation is added so that the line moves with a row while the row is
            // animated.
            int top = child.getBottom() + (int) child.getTranslationY();
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
