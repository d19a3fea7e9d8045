/*
 * Wires a DialogCardPayment to its layout. The constructor finds each required view, casts it to
 * the expected widget type and writes it into the dialog's fields. It also attaches listeners that
 * forward confirm, close, clear-text and clear-signature taps, and the amount field's focus
 * changes, to the dialog's methods. The views that carry listeners are also kept in this object's
 * own fields, so unbind can detach them after it has nulled the dialog's fields. Butter Knife's
 * findRequiredView throws when an id is absent from the layout, so every listed id must exist
 * there before the dialog is bound.
 */
package com.valredex.payments.payments.view.dialog.card;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.signaturepad.views.SignaturePad;

public class DialogCardPayment_ViewBinding implements Unbinder {
    private DialogCardPayment target;

    /**
     * These references are separate from the dialog's fields, so unbind can still reach the views
     * after it has set the dialog's fields to null.
     */
    private View btnConfirmView;
    private View edtAmountView;
    private View imgClearTextView;
    private View txtClearView;
    private View imgCloseView;

    public DialogCardPayment_ViewBinding(final DialogCardPayment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onAddPaymentClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        // The debouncing listener ignores clicks that come right after one it has just handled, so
        // a quick double tap on confirm calls onAddPaymentClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddPaymentClicked();
            }
        });
        target.imgProcess = Utils.findRequiredViewAsType(source, R.id.imgProcess, "field 'imgProcess'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'closeDialog'");
        target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });
        target.txtMessageState = Utils.findRequiredViewAsType(source, R.id.txtMessageState, "field 'txtMessageState'", TextView.class);
        target.txtPendingAmount = Utils.findRequiredViewAsType(source, R.id.txtPendingAmount, "field 'txtPendingAmount'", TextView.class);
        target.txtSignatureHint = Utils.findRequiredViewAsType(source, R.id.txtSignatureHint, "field 'txtSignatureHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edtAmount, "field 'edtAmount' and method 'focusChanged'");
        target.edtAmount = Utils.castView(view, R.id.edtAmount, "field 'edtAmount'", EditText.class);
        edtAmountView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                // Both gaining and losing focus reach focusChanged; the boolean is true when the
                // amount field has just gained focus.
                target.focusChanged(p1);
            }
        });
        target.signatureContainer = Utils.findRequiredViewAsType(source, R.id.signatureContainer, "field 'signatureContainer'", RelativeLayout.class);
        target.signatureView = Utils.findRequiredViewAsType(source, R.id.signatureView, "field 'signatureView'", SignaturePad.class);
        target.txtAmountInputTitle = Utils.findRequiredViewAsType(source, R.id.txtAmountInputTitle, "field 'txtAmountInputTitle'", TextView.class);
        // serperatorAmount is stored as a plain View, so no cast or type check is applied to it.
        target.serperatorAmount = Utils.findRequiredView(source, R.id.serperatorAmount, "field 'serperatorAmount'");
        view = Utils.findRequiredView(source, R.id.imgClearText, "field 'imgClearText' and method 'clearText'");
        target.imgClearText = Utils.castView(view, R.id.imgClearText, "field 'imgClearText'", ImageView.class);
        imgClearTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearText();
            }
        });
        // txtClear has a click handler but no field on the dialog, so it is reachable only through
        // txtClearView here.
        view = Utils.findRequiredView(source, R.id.txtClear, "method 'clearSignature'");
        txtClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearSignature();
            }
        });
    }

    @Override
    public void unbind() {
        DialogCardPayment target = this.target;
        // A second unbind stops here with an exception instead of reaching the listener references
        // below, which are already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnConfirm = null;
        target.imgProcess = null;
        target.imgClose = null;
        target.txtMessageState = null;
        target.txtPendingAmount = null;
        target.txtSignatureHint = null;
        target.edtAmount = null;
        target.signatureContainer = null;
        target.signatureView = null;
        target.txtAmountInputTitle = null;
        target.serperatorAmount = null;
        target.imgClearText = null;

        // Removing the listeners matters because the anonymous listener classes capture target, so
        // the views would otherwise keep referring to the dialog.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        edtAmountView.setOnFocusChangeListener(null);
        edtAmountView = null;
        imgClearTextView.setOnClickListener(null);
        imgClearTextView = null;
        txtClearView.setOnClickListener(null);
        txtClearView = null;
    }
}
