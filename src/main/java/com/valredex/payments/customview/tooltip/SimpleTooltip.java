/*
 * Builds a tooltip popup from Builder settings and places it beside an anchor. The constructor
 * resolves gravity to one side, picks the content view, sets its text and padding, and lays the
 * content and an optional arrow out in a LinearLayout inside a PopupWindow. show() then measures
 * that layout against the screen width, works out the popup's screen position from the anchor's
 * location, moves the arrow over the anchor's centre, and shows the popup. Anchor, margin,
 * overlap, maxWidth and animated are read from the Builder only in show(), so changing them on the
 * Builder after build still affects later calls.
 */
package com.valredex.payments.customview.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A balloon shown next to an anchor view in a PopupWindow, with an ArrowDrawable pointing at the
 * anchor's centre. The content is a layout or view given to the Builder, whose text view gets the
 * Builder's text; with none, the text alone is shown. gravity places the balloon above, below or
 * beside the anchor; with overlap the balloon starts at the anchor's middle instead of its edge.
 */
public class SimpleTooltip {
    private final Builder builder;
    private final PopupWindow mPopupWindow;
    /**
     * Holds the content and arrow in a column for top or bottom, and in a row for left or right.
     */
    private final LinearLayout container;
    private final View contentView;
    private final ImageView arrowView;
    /**
     * One of Gravity.TOP, BOTTOM, LEFT or RIGHT.
     */
    private final int side;

