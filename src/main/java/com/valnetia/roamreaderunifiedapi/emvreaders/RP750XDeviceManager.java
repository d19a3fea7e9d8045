/*
 * Drives the RP750x reader through a CommunicationManagerBase. initialize builds that manager for
 * the current channel, hands it to the inner display and keypad controllers, and registers a
 * broadcast receiver suited to the channel; release undoes the registration and posts a closed
 * status. Device search runs in the library, which calls back discoverOneDevice and
 * discoverComplete, and these forward results to the SearchListener currently set. The controllers
 * turn each display or keypad request into a hex command string sent to the activated device, with
 * replies routed through a LandiCommandHandler wrapping the caller's handler. One shared instance
 * comes from getInstance.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.landicorp.emv.comm.api.DeviceInfo;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.DisplayTextCharset;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * ROAM reader unified API implementation for RP750x device.
 * Open, Close, Search and Available devices are implemented here; the rest of the device
 * implementation is inherited from LandiReader.
 */

public final class RP750XDeviceManager extends LandiReader implements CommunicationManagerBase.DeviceSearchListener{

    /**
     * Created lazily by getInstance and typed as DeviceManager, so callers see only that
     * interface.
     */
    private static DeviceManager instance;

    //Controller
    private DisplayController displayControl = null;
    private KeyPadController keypadControl = null;
    private SearchListener searchListener;

    private BluetoothConnectionReceiver bluetoothReceiver = new BluetoothConnectionReceiver();
    private boolean bluetoothReceiverRegistered = false;

