/*
 * Draws a row's indent as coloured beams whose total width grows with the level. setLevel stores
 * the depth and asks for a new measure and draw, onMeasure makes the view 16dp wide per level, and
 * onDraw paints one beam centred in each 16dp slot.
 */
package com.valredex.payments.customview.category_list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indent of a tree row: one thin vertical beam per level, in a colour of its own, so a row at
 * level 2 is preceded by two beams and a top row by none.
 */
public class LevelBeamView extends View {
    /**
     * Colours are reused in turn, so the sixth beam of a row at level 6 or deeper takes the first
     * colour again.
     */
    private static final int[] COLORS = {
            Color.rgb(0x34, 0x98, 0xDB), Color.rgb(0x5C, 0xB9, 0x79), Color.rgb(0xF3, 0x9C, 0x12),
            Color.rgb(0x9B, 0x59, 0xB6), Color.rgb(0xE7, 0x4C, 0x3C)};
    private final Paint paint = new Paint();
    private int level;

    public LevelBeamView(Context context) {
        super(context);
    }

    public LevelBeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelBeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLevel(int level) {
        if (this.level != level) {
            this.level = level;
            // The width depends on the level, so a change needs a new layout as well as a redraw;
            // an unchanged level skips both.
            requestLayout();
            invalidate();
        }
    }

    private float step() {
        return 16 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact or at-most width from the parent override level × 16dp, and
        // level 0 asks for no width at all.
        setMeasuredDimension(resolveSize((int) (step() * level), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float beam = 3 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < level; i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            // Each 3dp beam is centred in its 16dp slot: at density 2 the slot is 32px and the
            // beam 6px, so the second beam (i = 1) runs from x = 32 + 13 = 45 to 51.
            float x = step() * i + (step() - beam) / 2;
            canvas.drawRect(x, 0, x + beam, getHeight(), paint);
        }
    }
}
