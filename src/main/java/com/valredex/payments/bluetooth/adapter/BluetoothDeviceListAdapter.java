/*
 * Shows Bluetooth devices in a list adapter whose row layout and add dialog depend on a screen tag
 * string. getView inflates one of four row layouts by tag and binds a holder to it. It then sets
 * the add button to open a DialogOther that names the device kind and carries the row position.
 * The dialog is targeted at the given fragment so the result goes back there. The device list
 * passed in is the same list ArrayAdapter stores.
 */
package com.valredex.payments.bluetooth.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogOther;

import java.util.List;

public class BluetoothDeviceListAdapter extends ArrayAdapter<BluetoothDevice> {

    private Context mContext;
    private int resourceId;
    /**
     * Also given to super; getCount and getItem read it directly, so callers that change it must
     * still notify the adapter.
     */
    private List<BluetoothDevice> devices;
    Fragment fragment;
    /**
     * Chooses both layout and dialog text. It is compared case-insensitively with printerfragment,
     * barCodeScannerSettingFragment and cashDrawersFragment, and any other value falls to the
     * weighing scale branch. It must be non-null or getView throws NullPointerException.
     */
    String tag;


    public BluetoothDeviceListAdapter(Context context, int resourceId, List<BluetoothDevice> devices, String tag, Fragment fragment) {
        super(context, resourceId, devices);
        this.devices = devices;
        this.resourceId = resourceId;
        this.mContext = context;
        this.fragment=fragment;
        this.tag=tag;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it does not follow a device if the list changes order.
        return position;
    }


    public static class ViewHolder {

        TextView name;

        TextView add;

        public ViewHolder(View convertView) {
             // Fills name and add through this holder's binding class; throws if the row layout
             // lacks either view.
             ButterKnife.bind(this,convertView);
        }

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView != null) {
            // A recycled row already carries its holder in the tag, set below when the row was
            // first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            if(tag.equalsIgnoreCase("printerfragment")) {
                // Inflated with no parent, so the root layout params in the row XML are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(mContext.getResources().getLayout(R.layout.devices_list_item), null);
            }
            else if(tag.equalsIgnoreCase("barCodeScannerSettingFragment")){
                convertView = LayoutInflater.from(mContext).inflate(mContext.getResources().getLayout(R.layout.barcode_scanner_list_item), null);
            }
            else if(tag.equalsIgnoreCase("cashDrawersFragment")){
                convertView = LayoutInflater.from(mContext).inflate(mContext.getResources().getLayout(R.layout.cash_drawer_list_item), null);
            }
            else{
                convertView = LayoutInflater.from(mContext).inflate(mContext.getResources().getLayout(R.layout.weighing_scale_list_item), null);
            }
            convertView.setOnClickListener(null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // The add listener is replaced on every call, recycled rows included, because it captures
        // position; a listener kept from the row's first use would open the dialog for the wrong
        // device.
        if (this.tag.equalsIgnoreCase("printerfragment")) {
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs at click time and needs the fragment to be attached, since getActivity
                    // is dereferenced.
                    FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                    DialogOther dialog = DialogOther.newInstancePosition(
                            "ADD PRINTER",
                            "Printer Name",
                            position,
                            2);
                    // Request code 1 routes the dialog's result to the fragment, and the row
                    // position travels with the dialog.
                    dialog.setTargetFragment(fragment, 1);
                    dialog.show(fragmentManager, "dialogOther");
                }
            });
        }
        else if(tag.equalsIgnoreCase("barCodeScannerSettingFragment")){
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                    DialogOther dialog = DialogOther.newInstancePosition(
                            "ADD BARCODE SCANNER",
                            "Barcode Scanner Name",
                            position,
                            2);
                    dialog.setTargetFragment(fragment, 1);
                    dialog.show(fragmentManager, "dialogOther");
                }
            });
        }
        else if(tag.equalsIgnoreCase("cashDrawersFragment")){
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                    DialogOther dialog = DialogOther.newInstancePosition(
                            "ADD CASH DRAWER",
                            "Cash Drawer Name",
                            position,
                            2);
                    dialog.setTargetFragment(fragment, 1);
                    dialog.show(fragmentManager, "dialogOther");
                }
            });
        }
        else {
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                    DialogOther dialog = DialogOther.newInstancePosition(
                            "ADD WEIGHING SCALE",
                            "Weighing Scale Name",
                            position,
                            2);
                    dialog.setTargetFragment(fragment, 1);
                    dialog.show(fragmentManager, "dialogOther");
                }
            });
        }
        // BluetoothDevice.getName can return null, which is shown as Unknown Device rather than an
        // empty row.
        if(devices.get(position).getName()==null)
            viewHolder.name.setText("Unknown Device");
        else
            viewHolder.name.setText(devices.get(position).getName());

        return convertView;
    }

}
