/*
 * Connects the Bharat QR activation layout to its fields and click handlers for ButterKnife. The
 * constructor assigns five required views to the target. It also sends clicks on the entity type
 * to showSelection, on the confirm button to send, and on the close icon to closeDialog. unbind
 * nulls the fields, removes the three listeners, and throws if it is called a second time.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogBharatQRActivation_ViewBinding implements Unbinder {
    private DialogBharatQRActivation target;

    private View txtEntityTypeView;
    private View btnConfirmView;
    private View imgCloseView;

    public DialogBharatQRActivation_ViewBinding(final DialogBharatQRActivation target, View source) {
        this.target = target;

        View view;
        target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txtCompanyName, "field 'txtCompanyName'", TextView.class);
        // txtEntityType is both a field and a click target. It is found once, cast for the field,
        // and kept for removing its listener.
        view = Utils.findRequiredView(source, R.id.txtEntityType, "field 'txtEntityType' and method 'showSelection'");
        target.txtEntityType = Utils.castView(view, R.id.txtEntityType, "field 'txtEntityType'", TextView.class);
        txtEntityTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showSelection();
            }
        });
        target.edtAadhaarNumber = Utils.findRequiredViewAsType(source, R.id.edtAadhaarNumber, "field 'edtAadhaarNumber'", EditText.class);
        target.edtPanNumber = Utils.findRequiredViewAsType(source, R.id.edtPanNumber, "field 'edtPanNumber'", EditText.class);
        target.edtGSTIN = Utils.findRequiredViewAsType(source, R.id.edtGSTIN, "field 'edtGSTIN'", EditText.class);
        // Confirm clicks are debounced, so a quick double tap sends one activation request rather
        // than two.
        view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'send'");
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.send();
            }
        });
        // The close icon only dismisses the dialog and sends nothing to the presenter.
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
        DialogBharatQRActivation target = this.target;
        // target is cleared first, so any later unbind call fails on this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCompanyName = null;
        target.txtEntityType = null;
        target.edtAadhaarNumber = null;
        target.edtPanNumber = null;
        target.edtGSTIN = null;

        // Each listener is removed before its view reference is dropped, so the views stop calling
        // into the fragment.
        txtEntityTypeView.setOnClickListener(null);
        txtEntityTypeView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
    }
}