    /**
     * Private so instances come only from getInstance; logs the library version when the instance
     * is created.
     */
    private RP750XDeviceManager(){
        LogUtils.write("RP750XDeviceManager", "RP750x API version::" + CommunicationManagerBase.getLibVersion());
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DeviceManager getInstance(){
        if(instance == null){
            instance = new RP750XDeviceManager();
        }
        return instance;
    }

    @Override
    public boolean initialize(Context context, DeviceStatusHandler statusHandler) {
        // Only the first context is kept, as its application context; a later call with another
        // context does not replace it.
        if(this.context == null)
            this.context = context.getApplicationContext();
        currentDeviceStatusHandler = statusHandler;

        LogUtils.write("RP750XReader", "initReader:");

        // Both controllers keep this manager reference, which is why they are rebuilt each time a
        // new manager is made here.
        mCommManager = CommunicationManagerBase.getInstance(commChannel, this.context);
        displayControl= new DisplayController(mCommManager);
        keypadControl = new KeyPadController(mCommManager);

        IntentFilter iFilter = new IntentFilter();

        // Bluetooth listens for link connect, disconnect and disconnect-request broadcasts and
        // starts the connection task at once. Any other channel watches headset plug and
        // audio-becoming-noisy broadcasts instead.
        if(commChannel == CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH){

            iFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            iFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            iFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            this.context.registerReceiver(bluetoothReceiver, iFilter);
            // The flag lets release unregister only what was registered, since unregistering a
            // receiver that was never registered throws IllegalArgumentException.
            bluetoothReceiverRegistered = true;
            startReaderConnectionTask();
        }
        else {

            iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            iFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            this.context.registerReceiver(mHeadsetPlugStateReceiver, iFilter);
            isRegisteredForHeadsetPlugStateUpdates = true;
        }
        return true;
    }

    @Override
    public boolean release() {
        LogUtils.write("RP750XReader", "freeReader::" + commChannel.toString());

        // Stops the connection task, unregisters the receiver matching the channel, clears both
        // flags, then posts the status. Any exception is printed and swallowed, and true is
        // returned regardless.
        try {
            stopReaderConnectionTask();

            // This test is on AUDIOJACK, with every other channel treated as the Bluetooth case.
            if(commChannel == CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK){

                if(isRegisteredForHeadsetPlugStateUpdates )
                    context.unregisterReceiver(mHeadsetPlugStateReceiver);
            }
            else{
                if(bluetoothReceiverRegistered){
                    context.unregisterReceiver(bluetoothReceiver);
                }
            }

            // Both flags are cleared whichever branch ran, so a second release skips
            // unregistering.
            bluetoothReceiverRegistered = false;
            isRegisteredForHeadsetPlugStateUpdates = false;

            postDeviceStatusOnUiThread(currentDeviceStatusHandler, false, null);

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public DeviceType getType() {
        return DeviceType.RP750x;
    }

    @Override
    public void searchDevices(Context context, SearchListener listener) {

        searchListener = listener;
        // Results arrive later through discoverOneDevice and discoverComplete on this object. The
        // two flags and the 5000 limit are passed to the library as they are.
        CommunicationManagerBase.searchDevices(this, true, true, 5000, context);

    }

    @Override
    public void cancelSearch() {

        // Only drops the listener and makes no call to the library. Later callbacks find it null
        // and are ignored.
        searchListener = null;
    }

    @Override
    public List<Device> getAvailableDevices() {

        // Runs no search. It lists every paired Bluetooth device, whatever its kind, as an RP750x
        // over Bluetooth, keyed by its address.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        List<Device> deviceList = new ArrayList<>();

        for(BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            Device mDevice = new Device(DeviceType.RP750x, CommunicationType.Bluetooth, device.getName(),
                    device.getAddress());
            deviceList.add(mDevice);
        }

        return deviceList;
    }

    @Override
    public boolean isReady() {
        return deviceStatus == LandiDeviceStatus.OPEN_DEVICE_SUCCESS;
    }

    @Override
    public void discoverComplete() {
        if(searchListener != null)
            searchListener.onDiscoveryComplete();
    }

    @Override
    public void discoverOneDevice(DeviceInfo deviceInfo) {

        Device device;
        // Audio jack devices map to AudioJack; every other channel is reported as Bluetooth. The
        // library identifier becomes the Device address.
        if(deviceInfo.getDevChannel() == CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK) {
            device = new Device(DeviceType.RP750x, CommunicationType.AudioJack, deviceInfo.getName(),
                    deviceInfo.getIdentifier());
        }
        else{
            device = new Device(DeviceType.RP750x, CommunicationType.Bluetooth, deviceInfo.getName(),
                    deviceInfo.getIdentifier());
        }

        LogUtils.write("RP750XReader", "discoverOneDevice::" + device.toString());

        // Null after cancelSearch, so late discoveries are still logged but not delivered.
        if(searchListener != null)
            searchListener.onDeviceDiscovered(device);
    }

    @Override
    public DisplayControl getDisplayControl() {
        return displayControl;
    }

    @Override
    public KeyPadControl getKeypadControl() {
        return keypadControl;
    }

    /**
     * Sends display commands through the manager given at construction. Operations the reader
     * lacks answer at once, on the calling thread, with an error map and no device traffic.
     */
    private class DisplayController implements DisplayControl {
        private CommunicationManagerBase commManager;

        public DisplayController(CommunicationManagerBase mCommManager){
            commManager = mCommManager;
        }

        @Override
        public void enableBackLight(boolean isOn, DeviceResponseHandler responseHandler) {

            LandiCommandHandler handler = new LandiCommandHandler(responseHandler);

            String commandString;
            if(isOn)
                commandString = "FF04000300";
            else
                commandString = "FF04000200";

            // The two prebuilt frames differ only in one byte. They go to whichever device
            // getActivatedDeviceIdentifier names at call time.
            new LandiCommand(Command.DisplayControl, commandString, mTimeout).execute(commManager, getActivatedDeviceIdentifier(), handler);
        }

        @Override
        public void clearDisplay(DeviceResponseHandler responseHandler) {

            LandiCommandHandler handler = new LandiCommandHandler(responseHandler);
            new LandiCommand(Command.DisplayControl, "FF04000000", mTimeout)
                    .execute(commManager, getActivatedDeviceIdentifier(), handler);
        }

        @Override
        public void startScreensaver(DeviceResponseHandler responseHandler) {

            EnumMap<Parameter, Object> params = new EnumMap<Parameter, Object>(Parameter.class);
            params.put(Parameter.Command, Command.DisplayControl);
            params.put(Parameter.ResponseCode, ResponseCode.Error);
            // The same error map, Command DisplayControl with ResponseCode Error and
            // NOT_SUPPORTED_BY_READER, is also sent by stopScreensaver and setBackLightControl.
            params.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
            responseHandler.onResponse(params);
        }

        @Override
        public void stopScreensaver(DeviceResponseHandler responseHandler) {

            EnumMap<Parameter, Object> params = new EnumMap<Parameter, Object>(Parameter.class);
            params.put(Parameter.Command, Command.DisplayControl);
            params.put(Parameter.ResponseCode, ResponseCode.Error);
            params.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
            responseHandler.onResponse(params);
        }

        @Override
        public void setDisplayMode(String displayMode, DeviceResponseHandler responseHandler) {

            LandiCommandHandler handler = new LandiCommandHandler(responseHandler);
            // displayMode is inserted verbatim, so it must already be hex; for example, 01 gives
            // FF040012010100.
            String strCommand = String.format("FF040012%s0100", displayMode);
            new LandiCommand(Command.DisplayControl, strCommand, mTimeout)
                    .execute(commManager, getActivatedDeviceIdentifier(), handler);
        }

        @Override
        public void setBackLightControl(boolean isBacklightOn, byte backlightTimeout, DeviceResponseHandler responseHandler) {

            EnumMap<Parameter, Object> params = new EnumMap<Parameter, Object>(Parameter.class);
            params.put(Parameter.Command, Command.DisplayControl);
            params.put(Parameter.ResponseCode, ResponseCode.Error);
            params.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
            responseHandler.onResponse(params);
        }

        @Override
        public void writeText(int line, int startColumn, DisplayTextCharset charset, String text, DeviceResponseHandler responseHandler) {
            // The frame is FF0500, a charset byte, a length byte, line and column bytes, the text
            // and a closing 00. The text must be hex, two characters per byte.
            LandiCommandHandler handler = new LandiCommandHandler(responseHandler);

            StringBuilder builder = new StringBuilder("FF0500");

            // Only EMVL1 (00) and EMVL2 (01) add a charset byte. Any other charset adds nothing,
            // and the rest of the frame moves up one byte.
            if(charset == DisplayTextCharset.EMVL1)
                builder.append("00");
            else if(charset == DisplayTextCharset.EMVL2)
                builder.append("01");

            builder.append(String.format("%02X", 2 + (text.length()/2))); //2 is for two bytes for line and column
            // Line and startColumn must each be 0 to 255; larger values print more than two digits
            // and shift the layout.
            builder.append(String.format("%02X%02X", line, startColumn));
            builder.append(text);
            builder.append("00");

            new LandiCommand(Command.DisplayText, builder.toString(), mTimeout)
                    .execute(commManager, getActivatedDeviceIdentifier(), handler);
        }
    }

    /**
     * Builds keypad commands as hex frames and sends them through the same shared manager.
     */
    private class KeyPadController extends KeyPadControl{
        private CommunicationManagerBase commManager;

        public KeyPadController(CommunicationManagerBase mCommManager){
            commManager = mCommManager;
        }

        @Override
        public void setClickFrequency(int clickLength, int frequency, DeviceResponseHandler responseHandler) {

            // Each value fills two bytes as four hex digits. For example, 100 and 2000 give
            // 006407D000, so the full command is FF080000006407D000. Values above 0xFFFF widen
            // their field.
            String cmdHex = String.format("%04X%04X00", clickLength, frequency);
            LandiCommandHandler handler = new LandiCommandHandler(responseHandler);
            new LandiCommand(Command.KeyPadControl, String.format("FF080000%s", cmdHex), mTimeout)
                    .execute(commManager, getActivatedDeviceIdentifier(), handler);

        }

        @Override
        public void promptPinTDESBlockWithEncryptedPAN(LanguageCode pinEntryLang, String textLine1,
                                                       String textLine2, String encryptedPan,
                                                       String additionalData, boolean isReturnSessionKey,
                                                       int keyUnderscoreDelay,
                                                       DeviceResponseHandler responseHandler) {

            // Rejects the request before anything is sent if the delay exceeds 0xFFFF, the limit
            // of the two-byte field below, or if the first line, second line or encrypted PAN is
            // empty. The rejection is synchronous and carries InvalidParameters under Command
            // DisplayControl.
            if(keyUnderscoreDelay > 0XFFFF ||
                    TextUtils.isEmpty(textLine1) || TextUtils.isEmpty(textLine2) || TextUtils.isEmpty(encryptedPan)){

                EnumMap<Parameter, Object> params = new EnumMap<Parameter, Object>(Parameter.class);
                params.put(Parameter.Command, Command.DisplayControl);
                params.put(Parameter.ResponseCode, ResponseCode.Error);
                params.put(Parameter.ErrorCode, ErrorCode.InvalidParameters);
                responseHandler.onResponse(params);
            }
            else {
                // The payload is built separately so that its byte length can be written ahead of
                // it.
                StringBuilder builder = new StringBuilder("FF080008");

                StringBuilder actualBuilder = new StringBuilder();

                //Add ISO Language code in hex
                actualBuilder.append(pinEntryLang.getISO689CodeInHex());
                actualBuilder.append(textLine1);

                //Add Line2 followed by 18 zero bytes
                actualBuilder.append(textLine2);
                actualBuilder.append("000000000000000000000000000000000000");

                //Encrypted PAN
                actualBuilder.append(encryptedPan);
                // One flag byte follows, 01 to return the session key and 00 otherwise. Then comes
                // the delay as two bytes; for example, 500 becomes 01F4.
                actualBuilder.append(String.format("%02X", isReturnSessionKey ?1:0));
                actualBuilder.append(String.format("%04X", keyUnderscoreDelay));

                // Additional data, also hex, is prefixed with its byte count, so 6 hex characters
                // give 03. With no data, 0000 is written instead.
                if (!TextUtils.isEmpty(additionalData)) {
                    String additionalDataInBytesLength = String.format("%02X", additionalData.length()/2);
                    actualBuilder.append(additionalDataInBytesLength);
                    actualBuilder.append(additionalData);
                }else{
                    actualBuilder.append("0000");
                }

                String actualData = actualBuilder.toString();

                // Payload length in bytes as one hex byte; for example, an 80-character payload
                // gives 28. Payloads over 255 bytes print more digits and break the frame.
                builder.append(String.format("%02X", actualData.length()/2));
                builder.append(actualData);
                builder.append("00");

                LandiCommandHandler handler = new LandiCommandHandler(responseHandler);
                // The PIN type is set before the command goes out.
                setPinType(PIN_TYPE.TDES_BLOCK_PIN);
                new LandiCommand(Command.KeyPadControl, builder.toString(), mTimeout)
                        .execute(commManager, getActivatedDeviceIdentifier(), handler);
            }

        }

        /**
         * Builds the same payload as the TDES prompt without the additional-data field, under
         * header FF080009, and runs no input checks. A null text line is appended as the
         * characters null, and a delay over 0xFFFF widens its field.
         */
        @Override
        public void promptPinMasterSessionKeyWithEncryptedPAN(LanguageCode pinEntryLang,
                                                              String     textLine1,
                                                              String     textLine2,
                                                              String     encryptedPan,
                                                              boolean    isReturnSessionKey,
                                                              int        keyUnderscoreDelay,
                                                              DeviceResponseHandler responseHandler) {

            //Add ISO Language code in hex
            StringBuilder actualBuilder = new StringBuilder();
            actualBuilder.append(pinEntryLang.getISO689CodeInHex());
            actualBuilder.append(textLine1);

            //Add Line2 followed by 18 zero bytes
            actualBuilder.append(textLine2);
            actualBuilder.append("000000000000000000000000000000000000");

            actualBuilder.append(encryptedPan);
            actualBuilder.append(String.format("%02X", isReturnSessionKey ?1:0));
            actualBuilder.append(String.format("%04X", keyUnderscoreDelay));

            String actualData = actualBuilder.toString();

            StringBuilder builder = new StringBuilder("FF080009");

            builder.append(String.format("%02X", actualData.length()/2));
            builder.append(actualData);
            builder.append("00");


            LandiCommandHandler handler = new LandiCommandHandler(responseHandler);
            setPinType(PIN_TYPE.MASTER_SESSION_PIN);
            new LandiCommand(Command.KeyPadControl, builder.toString(), mTimeout)
                    .execute(commManager, getActivatedDeviceIdentifier(), handler);
        }
    }

    /**
     * Reacts only to broadcasts about the activated device, matched by Bluetooth address ignoring
     * case. Both a completed and a requested disconnect report onDisconnected; connect broadcasts
     * are received but ignored.
     */
    private class BluetoothConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice deviceConnected = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String addr = deviceConnected.getAddress();

            if (addr.equalsIgnoreCase(activatedDevice.getIdentifier())){
                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
                    currentDeviceStatusHandler.onDisconnected();
                }
                else if(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                    currentDeviceStatusHandler.onDisconnected();
                }
            }
        }
    }

}
