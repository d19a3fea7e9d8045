/*
 * Keeps at most one saved Bluetooth scale, stored as a JSON list of DevicePrinter, and lets the
 * user scan for a device to become that scale. onCreateView loads the saved list into
 * WeighingScaleListAdapter and fills the device list with paired devices. detectCashDrawer starts
 * a scan: FoundDeviceReceiver feeds onDeviceFound until onDiscoveryFinished restores the button.
 * Naming a scanned device, renaming and removing all end in saveWeighingScales, which writes the
 * list back, refreshes the adapter and toggles the empty text. Every callback relies on
 * sharedPreferences, the adapters and simpleBluetooth, all set in onCreateView.
 */
package com.valredex.payments.setting.view.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.valredex.payments.setting.view.adapter.WeighingScaleListAdapter;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for the Bluetooth weighing scale: the saved scale (prefs "Device",
 * "WeighingScale", read by DialogAddUnitQuantity), a scan for Bluetooth devices to add one, and the
 * switch that makes quantities be read from the scale ("WeighingScaleAutomaticEnabled").
 */
public class WeighingScaleFragment extends BaseFragment implements
        DialogOther.IDialogOtherCallback,
        FoundDeviceReceiver.FoundDeviceReceiverCallBack,
        DialogSelection.IDialogSelectionCallback,
        WeighingScaleListAdapter.IWeighingScaleListAdapter {

    /**
     * The only scale type. Index 0 is the default shown in txtDetectWeighingScale, and the array
     * is the option list for the selection dialog.
     */
    private static final String[] SCALE_TYPES = {"Bluetooth"};

    /**
     * Never assigned by this class's own code; they are used right after ButterKnife.bind in
     * onCreateView.
     */
    ListView weighingscaleListview;
    ListView bluetoothListview;
    Button btnDetectWeighingScale;
    ProgressBar pbIndicator;
    TextView txtDetectWeighingScale;
    TextView txtNoDeviceFound;
    SwitchCompat switchEnableWeighingScale;

    /**
     * Replaced in onCreateView by the paired-device list. handleDialogOtherCallbackPrinter indexes
     * this list by row position, so it must hold the same devices in the same order as
     * bluetoothDevicesAdapter.
     */
    private List<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    private BluetoothDeviceListAdapter bluetoothDevicesAdapter;
    private WeighingScaleListAdapter weighingScaleListAdapter;
    /**
     * Starts empty, so the empty text shows when nothing is stored. The adapter holds this same
     * object, so changes appear after notifyDataSetChanged.
     */
    private ArrayList<DevicePrinter> weighingScaleList = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private SimpleBluetooth simpleBluetooth;
    /**
     * Non-null only while a scan's receiver is registered; onDiscoveryFinished and onDestroyView
     * decide from it whether to unregister.
     */
    private FoundDeviceReceiver foundDeviceReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weighing_scale, container, false);
        ButterKnife.bind(this, view);
        ValredexApplication.getInstance().trackScreenView("Weighing Scale Setting Screen");

        sharedPreferences = ValredexApplication.getInstance().getSharedPreferences("Device", Context.MODE_PRIVATE);
        String store = sharedPreferences.getString("WeighingScale", "");
        // Parsing is skipped when nothing is stored, leaving the empty list in place.
        if (!TextUtils.isEmpty(store)) {
            // The TypeToken keeps the element type, so Gson builds DevicePrinter objects rather
            // than generic maps.
            weighingScaleList = new Gson().fromJson(store, new TypeToken<List<DevicePrinter>>() {
            }.getType());
        }
        txtDetectWeighingScale.setText(SCALE_TYPES[0]);
        switchEnableWeighingScale.setChecked(sharedPreferences.getBoolean("WeighingScaleAutomaticEnabled", false));
        // Must come after the parse above: the adapter keeps the list object it is given and would
        // otherwise show the replaced empty list.
        weighingScaleListAdapter = new WeighingScaleListAdapter(this, weighingScaleList, getFragmentManager(), this);
        weighingscaleListview.setAdapter(weighingScaleListAdapter);
        showNoDeviceFound();

        // The listener only logs connection and data events; nothing on this screen reacts to
        // them.
        simpleBluetooth = new SimpleBluetooth(getActivity(), new SimpleBluetoothListener() {
            @Override
            public void onBluetoothDataReceived(byte[] bytes, String data) {
                Logger.w("SIMPLEBT", "Data received");
            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                Logger.w("SIMPLEBT", "Device connected");
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {
                Logger.w("SIMPLEBT", "Device disconnected");
            }
        }, true);
        simpleBluetooth.initializeSimpleBluetooth();
        simpleBluetooth.setInputStreamType(BluetoothUtility.InputStreamType.BUFFERED);
        // Before any scan, the device list shows the devices already paired.
        bluetoothDevices = simpleBluetooth.getBluetoothUtility().getPairedDevices();
        bluetoothDevicesAdapter = new BluetoothDeviceListAdapter(getActivity(), R.layout.weighing_scale_list_item,
                bluetoothDevices, "weighingScaleFragment", this);
        bluetoothListview.setAdapter(bluetoothDevicesAdapter);
        return view;
    }

    /**
     * Returns false, so the list still handles the touch itself after the parent is told not to
     * intercept it.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Lets the nested list scroll inside the screen's scroll container.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    public void detectCashDrawer() {
        // The receiver is registered before the scan starts, so no found device is missed.
        foundDeviceReceiver = FoundDeviceReceiver.register(getActivity(), this);
        // Clears earlier results. Row positions then start again at zero for the devices this scan
        // finds.
        bluetoothDevices.clear();
        bluetoothDevicesAdapter.notifyDataSetChanged();
        pbIndicator.setVisibility(View.VISIBLE);
        bluetoothListview.setVisibility(View.GONE);
        // The button is hidden until onDiscoveryFinished, so a second scan cannot start while a
        // receiver is still registered.
        btnDetectWeighingScale.setEnabled(false);
        btnDetectWeighingScale.setVisibility(View.GONE);
        simpleBluetooth.scan();
    }

    public void detectDefaultCashDrawer() {
        DialogSelection dialog = DialogSelection.newInstanceForDevicePrinters(SCALE_TYPES, 4);
        dialog.setTargetFragment(this, 4);
        dialog.show(getFragmentManager(), "dialogSelection");
    }

    public void eventOccurred(CompoundButton button, boolean isChecked) {
        // Saved on every toggle, so the flag needs no separate save step.
        sharedPreferences.edit().putBoolean("WeighingScaleAutomaticEnabled", isChecked).apply();
    }

    @Override
    public void saveSettings() {
        // Nothing is written here, because every change on this screen is stored the moment it is
        // made.
        getCallBack().callBack();
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // A null device is ignored. The first real device also makes the hidden list visible
        // again.
        if (device != null) {
            bluetoothListview.setVisibility(View.VISIBLE);
            bluetoothDevicesAdapter.add(device);
            bluetoothDevicesAdapter.notifyDataSetChanged();
            // Resizes the list to fit its rows, since the list sits inside the screen's scroll
            // container.
            Utility.setListViewHeightBasedOnChildren(bluetoothListview, 4);
        }
    }

    @Override
    public void onDiscoveryFinished() {
        // The receiver is unregistered and nulled together, so onDestroyView will not unregister
        // it a second time.
        getActivity().unregisterReceiver(foundDeviceReceiver);
        foundDeviceReceiver = null;
        btnDetectWeighingScale.setVisibility(View.VISIBLE);
        btnDetectWeighingScale.setEnabled(true);
        pbIndicator.setVisibility(View.GONE);
    }

    @Override
    public void handleDialogOtherCallback(String input) {
    }

    /**
     * Mode 1 renames the saved scale at position; any other mode saves the scanned device at
     * position as the scale, in place of the one saved before.
     */
    @Override
    public void handleDialogOtherCallbackPrinter(String name, int position, int mode, int paperWidth) {
        // position must be valid for the list each mode reads. For example, mode 0 with position 2
        // saves the third row of bluetoothDevices as the only scale.
        if (mode == 1) {
            weighingScaleList.get(position).setPrinterName(name);
        } else {
            BluetoothDevice device = bluetoothDevices.get(position);
            DevicePrinter scale = new DevicePrinter();
            scale.setPrinterName(name);
            // Devices that report no name are stored with a fixed fallback model name.
            scale.setPrinterModel(device.getName() == null ? "Unknown Device" : device.getName());
            // The type is whatever txtDetectWeighingScale shows: SCALE_TYPES[0] unless the
            // selection dialog has changed it.
            scale.setPrinterType(txtDetectWeighingScale.getText().toString());
            scale.setPrinterMacAddress(device.getAddress());
            // Clearing before adding keeps the saved list to a single scale.
            weighingScaleList.clear();
            weighingScaleList.add(scale);
        }
        saveWeighingScales();
    }

    @Override
    public void removeWeighingScale(int position) {
        // Removes by index, so position must be within the saved list.
        weighingScaleList.remove(position);
        saveWeighingScales();
    }

    private void saveWeighingScales() {
        // Written with the same TypeToken used to read it in onCreateView, so the stored JSON
        // array parses back into the same list.
        sharedPreferences.edit().putString("WeighingScale", new Gson().toJsonTree(weighingScaleList,
                new TypeToken<List<DevicePrinter>>() {
                }.getType()).getAsJsonArray().toString()).apply();
        weighingScaleListAdapter.notifyDataSetChanged();
        // The empty text is recomputed after every save, so it follows both removals and
        // additions.
        showNoDeviceFound();
    }

    private void showNoDeviceFound() {
        txtNoDeviceFound.setVisibility(weighingScaleList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleCallbackForDevicePrinter(String type, int position, int requestCode) {
        // The chosen type only changes the text; later scales saved in
        // handleDialogOtherCallbackPrinter read it from there.
        txtDetectWeighingScale.setText(type);
    }

    @Override
    public void handleDialogSelctionCallback(String selectedOption, int position, int requestCode) {
    }

    @Override
    public void handleCallbackForCityOrState(String name, int id, int requestCode) {
    }

    @Override
    public void handleCallbackForBluetoothPrinter(String name, String address, int i, int requestCode) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any failure during teardown is only printed, so view destruction goes on.
        try {
            // Still non-null if the view is destroyed before discovery finished.
            if (foundDeviceReceiver != null) {
                getActivity().unregisterReceiver(foundDeviceReceiver);
            }
            simpleBluetooth.endSimpleBluetooth();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
