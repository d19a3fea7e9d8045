/*
 * Fills a ManufactureAdapter row holder's name text and tick image from the row view by id,
 * failing if either is missing. unbind nulls both and rejects a second call.
 */
package com.valredex.payments.customview.dialogs.manufacture.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ManufactureAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ManufactureAdapter.ViewHolder target;

    public ManufactureAdapter$ViewHolder_ViewBinding(ManufactureAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup checks the widget type as well as presence, so a wrong type in the row
        // layout also fails here.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.imgSelected = Utils.findRequiredViewAsType(source, R.id.imgSelected, "field 'imgSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        ManufactureAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;
        target.imgSelected = null;
    }
}
