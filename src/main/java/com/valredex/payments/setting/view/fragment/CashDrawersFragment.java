/*
 * Lets the user pick a cash drawer type, scan for nearby Bluetooth devices and save one device as
 * the cash drawer for that type. Saved drawers are stored as a JSON array of DevicePrinter under
 * the "CashDrawer" key in the "Device" preferences; the full list is loaded in onCreateView, and
 * the entries whose type matches the text of txtDetectCashDrawer are shown. Tapping the detect
 * button registers a discovery receiver and starts a scan, so onDeviceFound fills the device list
 * and onDiscoveryFinished unregisters the receiver and restores the button. Dialog callbacks then
 * add, rename or remove entries, and each change rewrites the stored JSON.
 */
package com.valredex.payments.setting.view.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.bluetooth.adapter.BluetoothDeviceListAdapter;
import com.valredex.payments.bluetooth.broadcasts.FoundDeviceReceiver;
import com.valredex.payments.bluetooth.classes.SimpleBluetooth;
import com.valredex.payments.bluetooth.utils.BluetoothUtility;
import com.valredex.payments.bluetooth.utils.SimpleBluetoothListener;
import com.valredex.payments.customview.dialogs.DialogOther;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.model.settings.DevicePrinter;
import com.valredex.payments.setting.view.adapter.CashDrawerListAdapter;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CashDrawersFragment extends BaseFragment implements
        DialogOther.IDialogOtherCallback,
        FoundDeviceReceiver.FoundDeviceReceiverCallBack,
        DialogSelection.IDialogSelectionCallback,
        CashDrawerListAdapter.ICashDrawerListAdapter {

    /**
     * Intent extra key read in onActivityResult for the MAC address of a scanned device.
     */
    public final static String DEVICE_ADDRESS_EXTRA = "deviceAddressExtra";
    private static final int SCAN_REQUEST = 1;

    /**
     * View fields are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    ListView cashdrawerListview;
    ListView bluetoothListview;

    Button btnDetectCashDrawer;

    ProgressBar pbIndicator;
    TextView txtDetectCashDrawer;

    TextView txtNoDeviceFound;

    /**
     * Paired devices at first, then the list cleared and refilled during a scan; a dialog position
     * in the add path indexes this list.
     */
    private List<BluetoothDevice> bluetoothDevices;
    private BluetoothDeviceListAdapter bluetoothDevicesAdapter;
    private CashDrawerListAdapter cashDrawerListAdapter;

    /**
     * Every stored drawer of every type; this whole list is what gets written back to preferences.
     */
    private ArrayList<DevicePrinter> cashdrawerList = new ArrayList<DevicePrinter>();
    /**
     * Entries from cashdrawerList whose type equals the current selection, ignoring case; the
     * drawer adapter shows this list, so edits must update both lists.
     */
    private ArrayList<DevicePrinter> filteredCashDrawerList = new ArrayList<DevicePrinter>();
    private SharedPreferences sharedPreferences;
    private String[] printers;

    private SimpleBluetooth simpleBluetooth;

    private FoundDeviceReceiver foundDeviceReceiver;
    /**
     * Set true on connect and false when data arrives; disconnect only logs.
     */
    private boolean isConnected;
    private String curMacAddress;

    public CashDrawersFragment() {
        // Required empty public constructor
    }

    @Override
    public void handleDialogOtherCallback(String macAddress) {
    }

    @Override
    public void handleCallbackForCityOrState(String selectedString, int selectionType, int id) {

    }

    @Override
    public void saveSettings() {

    }

    @Override
    public void handleDialogSelctionCallback(String selectedString, int position, int from) {

    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be bound before the try block, which reads txtDetectCashDrawer and fills
        // the list views.
        View view = mInflater.inflate(R.layout.fragment_cash_drawers, container, false);
        ButterKnife.bind(this, view);

        ValredexApplication.getInstance().trackScreenView("Cash Drawer Setting Screen");
        final FragmentManager mFragmentManager = this.getFragmentManager();
        try {
            sharedPreferences = ValredexApplication.getInstance().getSharedPreferences("Device", Context.MODE_PRIVATE);
            String store = sharedPreferences.getString("CashDrawer", "");

            // With no stored string the list stays empty, so the loop below adds nothing and the
            // "no device" text is shown.
            cashdrawerList = new ArrayList<DevicePrinter>();
            if (!TextUtils.isEmpty(store)) {
                Gson gson = new Gson();
                cashdrawerList = gson.fromJson(store, new TypeToken<List<DevicePrinter>>() {
                }.getType());
            }

            // The filter type is whatever text the layout puts in txtDetectCashDrawer at this
            // point, because no selection has been made yet.
            for (DevicePrinter dp : cashdrawerList) {
                if (dp.getPrinterType().equalsIgnoreCase(txtDetectCashDrawer.getText().toString())) {
                    filteredCashDrawerList.add(dp);
                }
            }
            if (filteredCashDrawerList.size() == 0) {
                txtNoDeviceFound.setVisibility(View.VISIBLE);
            } else {
                txtNoDeviceFound.setVisibility(View.GONE);
            }

            cashDrawerListAdapter = new CashDrawerListAdapter(this, filteredCashDrawerList, mFragmentManager, this);
            cashdrawerListview.setAdapter(cashDrawerListAdapter);
            Utility.setListViewHeightBasedOnChildren(cashdrawerListview, 2);
        } catch (Exception e) {
            System.out.println("Error :" + e);
        }

        // Bluetooth is set up after the drawer list and before populateList, which reads paired
        // devices through simpleBluetooth.
        simpleBluetooth = new SimpleBluetooth(getActivity(), new SimpleBluetoothListener() {
            @Override
            public void onBluetoothDataReceived(byte[] bytes, String data) {
                isConnected = false;
                Logger.w("SIMPLEBT", "Data received");
            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                isConnected = true;
                Logger.w("SIMPLEBT", "Device connected");
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {
                Logger.w("SIMPLEBT", "Device disconnected");
            }
        });

        simpleBluetooth.initializeSimpleBluetooth();
        simpleBluetooth.setInputStreamType(BluetoothUtility.InputStreamType.BUFFERED);

        populateList();

        return view;
    }

    @SuppressWarnings("unused")
    public boolean onTouch(View v, MotionEvent event) {
        // Stops parent views from taking over the touch so a list can scroll inside a scrolling
        // parent; returning false leaves the list to handle the event itself.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings("unused")
    public void detectCashDrawer() {
        // The receiver is kept in a field so onDiscoveryFinished or onDestroyView can unregister
        // it.
        foundDeviceReceiver = FoundDeviceReceiver.register(getActivity(), this);
        bluetoothDevices.clear();

        pbIndicator.setVisibility(View.VISIBLE);
        bluetoothListview.setVisibility(View.GONE);
        // The button stays hidden and disabled until onDiscoveryFinished, which blocks starting a
        // second scan while one is running.
        btnDetectCashDrawer.setEnabled(false);
        btnDetectCashDrawer.setVisibility(View.GONE);

        simpleBluetooth.scan();
    }

    @SuppressWarnings("unused")
    public void detectDefaultCashDrawer() {
        final FragmentManager mFragmentManager = this.getFragmentManager();
        printers = getResources().getStringArray(R.array.printer);

        // The chosen type sets txtDetectCashDrawer in handleCallbackForDevicePrinter, which
        // changes both the filter and the naming rule used in onDeviceFound.
        DialogSelection newFragment = DialogSelection.newInstanceForDevicePrinters(printers, 4);
        newFragment.setTargetFragment(this, 4);
        newFragment.show(mFragmentManager, "dialogSelection");
    }

    private void populateList() {
        /* Initialize array */
        bluetoothDevices = new ArrayList<>();

        // The empty list made on the line above is replaced by the paired devices, and the adapter
        // is built on this list.
        bluetoothDevices = simpleBluetooth.getBluetoothUtility().getPairedDevices();

        bluetoothDevicesAdapter = new BluetoothDeviceListAdapter(
                getActivity(), R.layout.devices_list_item, bluetoothDevices, "cashDrawersFragment", this);
        bluetoothListview.setAdapter(bluetoothDevicesAdapter);
    }

    public boolean checkDevicePaired(BluetoothDevice inDevice) {
        return simpleBluetooth.getBluetoothUtility().checkIfPaired(inDevice);
    }

    @Override
    public void onDiscoveryFinished() {
        // After this unregister the field is cleared, so onDestroyView does not unregister it
        // again.
        getActivity().unregisterReceiver(foundDeviceReceiver);
        foundDeviceReceiver = null;

        // Undoes the hiding and disabling done in detectCashDrawer; the progress bar is hidden
        // only if it is still on screen.
        btnDetectCashDrawer.setVisibility(View.VISIBLE);
        btnDetectCashDrawer.setEnabled(true);
        if (pbIndicator.isShown()) {
            pbIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        if (device != null) {
            // For the "StarPrinter" type only devices whose name contains "STAR" in any case are
            // listed, so "Star TSP100" matches while unnamed devices are skipped; every other type
            // lists each found device.
            if (txtDetectCashDrawer.getText().toString().equals("StarPrinter")) {
                if ((device.getName() != null) && (device.getName().toUpperCase().contains("STAR"))) {
                    bluetoothListview.setVisibility(View.VISIBLE);
                    btnDetectCashDrawer.setEnabled(true);
                    bluetoothDevicesAdapter.add(device);
                    bluetoothDevicesAdapter.notifyDataSetChanged();
                    Utility.setListViewHeightBasedOnChildren(bluetoothListview, 4);
                }
            } else {
                bluetoothListview.setVisibility(View.VISIBLE);
                btnDetectCashDrawer.setEnabled(true);
                bluetoothDevicesAdapter.add(device);
                bluetoothDevicesAdapter.notifyDataSetChanged();
                Utility.setListViewHeightBasedOnChildren(bluetoothListview, 4);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The receiver is still registered only if a scan has not finished, since
            // onDiscoveryFinished clears the field.
            if(foundDeviceReceiver != null){
                this.getActivity().unregisterReceiver(foundDeviceReceiver);
            }
            simpleBluetooth.endSimpleBluetooth();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void handleDialogOtherCallbackPrinter(String StringToCallBack, int position, int mode, int from) {
        // Mode 1 renames the drawer at position in the shown list; any other mode adds the device
        // at position in bluetoothDevices.
        if (mode == 1) {
            //Edit
            filteredCashDrawerList.get(position).setPrinterName(StringToCallBack);
            // Filtered entries are taken from cashdrawerList, so the same entry is located there
            // by indexOf and renamed in the list that gets saved.
            cashdrawerList.get(cashdrawerList.indexOf(filteredCashDrawerList.get(position))).setPrinterName(StringToCallBack);
            cashDrawerListAdapter.notifyDataSetChanged();
        } else {
            //Add New
            DevicePrinter printer = new DevicePrinter();
            printer.setPrinterName(StringToCallBack);
            // A device that reports no name is saved with the model "Unknown Device".
            if (bluetoothDevices.get(position).getName() == null) {
                printer.setPrinterModel("Unknown Device");
            } else {
                printer.setPrinterModel(bluetoothDevices.get(position).getName());
            }

            printer.setPrinterType(txtDetectCashDrawer.getText().toString());
            printer.setPrinterMacAddress(bluetoothDevices.get(position).getAddress());
            final FragmentManager mFragmentManager = this.getFragmentManager();

            // Adding clears both lists first, so only the new device remains stored, and drawers
            // saved for other types are dropped from the JSON as well.
            cashdrawerList.clear();
            cashdrawerList.add(printer);
            filteredCashDrawerList.clear();
            filteredCashDrawerList.add(printer);
            cashDrawerListAdapter = new CashDrawerListAdapter(this, filteredCashDrawerList, mFragmentManager, this);
            cashdrawerListview.setAdapter(cashDrawerListAdapter);
            cashDrawerListAdapter.notifyDataSetChanged();
            Utility.setListViewHeightBasedOnChildren(cashdrawerListview, 3);
        }
        // The full cashdrawerList is saved after both add and rename, not just the shown entries.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("CashDrawer", gson.toJsonTree(cashdrawerList,
                new TypeToken<List<DevicePrinter>>() {
                }.getType()).getAsJsonArray().toString());
        editor.apply();

        if (cashDrawerListAdapter.getCount() == 0) {
            txtNoDeviceFound.setVisibility(View.VISIBLE);
        } else {
            txtNoDeviceFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for SCAN_REQUEST is handled; the device is looked up by its
        // address and its pairing state is logged.
        if (requestCode == SCAN_REQUEST && resultCode == Activity.RESULT_OK) {
            curMacAddress = data.getStringExtra(DEVICE_ADDRESS_EXTRA);
            BluetoothDevice device = simpleBluetooth.getBluetoothUtility().findDeviceByMacAddress(curMacAddress);
            Log.i("ActivityResult", "Device " + (
                    (simpleBluetooth.getBluetoothUtility().checkIfPaired(device))
                            ? "is paired"
                            : "is not paired"));

        }
    }

    @Override
    public void handleCallbackForBluetoothPrinter(String macAddress, String printerName, int poistion, int from) {

    }

    @Override
    public void handleCallbackForDevicePrinter(String StringToCallBack, int position, int from) {
        // Setting this text changes the type used by later filters and by saves made through the
        // add path.
        txtDetectCashDrawer.setText(StringToCallBack);
        filteredCashDrawerList.clear();
        for (DevicePrinter dp : cashdrawerList) {
            if (dp.getPrinterType().equalsIgnoreCase(StringToCallBack)) {
                filteredCashDrawerList.add(dp);
            }
        }

        if (filteredCashDrawerList.size() == 0) {
            txtNoDeviceFound.setVisibility(View.VISIBLE);
        } else {
            txtNoDeviceFound.setVisibility(View.GONE);
        }

        // Devices found for the previous type are cleared and their list hidden, so a fresh scan
        // is needed for the new type.
        bluetoothDevices.clear();
        bluetoothDevicesAdapter.notifyDataSetChanged();
        bluetoothListview.setVisibility(View.GONE);
        cashDrawerListAdapter.notifyDataSetChanged();
        Utility.setListViewHeightBasedOnChildren(cashdrawerListview, 3);
    }

    @Override
    public void removeCashDrawer(int position) {
        // The entry is taken from the shown list and then removed by value from both lists before
        // the full list is saved, so the stored JSON no longer holds it.
        DevicePrinter removedCashDrawer = filteredCashDrawerList.get(position);
        filteredCashDrawerList.remove(removedCashDrawer);
        cashdrawerList.remove(removedCashDrawer);
        sharedPreferences.edit().putString("CashDrawer", new Gson().toJsonTree(cashdrawerList,
                new TypeToken<List<DevicePrinter>>() {
                }.getType()).getAsJsonArray().toString()).apply();
        cashDrawerListAdapter.notifyDataSetChanged();
        if (filteredCashDrawerList.size() == 0) {
            txtNoDeviceFound.setVisibility(View.VISIBLE);
        } else {
            txtNoDeviceFound.setVisibility(View.GONE);
        }
    }

}
