/*
 * Manages an audio-jack reader through one lazily created instance. initialize must run before any
 * command. It stores the application context, takes the AudioJackManager as the communication
 * manager and registers a receiver for headset-plug and noisy-audio broadcasts. generateBeep and
 * getDeviceCapabilities each build a new LandiCommand per call, and a LandiCommandHandler carries
 * the replies to the caller's DeviceResponseHandler. release closes audio and device, unregisters
 * the receiver and posts a status update.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.Context;
import android.content.IntentFilter;

import com.landicorp.emv.comm.api.AudioJackManager;
import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.TransactionManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

public final class RP350XDeviceManager extends LandiReader implements DeviceManager, TransactionManager {
    private static DeviceManager instance;

    private RP350XDeviceManager() {
        LogUtils.write("RP350XDeviceManager", "RP350x API version::" + CommunicationManagerBase.getLibVersion());
    }

    public static DeviceManager getInstance() {
        // The instance is created on the first call and returned on every later one; the private
        // constructor leaves this as the only way in.
        if (instance == null) {
            instance = new RP350XDeviceManager();
        }
        return instance;
    }

    @Override
    public boolean initialize(Context context, DeviceStatusHandler deviceStatusHandler) {
        // Only the first context is kept; later calls leave it alone, while the handler below is
        // replaced every time.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        this.currentDeviceStatusHandler = deviceStatusHandler;
        LogUtils.write("RP350XReader", "initialize");
        this.mCommManager = AudioJackManager.getInstance(this.context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        this.context.registerReceiver(this.mHeadsetPlugStateReceiver, intentFilter);
        this.isRegisteredForHeadsetPlugStateUpdates = true;
        return true;
    }

    @Override
    public boolean release() {
        LogUtils.write("RP350XReader", "release");
        try {
            closeAudio();
            closeDevice();
            // The flag avoids unregistering a receiver that was never registered, which Android
            // rejects with IllegalArgumentException.
            if (this.isRegisteredForHeadsetPlugStateUpdates) {
                this.context.unregisterReceiver(this.mHeadsetPlugStateReceiver);
            }
            this.isRegisteredForHeadsetPlugStateUpdates = false;
            // Posts false, with no extra data, to the current handler after teardown.
            postDeviceStatusOnUiThread(this.currentDeviceStatusHandler, false, null);
            return true;
        } catch (Exception e) {
            LogUtils.write("RP350XReader", e.getMessage());
            return true;
        }
    }

    @Override
    public DeviceType getType() {
        return DeviceType.RP350x;
    }

    @Override
    public void searchDevices(Context context, SearchListener searchListener) {
        // No scan happens: one fixed audio-jack Device is reported, and discovery completes at
        // once.
        searchListener.onDeviceDiscovered(new Device(getType(), CommunicationType.AudioJack, "RP350x", "Audio Jack"));
        searchListener.onDiscoveryComplete();
    }

    @Override
    public void generateBeep(DeviceResponseHandler deviceResponseHandler) {
        LandiReader.LandiCommandHandler commandHandler = new LandiReader.LandiCommandHandler(deviceResponseHandler);
        // mTimeout goes to the LandiCommand constructor, which treats it as seconds.
        new LandiCommand(Command.GenerateBeep, getGenerateBeepCommand(), this.mTimeout).execute(this.mCommManager, getActivatedDeviceIdentifier(), commandHandler);
    }

    @Override
    public void getDeviceCapabilities(DeviceResponseHandler deviceResponseHandler) {
        LandiReader.LandiCommandHandler commandHandler = new LandiReader.LandiCommandHandler(deviceResponseHandler);
        new LandiCommand(Command.ReadCapabilities, getReadCapabilitiesCommand(), this.mTimeout).execute(this.mCommManager, getActivatedDeviceIdentifier(), commandHandler);
    }

    @Override
    public DisplayControl getDisplayControl() {
        // No display or keypad control is offered; callers get null here and from
        // getKeypadControl.
        return null;
    }

    @Override
    public KeyPadControl getKeypadControl() {
        return null;
    }
}
