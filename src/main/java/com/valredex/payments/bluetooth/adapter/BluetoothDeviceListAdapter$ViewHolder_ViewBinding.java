/*
 * Binds a device row's name and add text views to the holder's fields by id, and clears them on
 * unbind. Every row layout the adapter inflates must hold both txtDeviceName and txtAdd, or the
 * lookups throw.
 */
package com.valredex.payments.bluetooth.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class BluetoothDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BluetoothDeviceListAdapter.ViewHolder target;

    public BluetoothDeviceListAdapter$ViewHolder_ViewBinding(BluetoothDeviceListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.txtDeviceName, "field 'name'", TextView.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.txtAdd, "field 'add'", TextView.class);
    }

    @Override
    public void unbind() {
        BluetoothDeviceListAdapter.ViewHolder target = this.target;
        // A second unbind throws because target was already cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.add = null;
    }
}
