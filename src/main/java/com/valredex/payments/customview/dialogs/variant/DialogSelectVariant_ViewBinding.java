/*
 * Wires the variant dialog's views to its fields and methods. A list item click calls
 * onVariantSelected with the clicked position, and taps on the clear, close and confirm views call
 * clearSearchText, closeDialog and confirm. The views that get listeners are also kept here, so
 * unbind can detach those listeners and clear the dialog's fields.
 */
package com.valredex.payments.customview.dialogs.variant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomEditText;

public class DialogSelectVariant_ViewBinding implements Unbinder {
    private DialogSelectVariant target;

    /**
     * These views are kept only so unbind can remove the listeners set on them.
     */
    private View listViewVariantView;
    private View imgClearTextView;
    private View imgCloseView;
    private View btnConfirmView;

    @UiThread
    public DialogSelectVariant_ViewBinding(final DialogSelectVariant target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.listViewVariant, "field 'listViewVariant' and method 'onVariantSelected'");
        target.listViewVariant = Utils.castView(view, R.id.listViewVariant, "field 'listViewVariant'", ListView.class);
        listViewVariantView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onVariantSelected(position);
            }
        });
        target.edtSearchVariation = Utils.findRequiredViewAsType(source, R.id.edtSearchVariation, "field 'edtSearchVariation'", CustomEditText.class);
        view = Utils.findRequiredView(source, R.id.imgClearText, "field 'imgClearText' and method 'clearSearchText'");
        target.imgClearText = Utils.castView(view, R.id.imgClearText, "field 'imgClearText'", ImageView.class);
        imgClearTextView = view;
        // The button listeners debounce clicks, so a fast second tap is dropped instead of running
        // the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clearSearchText();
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
        view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogSelectVariant target = this.target;
        // Calling unbind twice fails here, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listViewVariant = null;
        target.edtSearchVariation = null;
        target.imgClearText = null;

        ((AdapterView<?>) listViewVariantView).setOnItemClickListener(null);
        listViewVariantView = null;
        imgClearTextView.setOnClickListener(null);
        imgClearTextView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
