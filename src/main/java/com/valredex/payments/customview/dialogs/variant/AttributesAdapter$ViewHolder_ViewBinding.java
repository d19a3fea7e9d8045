/*
 * Connects one attribute row's views to its holder. The constructor finds the name field and the
 * remove icon in the row view and stores them on the holder, and unbind clears them again.
 */
package com.valredex.payments.customview.dialogs.variant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class AttributesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AttributesAdapter.ViewHolder target;

    @UiThread
    public AttributesAdapter$ViewHolder_ViewBinding(AttributesAdapter.ViewHolder target, View source) {
        this.target = target;

        target.edtAttributeName = Utils.findRequiredViewAsType(source, R.id.edtAttributeName, "field 'edtAttributeName'", EditText.class);
        target.imgRemoveAttribute = Utils.findRequiredViewAsType(source, R.id.imgRemoveAttribute, "field 'imgRemoveAttribute'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttributesAdapter.ViewHolder target = this.target;
        // A second unbind call fails here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtAttributeName = null;
        target.imgRemoveAttribute = null;
    }
}
