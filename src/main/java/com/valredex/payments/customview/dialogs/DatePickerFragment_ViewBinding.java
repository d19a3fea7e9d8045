/*
 * Binds DatePickerFragment's calendar view and wires the cancel and close views to cancelDialog
 * and the confirm view to confirm. unbind nulls the widget field, removes the three listeners and
 * throws if called a second time.
 */
package com.valredex.payments.customview.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class DatePickerFragment_ViewBinding implements Unbinder {
    private DatePickerFragment target;

    /**
     * Only views with click listeners are kept, so unbind can detach them.
     */
    private View txtCancelView;
    private View imgCloseView;
    private View txtConfirmView;

    @UiThread
    public DatePickerFragment_ViewBinding(final DatePickerFragment target, View source) {
        this.target = target;

        View view;
        target.widget = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'widget'", MaterialCalendarView.class);
        view = Utils.findRequiredView(source, R.id.txtCancel, "method 'cancelDialog'");
        txtCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelDialog();
            }
        });
        // A second view leads to the same cancelDialog action as txtCancel.
        view = Utils.findRequiredView(source, R.id.imgClose, "method 'cancelDialog'");
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtConfirm, "method 'confirm'");
        txtConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DatePickerFragment target = this.target;
        // A second unbind call throws here instead of dereferencing the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.widget = null;

        txtCancelView.setOnClickListener(null);
        txtCancelView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        txtConfirmView.setOnClickListener(null);
        txtConfirmView = null;
    }
}
