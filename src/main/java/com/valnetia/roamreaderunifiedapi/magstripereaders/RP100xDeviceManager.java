/*
 * Device manager for an audio-jack magstripe reader, kept as a lazily created singleton on top of
 * LandiReader. initialize stores the application context, the status handler and the Landi
 * AudioJackManager, and registers the inherited headset receiver for plug and audio-becoming-noisy
 * broadcasts. release closes audio and device, unregisters that receiver and posts a false device
 * status. Most configuration, key and command calls answer at once on the caller's thread with an
 * Error response carrying NOT_SUPPORTED_BY_READER. searchDevices reports one fixed device without
 * scanning.
 */
package com.valnetia.roamreaderunifiedapi.magstripereaders;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.landicorp.rp150x.comm.api.AudioJackManager;
import com.valnetia.roamreaderunifiedapi.ConfigurationManager;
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
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import com.valnetia.roamreaderunifiedapi.emvreaders.LandiReader;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public class RP100xDeviceManager extends LandiReader implements ConfigurationManager, DeviceManager, TransactionManager {

   /**
    * Holds the instance built on the first getInstance call; later calls return it.
    */
   private static DeviceManager instance = null;
   /**
    * Private so instances come only from getInstance; logs the Landi library version once per
    * creation.
    */
   private RP100xDeviceManager() {

      LogUtils.write("RP100xDeviceManager", "RP100x API version::" + CommunicationManagerBase.getLibVersion());

   }

   public static DeviceManager getInstance() {
      if (instance == null) {
         instance = new RP100xDeviceManager();
      }
      return instance;
   }

   @Override
   public void resetDevice(DeviceResponseHandler deviceResponseHandler) {
      // Every unsupported call builds this same shape of map, with Command naming the request so
      // the handler can tell replies apart. The handler must be non-null, and it is invoked before
      // the method returns.
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.ResetDevice);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   /**
    * No-op: the expected DOL sets are ignored by this reader.
    */
   @Override
   public void setExpectedAmountDOL(Set<Parameter> parameters) {
   }

   @Override
   public void setExpectedOnlineDOL(Set<Parameter> parameters) {
   }

   @Override
   public void setExpectedResponseDOL(Set<Parameter> parameters) {
   }

   @Override
   public void setCommandTimeout(int timeout) {
      // Stores the value in the inherited mTimeout with no range check.
      this.mTimeout = timeout;
   }

   /**
    * The requested parameter set is ignored; the reply is always unsupported.
    */
   @Override
   public void setAmountDOL(final Set<Parameter> parameterSet, DeviceResponseHandler deviceResponseHandler) {
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.ConfigureAmountDOLData);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void setOnlineDOL(final Set<Parameter> parameterSet, DeviceResponseHandler deviceResponseHandler) {
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.ConfigureOnlineDOLData);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void setResponseDOL(final Set<Parameter> parameterSet, DeviceResponseHandler deviceResponseHandler) {
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.ConfigureResponseDOLData);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void setUserInterfaceOptions(DeviceResponseHandler deviceResponseHandler) {

      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.ConfigureUserInterfaceOptions);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void submitAIDList(Set<ApplicationIdentifier> aidList, DeviceResponseHandler deviceResponseHandler) {
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.SubmitAIDsList);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void submitPublicKey(final PublicKey publicKey, DeviceResponseHandler deviceResponseHandler) {
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.SubmitPublicKey);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void clearAIDSList(DeviceResponseHandler deviceResponseHandler) {
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.ClearAIDsList);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void clearPublicKeys(DeviceResponseHandler deviceResponseHandler) {
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.ClearPublicKeys);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void revokePublicKey(PublicKey publicKey, DeviceResponseHandler deviceResponseHandler) {
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.RevokePulicKey);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void getDeviceCapabilities(DeviceResponseHandler deviceResponseHandler) {
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.ReadCapabilities);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void generateBeep(DeviceResponseHandler deviceResponseHandler) {
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.GenerateBeep);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public DisplayControl getDisplayControl() {
      // No display exists for this reader, so callers must check for null.
      return null;
   }

   @Override
   public KeyPadControl getKeypadControl() {
      // Likewise no keypad; null is returned.
      return null;
   }

   @Override
   protected String getReadMagStripeCommand() {
      // Raw command string that the LandiReader base class sends to read a card swipe.
      return "FF0302000300000000";
   }

   @Override
   public boolean initialize(Context context, DeviceStatusHandler deviceStatusHandler) {

      // Keeps the first application context. Later calls with another context reuse it, and using
      // the application context keeps the receiver from being tied to one activity.
      if (this.context == null) {
         this.context = context.getApplicationContext();
      }

      // Each call replaces the handler that receives status updates.
      currentDeviceStatusHandler = deviceStatusHandler;
      LogUtils.write("RP100xDeviceManager", "initialize");
      mCommManager = AudioJackManager.getInstance(this.context);
      //Register for Headset Plug and Unplug State Receiver
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_HEADSET_PLUG);
      filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
      // The flag set next lets release know there is a registration to undo.
      this.context.registerReceiver(mHeadsetPlugStateReceiver, filter);
      isRegisteredForHeadsetPlugStateUpdates = true;

      return true;

   }

   @Override
   public DeviceType getType() {
      return DeviceType.RP100x;
   }

   @Override
   public boolean release() {

      LogUtils.write("RP100xDeviceManager", "release");
      try {
         closeAudio();
         closeDevice();
         // Guards unregisterReceiver, which throws for a receiver that was never registered, such
         // as when release runs before initialize.
         if (isRegisteredForHeadsetPlugStateUpdates) {
            context.unregisterReceiver(mHeadsetPlugStateReceiver);
         }
         isRegisteredForHeadsetPlugStateUpdates = false;
         // Reports a false status with no extra data to the current handler on the UI thread.
         postDeviceStatusOnUiThread(currentDeviceStatusHandler, false, null);
      } catch (Exception e) {
         LogUtils.write("RP100xDeviceManager", e.getMessage());
      }
      // Returns true even when a step above failed.
      return true;

   }

   @Override
   public void registerDeviceStatusHandler(DeviceStatusHandler deviceStatusHandler) {
      // Replaces the handler without touching the headset receiver.
      this.currentDeviceStatusHandler = deviceStatusHandler;

   }

   @Override
   public void searchDevices(final Context context, SearchListener searchListener) {
      // A fixed audio-jack entry. Both callbacks run synchronously, and the context argument is
      // unused.
      Device d = new Device(getType(), CommunicationType.AudioJack, "rp100x", "Audio Jack");
      searchListener.onDeviceDiscovered(d);
      searchListener.onDiscoveryComplete();

   }

   @Override
   public void loadSessionKey(int keySlotNumber, String KSN, String protectedSessionKey, String secondaryParam, String protectedMacKey, String protectedDataEncryptionKey, DeviceResponseHandler deviceResponseHandler) {

      // None of the key material or the slot number is used.
      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      map.put(Parameter.Command, Command.LoadSessionKey);
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

   @Override
   public void sendCommand(Map<Parameter, Object> commandParameters, DeviceResponseHandler deviceResponseHandler) {

      EnumMap<Parameter, Object> map = new EnumMap<>(Parameter.class);
      // Echoes whatever Command the caller sent. If the caller's map has none, a null value is
      // stored, which EnumMap allows.
      map.put(Parameter.Command, commandParameters.get(Parameter.Command));
      map.put(Parameter.ResponseCode, ResponseCode.Error);
      map.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
      deviceResponseHandler.onResponse(map);
   }

}
