/*
 * Wraps a plain Dialog whose content is built in code. The constructor sets every default: no
 * title, the spinner shown, the label hidden and not cancellable. Each setter changes one of these
 * on the same dialog and returns this for chaining. show and dismiss act only when the state would
 * change.
 */
package com.valredex.payments.customview.progress_bar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading overlay: a dark rounded box with a spinner and a label, shown as a dialog over the
 * screen that dims what lies behind it. Built by create(...) and the chained setters, then show()
 * and dismiss().
 */
public class ProgressView {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final ProgressBar spinner;
    private final TextView label;

    private ProgressView(Context context) {
        // Sizes are given in dp and scaled by density. At density 2, the box is at least 200 px
        // wide with 40 px of padding.
        float density = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        // Requested before setContentView, because Android requires window features to be
        // requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth((int) (100 * density));
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // A partly see-through dark grey behind white text.
        background.setColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        background.setCornerRadius(10 * density);
        box.setBackgroundDrawable(background);

        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        box.addView(spinner);

        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, (int) (10 * density), 0, 0);
        // Hidden until setLabel gives non-empty text, so an overlay with no label has no empty gap
        // under the spinner.
        label.setVisibility(View.GONE);
        box.addView(label);

        dialog.setContentView(box);
        // The window's own background is made transparent so that only the rounded box shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
    }

    public static ProgressView create(Context context) {
        return new ProgressView(context);
    }

    /**
     * SPIN_INDETERMINATE, the only style, shows the endless spinner.
     */
    public ProgressView setStyle(Style style) {
        // Any other value, including null, hides the spinner.
        spinner.setVisibility(style == Style.SPIN_INDETERMINATE ? View.VISIBLE : View.GONE);
        return this;
    }

    public ProgressView setLabel(String text) {
        label.setText(text);
        // null or "" hides the label, but text made of spaces still shows it.
        label.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * How dark the screen behind goes, from 0 (not at all) to 1 (black).
     */
    public ProgressView setDimAmount(float dimAmount) {
        Window window = dialog.getWindow();
        // dimAmount takes effect only when FLAG_DIM_BEHIND is set on the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        return this;
    }

    /**
     * Whether back closes the overlay; it is not cancellable unless this is set.
     */
    public ProgressView setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public ProgressView show() {
        // Calling show on an overlay that is already up does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // A second dismiss, or a dismiss before show, does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