    private SimpleTooltip(final Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;

        // Vertical gravity wins. Otherwise START and END are read as left-to-right, so START
        // becomes LEFT, and anything else falls back to BOTTOM. Examples: TOP | END gives TOP,
        // START | CENTER_VERTICAL gives LEFT, and CENTER gives BOTTOM.
        int vertical = builder.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = Gravity.getAbsoluteGravity(builder.gravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK;
        side = vertical == Gravity.TOP || vertical == Gravity.BOTTOM ? vertical
                : horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : Gravity.BOTTOM;

        // A given view takes precedence over a layout, which takes precedence over a plain white
        // text view.
        if (builder.contentView != null) {
            contentView = builder.contentView;
        } else if (builder.contentLayout != 0) {
            // Inflated with no parent, so the layout root's own params are dropped and the content
            // wraps its size below.
            contentView = LayoutInflater.from(context).inflate(builder.contentLayout, null);
        } else {
            TextView textView = new TextView(context);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.BLACK);
            contentView = textView;
        }
        // With a textViewId of 0, the text goes into the content itself.
        View textView = builder.textViewId != 0 ? contentView.findViewById(builder.textViewId) : contentView;
        // The text is set only when the target is a TextView; otherwise, or with no text, the
        // content keeps what it has.
        if (builder.text != null && textView instanceof TextView) {
            ((TextView) textView).setText(builder.text);
        }
        // The content keeps its own padding unless one is given.
        if (builder.padding >= 0) {
            // Padding is in pixels, cut to an int, and the same on all four sides.
            int padding = (int) builder.padding;
            contentView.setPadding(padding, padding, padding, padding);
        }

        boolean sideways = side == Gravity.LEFT || side == Gravity.RIGHT;
        container = new LinearLayout(context);
        container.setOrientation(sideways ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (builder.showArrow) {
            // The arrow points back at the anchor: up from a balloon below it, and so on.
            int direction = builder.arrowDirection != ArrowDrawable.AUTO ? builder.arrowDirection
                    : side == Gravity.TOP ? ArrowDrawable.BOTTOM : side == Gravity.BOTTOM ? ArrowDrawable.TOP
                    : side == Gravity.LEFT ? ArrowDrawable.RIGHT : ArrowDrawable.LEFT;
            arrowView = new ImageView(context);
            arrowView.setImageDrawable(new ArrowDrawable(builder.arrowColor, builder.arrowStrokeColor, direction));
            // Sizes are in dp; at density 2 the arrow is 32 px long and 16 px deep.
            int length = (int) (16 * density);
            int depth = (int) (8 * density);
            // Sideways the arrow stands upright, depth wide and length tall.
            LinearLayout.LayoutParams params = sideways
                    ? new LinearLayout.LayoutParams(depth, length) : new LinearLayout.LayoutParams(length, depth);
            arrowView.setLayoutParams(params);
        } else {
            arrowView = null;
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The arrow is placed on the side of the content that faces the anchor.
        if (side == Gravity.TOP || side == Gravity.LEFT) {
            container.addView(contentView, contentParams);
            if (arrowView != null) container.addView(arrowView);
        } else {
            if (arrowView != null) container.addView(arrowView);
            container.addView(contentView, contentParams);
        }

        mPopupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is what lets a touch outside reach the popup and close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With dismissOnOutsideTouch true, a touch outside the popup dismisses it.
        mPopupWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        // Lets the popup extend past the screen edges instead of being pushed back inside.
        mPopupWindow.setClippingEnabled(false);
        if (builder.dismissOnInsideTouch) {
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the content still handle the touch; the popup is
                    // dismissed when it ends.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Searches only the content, not the arrow or the container.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public PopupWindow getmPopupWindow() {
        return mPopupWindow;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void show() {
        View anchor = builder.anchorView;
        // Before the root has been laid out its width is 0, so the display width is used instead.
        int screenWidth = anchor.getRootView().getWidth() > 0 ? anchor.getRootView().getWidth()
                : anchor.getResources().getDisplayMetrics().widthPixels;
        // Example: a maxWidth of 600 on a 1080 px screen gives a 600 px limit; a maxWidth of 0
        // means only the screen limits the width.
        int widthLimit = builder.maxWidth > 0 ? Math.min((int) builder.maxWidth, screenWidth) : screenWidth;
        // Height is unlimited, so long text grows the balloon downward rather than being cut.
        container.measure(View.MeasureSpec.makeMeasureSpec(widthLimit, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        // The popup is sized to the measured layout because the position maths below depends on
        // that exact size.
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorCenterX = location[0] + anchor.getWidth() / 2;
        int anchorCenterY = location[1] + anchor.getHeight() / 2;
        int margin = (int) builder.margin;
        int x;
        int y;
        switch (side) {
            case Gravity.TOP:
                // Example for the bottom case: an anchor at (100, 500) sized 200 by 80, a 300 by
                // 120 balloon and a margin of 10 give y = 590 and x = 200 - 150 = 50. With
                // overlap, the balloon's near edge sits at the anchor's centre and margin is
                // ignored.
                y = (builder.overlap ? anchorCenterY : location[1] - margin) - height;
                x = anchorCenterX - width / 2;
                break;
            case Gravity.LEFT:
                x = (builder.overlap ? anchorCenterX : location[0] - margin) - width;
                y = anchorCenterY - height / 2;
                break;
            case Gravity.RIGHT:
                x = builder.overlap ? anchorCenterX : location[0] + anchor.getWidth() + margin;
                y = anchorCenterY - height / 2;
                break;
            default:
                y = builder.overlap ? anchorCenterY : location[1] + anchor.getHeight() + margin;
                x = anchorCenterX - width / 2;
                break;
        }
        if (side == Gravity.TOP || side == Gravity.BOTTOM) {
            // Only top and bottom balloons are kept on screen sideways. Example: anchor centre
            // 1050, width 300 and screen 1080 give x 900, which is capped at 780.
            x = Math.max(0, Math.min(x, screenWidth - width));
        }
        if (arrowView != null) {
            // The arrow is moved along the balloon's edge to sit at the anchor's centre.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
            if (side == Gravity.TOP || side == Gravity.BOTTOM) {
                // Continuing the example with a 32 px arrow: 1050 - 780 - 16 = 254, which is
                // within 0 to 268. The clamp keeps the arrow inside the measured width, so the
                // popup size stays correct.
                params.leftMargin = Math.max(0, Math.min(anchorCenterX - x - params.width / 2, width - params.width));
            } else {
                params.topMargin = Math.max(0, Math.min(anchorCenterY - y - params.height / 2, height - params.height));
            }
            arrowView.setLayoutParams(params);
        }
        if (builder.animated) {
            // Fades in from transparent over 300 ms.
            container.setAlpha(0f);
            container.animate().alpha(1f).setDuration(300).start();
        }
        // NO_GRAVITY makes x and y the popup's top-left corner; the anchor's root view supplies
        // the window to attach to.
        mPopupWindow.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, x, y);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        /**
         * BOTTOM is used until gravity names a side.
         */
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private int contentLayout;
        private View contentView;
        private int textViewId;
        /**
         * A negative value keeps the content's own padding.
         */
        private float padding = -1;
        /**
         * Gap in pixels between the anchor's edge and the balloon; unused with overlap.
         */
        private float margin;
        private boolean showArrow = true;
        private int arrowColor = Color.WHITE;
        private int arrowStrokeColor = Color.GRAY;
        private int arrowDirection = ArrowDrawable.AUTO;
        private boolean overlap;
        /**
         * Pixels; 0 or less leaves only the screen width as the limit.
         */
        private float maxWidth;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        /**
         * The balloon's content is this layout; the text goes into its view textViewId.
         */
        public Builder contentView(int layoutRes, int textViewId) {
            this.contentLayout = layoutRes;
            this.textViewId = textViewId;
            return this;
        }

        /**
         * The balloon's content is this view; a textViewId of 0 means it takes no text.
         */
        public Builder contentView(View contentView, int textViewId) {
            this.contentView = contentView;
            this.textViewId = textViewId;
            return this;
        }

        public Builder padding(float padding) {
            this.padding = padding;
            return this;
        }

        public Builder margin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder arrowStrokeColor(int arrowStrokeColor) {
            this.arrowStrokeColor = arrowStrokeColor;
            return this;
        }

        /**
         * One of ArrowDrawable's LEFT 0, TOP 1, RIGHT 2, BOTTOM 3; by default it follows gravity.
         */
        public Builder arrowDirection(int arrowDirection) {
            this.arrowDirection = arrowDirection;
            return this;
        }

        public Builder overlap(boolean overlap) {
            this.overlap = overlap;
            return this;
        }

        public Builder maxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public SimpleTooltip build() {
            // show() places the popup from the anchor, so a tooltip cannot be built without one.
            if (anchorView == null) {
                throw new IllegalArgumentException("The tooltip needs an anchor view");
            }
            return new SimpleTooltip(this);
        }
    }
}
