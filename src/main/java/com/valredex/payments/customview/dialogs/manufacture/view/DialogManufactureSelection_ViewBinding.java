/*
 * Connects the dialog's layout to DialogManufactureSelection. It looks up the list and content
 * views by id and routes the done and close buttons to their handlers. A lookup throws if its id
 * is missing from the layout. unbind reverses all of this and may run only once.
 */
package com.valredex.payments.customview.dialogs.manufacture.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogManufactureSelection_ViewBinding implements Unbinder {
    private DialogManufactureSelection target;

    private View btnDoneView;

    private View imgCloseView;

    public DialogManufactureSelection_ViewBinding(final DialogManufactureSelection target, View source) {
        this.target = target;

        View view;
        target.rvManufacture = Utils.findRequiredViewAsType(source, R.id.rvManufacture, "field 'rvManufacture'", RecyclerView.class);
        target.parentLayout = Utils.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
        view = Utils.findRequiredView(source, R.id.btnDone, "method 'onDoneButtonClicked'");
        btnDoneView = view;
        // Debounced listener: a second tap arriving before clicks are re-enabled on the main
        // thread is ignored, so done does not fire twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDoneButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.closeDialog();
            }
        });
    }

    @Override
    public void unbind() {
        DialogManufactureSelection target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail the check above; the listeners are then
        // detached so the buttons hold no reference to the fragment.
        this.target = null;

        target.rvManufacture = null;
        target.parentLayout = null;

        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
    }
}
