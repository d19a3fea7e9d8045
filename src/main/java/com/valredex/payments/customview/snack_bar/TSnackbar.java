/*
 * A bar built in code as a LinearLayout holding one TextView. make finds the frame to show it in;
 * show attaches it to that frame and starts the hide timer; dismiss cancels the timer and detaches
 * it. The bar, its parent and its duration are fixed when it is made, and calling show again
 * restarts the timer.
 */
package com.valredex.payments.customview.snack_bar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredex.payments.R;

/**
 * A message bar across the top of a screen. make() takes a view of the screen (its content frame
 * or any view inside it) and a duration: LENGTH_INDEFINITE stays until dismiss(), the others hide
 * the bar by themselves. getView() is the bar, whose text view has the id R.id.snackbar_text.
 */
public class TSnackbar {
    /**
     * These three values pick a preset length; show uses any other value as milliseconds.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView textView;
    private final int duration;
    /**
     * Tied to the main looper so that the hide runs on the UI thread, where the view can be
     * removed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable, so removeCallbacks can cancel a pending hide before it fires.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        float density = parent.getResources().getDisplayMetrics().density;
        view = new LinearLayout(parent.getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        int padding = (int) (12 * density);
        view.setPadding(padding, padding, padding, padding);
        textView = new TextView(parent.getContext());
        // The fixed id lets a caller find the text through getView().
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findFrame(view), text, duration);
    }

    /**
     * The nearest frame at or above view, as the screen's content frame is, so the bar overlays
     * the screen instead of taking part in another layout.
     */
    private static ViewGroup findFrame(View view) {
        // Holds the outermost ViewGroup seen, because each one found overwrites it. It is used
        // only if no FrameLayout lies on the way up.
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof ViewGroup) {
                fallback = (ViewGroup) view;
            }
            // The climb stops at the first parent that is not a View, such as the view root.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (fallback == null) {
            // A lone view with no ViewGroup at or above it cannot host the bar.
            throw new IllegalArgumentException("No parent to show the bar in");
        }
        return fallback;
    }

    /**
     * Puts an icon, sized to sizeDp, in front of the text.
     */
    public TSnackbar setIconLeft(int drawableRes, float sizeDp) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        // A missing drawable skips the sizing, and the call below then clears any icon already
        // set.
        if (drawable != null) {
            int size = (int) (sizeDp * view.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
            textView.setCompoundDrawablePadding((int) (8 * view.getResources().getDisplayMetrics().density));
        }
        textView.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        if (view.getParent() == null) {
            // In a FrameLayout the bar is pinned to the top; any other parent places it by its own
            // rules.
            ViewGroup.LayoutParams params = parent instanceof FrameLayout
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.addView(view, params);
        }
        // Showing again cancels the earlier timer, so the full length counts from the latest show.
        handler.removeCallbacks(hide);
        if (duration != LENGTH_INDEFINITE) {
            // LENGTH_SHORT waits 1500 ms and LENGTH_LONG waits 2750 ms, while a value such as 4000
            // waits 4000 ms.
            handler.postDelayed(hide, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    public void dismiss() {
        // Cancels a pending hide so it cannot run later. The view is removed only if it is still
        // attached.
        handler.removeCallbacks(hide);
        if (view.getParent() != null) {
            parent.removeView(view);
        }
    }
}
