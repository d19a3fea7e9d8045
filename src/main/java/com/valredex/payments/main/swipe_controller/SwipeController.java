/*
 * Implements swipe-to-delete as an ItemTouchHelper callback that also keeps the state needed to
 * draw the red strip. During a swipe, onChildDraw records the swiped row's view and its horizontal
 * offset, and onDraw, called from an item decoration, reads them to paint under that row. onSwiped
 * and clearView set the view back to null, so nothing is drawn once a swipe ends. onSwiped maps
 * the swipe direction to one of the two SwipeControllerActions calls and passes the row's adapter
 * position.
 */
package com.valredex.payments.main.swipe_controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Swipe-to-delete for a RecyclerView. While a row is swiped, onDraw (called from an item
 * decoration) paints a red "DELETE" strip in the space it uncovers. A finished swipe puts the row
 * back and reports its position to the actions, which decide what to do with it.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    private final SwipeControllerActions actions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set only while a swipe is being drawn; null means onDraw paints nothing.
     */
    private View swipedItem;
    private float swipedDx;

    public SwipeController(SwipeControllerActions actions) {
        this.actions = actions;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // There are no drag flags, so rows can't be reordered; swipes work in both directions.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        swipedItem = null;
        // Rebinding the row brings it back; it goes only if the action removes it from the list.
        RecyclerView recyclerView = (RecyclerView) viewHolder.itemView.getParent();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
        if (direction == ItemTouchHelper.RIGHT) {
            actions.onLeftClicked(position);
        } else {
            actions.onRightClicked(position);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The super call moves the row by dX; the values kept below let onDraw fill the gap it
        // leaves.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            swipedItem = viewHolder.itemView;
            swipedDx = dX;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        swipedItem = null;
    }

    /**
     * Paints the strip under the row being swiped; call it from an ItemDecoration's onDraw.
     */
    public void onDraw(Canvas c) {
        // A swipedDx of 0 means the row is at rest, so there is no uncovered space to fill.
        if (swipedItem == null || swipedDx == 0) {
            return;
        }
        // Example: for a row spanning 0 to 1080, dX = -300 gives a strip from 780 to 1080, and dX
        // = 300 gives one from 0 to 300.
        float left = swipedDx > 0 ? swipedItem.getLeft() : swipedItem.getRight() + swipedDx;
        float right = swipedDx > 0 ? swipedItem.getLeft() + swipedDx : swipedItem.getRight();
        paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        c.drawRect(left, swipedItem.getTop(), right, swipedItem.getBottom(), paint);

        paint.setColor(Color.WHITE);
        // The size is 14 scaled pixels, so with a scaledDensity of 2 the text is 28 px.
        paint.setTextSize(swipedItem.getResources().getDisplayMetrics().scaledDensity * 14);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs are centred on the row's middle.
        float textY = (swipedItem.getTop() + swipedItem.getBottom()) / 2f - (paint.descent() + paint.ascent()) / 2f;
        c.drawText("DELETE", (left + right) / 2f, textY, paint);
    }
}
