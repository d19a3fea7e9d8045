/*
 * Connects the notification dialog's layout to its fields for ButterKnife. The constructor finds
 * three required views by id and assigns them to the target, and it sends btnCancel clicks to
 * cancelPayment. unbind clears all of this again, and it can run only once.
 */
package com.valredex.payments.payments.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogNotificationPayment_ViewBinding implements Unbinder {
    private DialogNotificationPayment target;

    private View btnCancelView;

    public DialogNotificationPayment_ViewBinding(final DialogNotificationPayment target, View source) {
        this.target = target;

        View view;
        target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
        target.imgTransactionType = Utils.findRequiredViewAsType(source, R.id.imgTransactionType, "field 'imgTransactionType'", ImageView.class);
        target.txtTransactionType = Utils.findRequiredViewAsType(source, R.id.txtTransactionType, "field 'txtTransactionType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancelPayment'");
        btnCancelView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one
        // tap opens a single confirmation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancelPayment();
            }
        });
    }

    @Override
    public void unbind() {
        DialogNotificationPayment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtHeading = null;
        target.imgTransactionType = null;
        target.txtTransactionType = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
