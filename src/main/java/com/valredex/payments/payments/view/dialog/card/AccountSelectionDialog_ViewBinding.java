/*
 * Connects an AccountSelectionDialog to its inflated layout: the constructor looks up the required
 * list view, stores it in the dialog's listViewOptions field and forwards each row tap to
 * onItemClick, and unbind later clears that field and detaches the listener. Bind once the layout
 * exists, and unbind only once, because a second unbind throws.
 */
package com.valredex.payments.payments.view.dialog.card;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class AccountSelectionDialog_ViewBinding implements Unbinder {
    private AccountSelectionDialog target;

    private View listViewOptionsView;

    public AccountSelectionDialog_ViewBinding(final AccountSelectionDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.listViewOptions, "field 'listViewOptions' and method 'onItemClick'");
        target.listViewOptions = Utils.castView(view, R.id.listViewOptions, "field 'listViewOptions'", ListView.class);
        listViewOptionsView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the tapped row's position is passed on; the parent view, row view and row
                // id are dropped.
                target.onItemClick(p2);
            }
        });
    }

    @Override
    public void unbind() {
        AccountSelectionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listViewOptions = null;

        ((AdapterView<?>) listViewOptionsView).setOnItemClickListener(null);
        listViewOptionsView = null;
    }
}
