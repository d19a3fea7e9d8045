/*
 * Wires the four views of a cash drawer row into CashDrawerListAdapter.ViewHolder by id and clears
 * them again in unbind.
 */
package com.valredex.payments.setting.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * ButterKnife binding for the row holder, created by ButterKnife.bind in the ViewHolder
 * constructor.
 */
public class CashDrawerListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind, which uses it once and then sets it to null.
     */
    private CashDrawerListAdapter.ViewHolder target;

    @UiThread
    public CashDrawerListAdapter$ViewHolder_ViewBinding(CashDrawerListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so the row layout must contain all four ids or binding throws.
        target.txtPrinterName = Utils.findRequiredViewAsType(source, R.id.txtPrinterName, "field 'txtPrinterName'", TextView.class);
        // The quoted text only names the field in the exception message when a view is missing or
        // has another type.
        target.txtPrinterModel = Utils.findRequiredViewAsType(source, R.id.txtPrinterModel, "field 'txtPrinterModel'", TextView.class);
        target.imgEditPrinter = Utils.findRequiredViewAsType(source, R.id.imgEditPrinter, "field 'imgEditPrinter'", ImageView.class);
        target.imgDeletePrinter = Utils.findRequiredViewAsType(source, R.id.imgDeletePrinter, "field 'imgDeletePrinter'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashDrawerListAdapter.ViewHolder target = this.target;
        // unbind may run only once; a second call throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated call hits the check above.
        this.target = null;

        // Nulling the fields drops the holder's references to the row views.
        target.txtPrinterName = null;
        target.txtPrinterModel = null;
        target.imgEditPrinter = null;
        target.imgDeletePrinter = null;
    }
}
