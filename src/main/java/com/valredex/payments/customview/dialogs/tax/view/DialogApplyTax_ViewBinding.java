/*
 * Wires `DialogApplyTax` to its layout. It fills the dialog's view fields from the inflated root
 * and routes the select-all, save and back clicks to the matching dialog methods. `unbind` undoes
 * both steps.
 */
package com.valredex.payments.customview.dialogs.tax.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * Each click target is kept in a field so `unbind` can detach its listener later.
 */
public class DialogApplyTax_ViewBinding implements Unbinder {
    private DialogApplyTax target;

    private View selectAllClickView;
    private View saveClickView;
    private View backClickView;

    @UiThread
    public DialogApplyTax_ViewBinding(final DialogApplyTax target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the stated type, so a layout missing one of
        // these ids fails at bind time and not at first use.
        target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rvProducts, "field 'rvProducts'", RecyclerView.class);
        target.enableTaxForCashRegister = Utils.findRequiredViewAsType(source, R.id.enableTaxForCashRegister, "field 'enableTaxForCashRegister'", SwitchCompat.class);
        target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.txtSelectAll, "field 'txtSelectAll' and method 'selectAllProducts'");
        target.txtSelectAll = Utils.castView(view, R.id.txtSelectAll, "field 'txtSelectAll'", TextView.class);
        selectAllClickView = view;
        // The debouncing listener drops clicks that come in quick succession, so one tap runs
        // `selectAllProducts` once; the clicked view is cast to `TextView` as its parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectAllProducts(Utils.castParam(clicked, "doClick", 0, "selectAllProducts", 0, TextView.class));
            }
        });
        // The save and back buttons are only used for clicks and are not stored on the dialog.
        view = Utils.findRequiredView(source, R.id.btnSave, "method 'save'");
        saveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.save();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'backButtonPressed'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backButtonPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogApplyTax target = this.target;
        // A second `unbind` is rejected because `target` is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvProducts = null;
        target.enableTaxForCashRegister = null;
        target.txtHeading = null;
        target.edtSearch = null;
        target.txtSelectAll = null;

        // Listeners are removed before the views are dropped, so the views no longer hold
        // references back into the dialog.
        selectAllClickView.setOnClickListener(null);
        selectAllClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
