/*
 * Manages saved Bluetooth printers for the printer type chosen on screen, and finds new ones by
 * scanning. Saved printers live as a JSON array under key DevicePrinter in the Device preferences.
 * printerList holds all of them, and filteredPrinterList holds the subset whose type matches
 * txtDetectPrinter, which the on-screen list shows. Choosing a type rebuilds the subset, a scan
 * fills the Bluetooth device list through FoundDeviceReceiver callbacks, and the name dialog then
 * adds or renames a printer. Each rename, successful add or removal updates both lists and
 * rewrites the whole printerList to preferences.
 */
package com.valredex.payments.setting.view.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.valredex.payments.setting.view.adapter.PrinterListAdapter;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PrinterFragment extends BaseFragment implements DialogOther.IDialogOtherCallback, FoundDeviceReceiver.FoundDeviceReceiverCallBack, DialogSelection.IDialogSelectionCallback, PrinterListAdapter.IPrinterListAdapter {

    private SharedPreferences sharedPreferences;
    @BindView(R.id.btnDetectPrinter)
    Button btnDetectPrinter;
    @BindView(R.id.printerListview)
    ListView printerListview;
    @BindView(R.id.txtDetectPrinter)
    TextView txtDetectPrinter;
    /**
     * All saved printers of every type; it is written back in full on each change so that entries
     * of other types survive.
     */
    public ArrayList<DevicePrinter> printerList = new ArrayList<>();
    private PrinterListAdapter printerListAdapter;

    @BindView(R.id.pb_indicator)
    ProgressBar pbIndicator;
    @BindView(R.id.txtNoDeviceFound)
    TextView txtNoDeviceFound;
    @BindView(R.id.bluetoothListview)
    ListView bluetoothListview;

    private SimpleBluetooth simpleBluetooth;
    private FoundDeviceReceiver foundDeviceReceiver;
    private List<BluetoothDevice> bluetoothDevices;
    private BluetoothDeviceListAdapter bluetoothDevicesAdapter;
    /**
     * Set only from a scan result in onActivityResult.
     */
    private String curMacAddress;
    /**
     * Request code that onActivityResult checks before reading a scanned MAC address.
     */
    private static final int SCAN_REQUEST = 1;
    private String[] printers;
    public static final String DEVICE_ADDRESS_EXTRA = "deviceAddressExtra";
    /**
     * Subset of printerList for the current type. It holds the same DevicePrinter objects, so
     * renaming one here also changes it in printerList.
     */
    public ArrayList<DevicePrinter> filteredPrinterList = new ArrayList<DevicePrinter>();

    /**
     * Set true when a device connects and false when data arrives.
     */
    boolean isConnected;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_printer, container, false);
        ButterKnife.bind(this, view);

        ValredexApplication.getInstance().trackScreenView("Printer Setting Screen");

        try {
            //Getting Saved Configurations
            sharedPreferences = ValredexApplication.getInstance().getSharedPreferences("Device", Context.MODE_PRIVATE);

            Gson gson = new Gson();
            // An empty default means nothing has been saved yet, and the list then stays empty.
            String json = sharedPreferences.getString("DevicePrinter", "");
            printerList = new ArrayList<DevicePrinter>();

            if (!TextUtils.isEmpty(json)) {
                Type collectionType = new TypeToken<List<DevicePrinter>>() {
                }.getType();
                // The TypeToken keeps the generic element type so Gson builds DevicePrinter
                // objects rather than maps.
                printerList = gson.fromJson(json, collectionType);
            }
            for (DevicePrinter devicePrinter : printerList
            ) {
                // Matches against the label's current text ignoring case, so a stored starprinter
                // matches the label StarPrinter.
                if (devicePrinter.getPrinterType().equalsIgnoreCase(txtDetectPrinter.getText().toString())) {
                    filteredPrinterList.add(devicePrinter);
                }
            }
            if (filteredPrinterList.size() == 0) {
                txtNoDeviceFound.setVisibility(View.VISIBLE);
            } else {
                txtNoDeviceFound.setVisibility(View.GONE);
            }
            printerListAdapter = new PrinterListAdapter(this, filteredPrinterList, this);
            printerListview.setAdapter(printerListAdapter);
            // The height helper is given printerList.size(), the count of every saved printer.
            Utility.setListViewHeightBasedOnChildren(printerListview, printerList.size());

        } catch (Exception e) {

            // A failure while loading is only printed, and setup still goes on to Bluetooth below.
            System.out.println("Error :" + e);
        }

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

        // Initialized before populateList, which reads paired devices through this instance.
        simpleBluetooth.initializeSimpleBluetooth();
        simpleBluetooth.setInputStreamType(BluetoothUtility.InputStreamType.BUFFERED);
        populateList();

        return view;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Asks the parent not to intercept the gesture so the inner view keeps it; returning false
        // lets the view still handle the event.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btnDetectPrinter)
    public void detectPrinter() {
        // The discovery receiver is registered before scanning starts; it is unregistered in
        // onDiscoveryFinished or in onDestroyView.
        foundDeviceReceiver = FoundDeviceReceiver.register(getActivity(), this);
        // Earlier scan results are cleared first, and the button stays hidden until discovery
        // finishes.
        bluetoothDevices.clear();
        pbIndicator.setVisibility(View.VISIBLE);
        bluetoothListview.setVisibility(View.GONE);
        btnDetectPrinter.setEnabled(false);
        btnDetectPrinter.setVisibility(View.GONE);
        simpleBluetooth.scan();

    }

    @OnClick(R.id.ll_detect_printer)
    public void detectDefaultPrinter() {
        // Lists the printer types from the printer string array; the fragment is the dialog's
        // target with request code 4, the same number passed to the dialog.
        printers = getResources().getStringArray(R.array.printer);
        DialogSelection dialogSelection = DialogSelection.newInstanceForDevicePrinters(printers, 4);
        dialogSelection.setTargetFragment(this, 4);
        dialogSelection.show(getFragmentManager(), "dialogSelection");
    }

    private void populateList() {
        // The empty list created here is replaced at once by the paired devices returned below.
        bluetoothDevices = new ArrayList<>();
        bluetoothDevices = simpleBluetooth.getBluetoothUtility().getPairedDevices();
        bluetoothDevicesAdapter = new BluetoothDeviceListAdapter(getActivity(), R.layout.devices_list_item, bluetoothDevices, "printerfragment", this);
        bluetoothListview.setAdapter(bluetoothDevicesAdapter);
    }

    public boolean checkDevicePaired(BluetoothDevice device) {
        boolean isPaired = simpleBluetooth.getBluetoothUtility().checkIfPaired(device);
        return isPaired;
    }

    @Override
    public void onDiscoveryFinished() {
        getActivity().unregisterReceiver(foundDeviceReceiver);
        // Clearing the field stops onDestroyView from unregistering the same receiver a second
        // time.
        foundDeviceReceiver = null;
        btnDetectPrinter.setVisibility(View.VISIBLE);
        btnDetectPrinter.setEnabled(true);
        if (pbIndicator.isShown()) {
            pbIndicator.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        if (device != null) {
            // For the exact, case-sensitive type StarPrinter, only devices whose name contains
            // STAR in any case are listed; for example, star-01 becomes STAR-01 and passes. For
            // any other type, every non-null device is listed.
            if (txtDetectPrinter.getText().toString().equals("StarPrinter")) {
                if (device.getName() != null && device.getName().toUpperCase().contains("STAR")) {
                    bluetoothListview.setVisibility(View.VISIBLE);
                    // This re-enables the button, but it stays hidden until onDiscoveryFinished
                    // shows it.
                    btnDetectPrinter.setEnabled(true);
                    bluetoothDevicesAdapter.add(device);
                    bluetoothDevicesAdapter.notifyDataSetChanged();
                    Utility.setListViewHeightBasedOnChildren(bluetoothListview, 5);
                }
            } else {
                bluetoothListview.setVisibility(View.VISIBLE);
                btnDetectPrinter.setEnabled(true);
                bluetoothDevicesAdapter.add(device);
                bluetoothDevicesAdapter.notifyDataSetChanged();
                Utility.setListViewHeightBasedOnChildren(bluetoothListview, 5);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregisters only if a scan is still running; any failure here is printed so teardown
            // continues.
            if (foundDeviceReceiver != null) {
                getActivity().unregisterReceiver(foundDeviceReceiver);
            }
            simpleBluetooth.endSimpleBluetooth();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void handleDialogOtherCallback(String output) {

    }

    @Override
    public void handleDialogOtherCallbackPrinter(String output, int index, int mode,int PaperSize) {
        // Mode 1 renames the printer at index in the filtered list. Any other mode adds the
        // Bluetooth device at index in bluetoothDevices with the given name and paper size.
        if (mode == 1) {
            //edit
            filteredPrinterList.get(index).setPrinterName(output);
            // Finds the same entry in printerList with indexOf, which compares using
            // DevicePrinter.equals.
            printerList.get(printerList.indexOf(filteredPrinterList.get(index))).setPrinterName(output);
            printerListAdapter.notifyDataSetChanged();

        } else {
            //add
            DevicePrinter devicePrinter = new DevicePrinter();
            devicePrinter.setPrinterName(output);
            devicePrinter.setPaperSize(PaperSize);
            // A device without a name is stored with the model Unknown Device.
            if ((bluetoothDevices.get(index).getName() == null)) {
                devicePrinter.setPrinterModel("Unknown Device");
            } else {
                devicePrinter.setPrinterModel(bluetoothDevices.get(index).getName());
            }
            devicePrinter.setPrinterType(txtDetectPrinter.getText().toString());
            devicePrinter.setPrinterMacAddress(bluetoothDevices.get(index).getAddress());
            // A match by DevicePrinter.equals shows a toast and returns before anything is saved.
            if (printerList.indexOf(devicePrinter) != -1) {
                Utility.showToast(getActivity(), "Device already added");
                return;
            } else {
                printerList.add(devicePrinter);
                filteredPrinterList.add(devicePrinter);
                printerListAdapter.notifyDataSetChanged();
                Utility.setListViewHeightBasedOnChildren(printerListview, 5);
            }

        }

        // apply writes in the background, and the whole printerList is stored, not just the
        // filtered part.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        JsonElement elements = gson.toJsonTree(printerList, new TypeToken<List<DevicePrinter>>() {
        }.getType());
        JsonArray jsonArray = elements.getAsJsonArray();
        editor.putString("DevicePrinter", jsonArray.toString());
        editor.apply();

        // The empty label follows the adapter's count after the change.
        if (printerListAdapter.getCount() == 0) {
            txtNoDeviceFound.setVisibility(View.VISIBLE);
        } else {
            txtNoDeviceFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleDialogSelctionCallback(String output, int index, int target) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for SCAN_REQUEST is handled, and it only logs whether the returned MAC
        // address is paired.
        if (requestCode == SCAN_REQUEST && resultCode == Activity.RESULT_OK) {
            // The Bluetooth Mac address
            curMacAddress = data.getStringExtra(DEVICE_ADDRESS_EXTRA);
            boolean pairedState = simpleBluetooth.getBluetoothUtility().checkIfPaired(simpleBluetooth.getBluetoothUtility().findDeviceByMacAddress(curMacAddress));
            Log.i("ActivityResult", "Device " + (pairedState ? "is paired" : "is not paired"));
        }
    }

    @Override
    public void handleCallbackForBluetoothPrinter(String output, String macAddress, int index, int target) {
    }

    @Override
    public void handleCallbackForCityOrState(String output, int index, int target) {
    }

    @Override
    public void handleCallbackForDevicePrinter(String output, int index, int target) {
        // Switching type rebuilds the filtered list from all saved printers and clears the
        // Bluetooth results, so a scan must be rerun for the new type.
        txtDetectPrinter.setText(output);
        filteredPrinterList.clear();
        for (DevicePrinter devicePrinter : printerList
        ) {
            if (devicePrinter.getPrinterType().equalsIgnoreCase(output)) {
                filteredPrinterList.add(devicePrinter);
            }
        }
        if (filteredPrinterList.size() == 0) {
            txtNoDeviceFound.setVisibility(View.VISIBLE);
        } else {
            txtNoDeviceFound.setVisibility(View.GONE);
        }
        bluetoothDevices.clear();
        bluetoothDevicesAdapter.notifyDataSetChanged();
        bluetoothListview.setVisibility(View.GONE);

        printerListAdapter.notifyDataSetChanged();
        Utility.setListViewHeightBasedOnChildren(printerListview, 5);
    }

    @Override
    public void saveSettings() {

    }

    @Override
    public void removePrinter(int index) {
        // index is a position in filteredPrinterList; the object is then removed from both lists,
        // and from printerList by equality, first match only.
        DevicePrinter removedPrinter = filteredPrinterList.get(index);
        filteredPrinterList.remove(removedPrinter);
        printerList.remove(removedPrinter);
        printerListAdapter.notifyDataSetChanged();
        if (filteredPrinterList.size() == 0) {
            txtNoDeviceFound.setVisibility(View.VISIBLE);
        } else {
            txtNoDeviceFound.setVisibility(View.GONE);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // Persist the full list so printers of other types are kept
        JsonElement elements = gson.toJsonTree(printerList, new TypeToken<List<DevicePrinter>>() {
        }.getType());
        JsonArray jsonArray = elements.getAsJsonArray();
        editor.putString("DevicePrinter", jsonArray.toString());
        editor.apply();
    }
}
