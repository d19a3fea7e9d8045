/*
 * Drives a card reader through the Landi communication library and serves as its configuration,
 * device and transaction manager. Each public operation builds a hex command string, wraps it in a
 * LandiCommand with the shared timeout and runs it on mCommManager. The reply comes back through a
 * LandiCommandHandler, which parses it and posts the result to the caller's DeviceResponseHandler
 * on the main thread. EMV transaction replies and card swipes take a second round trip: the
 * handler sends an encrypted-data-status command, and the final response merges both replies.
 * Connection state lives in deviceStatus and mCommManager, which the headset receiver and the open
 * and close tasks update. The three DOL sets are shared between the commands that configure the
 * reader and the parsers that read its replies.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.landicorp.emv.comm.api.AudioJackManager;
import com.landicorp.emv.comm.api.CommParameter;
import com.landicorp.emv.comm.api.CommunicationCallBack;
import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.ConfigurationManager;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.TransactionManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceStatus;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;
import com.valnetia.roamreaderunifiedapi.constants.ValueFormat;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import com.valnetia.roamreaderunifiedapi.utils.HexUtils;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class of LandiReader Implementation
 *
 */

public abstract class LandiReader implements ConfigurationManager, DeviceManager, TransactionManager {

    private final int readBufferSize = 16;

    private final int responseBufferSize = 20;

    /**
     * Passed as the timeout of every LandiCommand built here; setCommandTimeout changes it only
     * for commands created after the call.
     */
    protected int mTimeout = 10;
    /**
     * Receives connect, disconnect and error callbacks; when it is null,
     * postDeviceStatusOnUiThread drops every status update.
     */
    protected DeviceStatusHandler currentDeviceStatusHandler;
    /**
     * Null until a subclass assigns it, and null again after closeAudio, closeDevice or
     * closeResource; commands executed while it is null are handed a null manager.
     */
    protected CommunicationManagerBase mCommManager = null;
    /**
     * Set by activateDevice; its identifier is passed to openDevice and to every command.
     */
    protected Device activatedDevice = null;
    /**
     * Starts as a failure value so that isReady stays false until startReaderConnectionTask
     * records a successful open.
     */
    protected LandiDeviceStatus deviceStatus = LandiDeviceStatus.OPEN_DEVICE_FAILED;
    /**
     * activateDevice replaces this with Bluetooth for any connection type other than AudioJack.
     */
    protected CommunicationManagerBase.DeviceCommunicationChannel commChannel = CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK;
    protected CommParameter.CommParamType commParameterType = CommParameter.CommParamType.TYPE_AUDIOJACK;

    protected HeadsetPlugStateReceiver mHeadsetPlugStateReceiver = new HeadsetPlugStateReceiver();

    protected boolean isRegisteredForHeadsetPlugStateUpdates = false;
    /**
     * One shared callback passed to mCommManager.openDevice; it reports connection errors to the
     * status handler and only logs received data.
     */
    protected LandiReaderConnectionHandler connectionHandler = new LandiReaderConnectionHandler();
    protected Context context;
    /**
     * The setters and setExpected methods store these sets, and the same sets drive
     * parseDOLResponse. Their iteration order must therefore match the order in which the reader
     * was configured.
     */
    protected Set<Parameter> amountDOL;
    protected Set<Parameter> responseDOL;
    protected Set<Parameter> onlineDOL;

    @Override
    public TransactionManager getTransactionnManager() {
        // The reader implements all three manager roles itself, so each accessor returns this.
        return this;
    }

    @Override
    public ConfigurationManager getConfigurationManager() {
        return this;
    }

    @Override
    public DeviceStatus getStatus() {
        // Always reports STATE_IDLE, whatever deviceStatus holds; connection state is exposed
        // through isReady.
        return DeviceStatus.STATE_IDLE;
    }

    @Override
    public void cancelSearch() {
    }

    /**
     * Called from the background thread of startReaderConnectionTask. Returns -1 without
     * contacting the reader when mCommManager is null, and LandiDeviceStatus.getEnum then maps
     * that code like any other.
     */
    protected int openDevice() {
        int OpenDeviceStatus = -1;
        if (mCommManager != null) {
            // A null identifier is passed through when no device has been activated.
            String deviceIdentifier = activatedDevice != null ? activatedDevice.getIdentifier() : null;
            OpenDeviceStatus = mCommManager.openDevice(deviceIdentifier, connectionHandler);
        }
        return OpenDeviceStatus;
    }

    protected void closeAudio() {
        if (mCommManager == null) {
            return;
        }
        try {
            // The cast throws when the manager is not an AudioJackManager. The exception is
            // swallowed, so the reference below is still cleared.
            AudioJackManager audioJackManager = (AudioJackManager) mCommManager;
            audioJackManager.closeAudioResource();
        } catch (Exception ex) {
            // do nothing
        }
        // After this, openDevice and all commands see no manager until a subclass creates a new
        // one.
        mCommManager = null;
    }

    /**
     * Closes the connection and drops the manager; a second call does nothing because of the null
     * check.
     */
    protected void closeDevice() {
        LogUtils.write("LandiReader", "closeDevice");
        if (mCommManager != null) {
            mCommManager.closeDevice();
            mCommManager = null;
        }
    }

    /**
     * Same pattern as closeDevice, but releases the library resources through closeResource;
     * either method leaves mCommManager null.
     */
    protected void closeResource() {
        LogUtils.write("LandiReader", "closeResource");
        if (mCommManager != null) {
            mCommManager.closeResource();
            mCommManager = null;
        }
    }

    /**
     * Opens the Landi reader connection in an AsyncTask and reports the result to the device status handler.
     */
    protected void startReaderConnectionTask() {

        // doInBackground runs openDevice off the main thread, and onPostExecute runs on the main
        // thread. deviceStatus is therefore updated only after the open finishes, and isReady
        // stays false until then.
        AsyncTask<Void, Void, Integer> connectionTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {

                LogUtils.write("LandiReader", "startReaderConnectionTask::doInBackground:deviceStatus"
                        + deviceStatus);

                int openDeviceStatus = openDevice();

                return openDeviceStatus;
            }

            @Override
            protected void onPostExecute(Integer openDeviceStatus) {
                super.onPostExecute(openDeviceStatus);

                LogUtils.write("LandiReader", "startReaderConnectionTask:onPostExecute");

                // Every status code is mapped, including the -1 returned when there is no manager.
                // Statuses not listed below reach the default branch and are reported as a
                // disconnect without an error message.
                deviceStatus = LandiDeviceStatus.getEnum(openDeviceStatus);

                String error = null;
                boolean readerIsConnected = false;
                switch (deviceStatus) {
                    case OPEN_DEVICE_FAILED:
                    case OPEN_DEVICE_FAILED_2:
                    case OPEN_DEVICE_FAILED_3:
                    case OPEN_DEVICE_AUDIO_TRACK_FAILED:
                    case OPEN_DEVICE_AUDIO_RECORDFAILED:
                    case OPEN_DEVICE_SHAKE_FAILED:
                        // Any of these failures produces an error text, which
                        // postDeviceStatusOnUiThread turns into onDisconnected followed by
                        // onError.
                        error = "Landi OpenDevice Error::" + deviceStatus.toString();
                        break;
                    case OPEN_DEVICE_SUCCESS:
                        readerIsConnected = true;
                        break;
                    default:
                        break;
                }

                // For example, OPEN_DEVICE_SUCCESS gives readerIsConnected true and a null error,
                // so the handler receives onConnected.
                postDeviceStatusOnUiThread(currentDeviceStatusHandler, readerIsConnected, error);
            }
        };

        connectionTask.execute();
    }

    protected void stopReaderConnectionTask() {
        // Closes on a background thread and resets deviceStatus to the initial failure value, so
        // isReady turns false before the handler is told. onPostExecute then always reports a
        // plain disconnect with no error.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                closeDevice();
                deviceStatus = LandiDeviceStatus.OPEN_DEVICE_FAILED;

                LogUtils.write("LandiReader", "stopReaderConnectionTask::doInBackground::deviceStatus::" + deviceStatus);

                return true;
            }

            @Override
            protected void onPostExecute(Boolean discComplete) {
                postDeviceStatusOnUiThread(currentDeviceStatusHandler, false, null);
            }
        }.execute();
    }

    @Override
    public boolean isReady() {
        // True only when the last connection attempt returned OPEN_DEVICE_SUCCESS and no stop task
        // has run since.
        return deviceStatus == LandiDeviceStatus.OPEN_DEVICE_SUCCESS;
    }

    @Override
    public boolean activateDevice(Device device) {
        LogUtils.write("LandiReader", "activateReader");
        // device must be non-null because its connection type is read immediately. The method only
        // records the choice and never opens a connection, so it always returns true;
        // commParameterType is left unchanged.
        activatedDevice = device;
        commChannel = activatedDevice.getConnectionType() == CommunicationType.AudioJack ? CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK : CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH;
        return true;
    }

    @Override
    public List<Device> getAvailableDevices() {
        // Always returns a new empty list; no search is performed.
        return new ArrayList<Device>();
    }

    @Override
    public void generateBeep(DeviceResponseHandler deviceResponseHandler) {
        // Every simple command follows this pattern: a handler that wraps the caller's callback,
        // and a LandiCommand with a fixed command string and mTimeout run on the current manager
        // with the activated device identifier. The result reaches the caller through the
        // handler's success, error or timeout callback.
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        LandiCommand landiCommand = new LandiCommand(Command.GenerateBeep, getGenerateBeepCommand(), mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void clearAIDSList(DeviceResponseHandler deviceResponseHandler) {
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        LandiCommand landiCommand = new LandiCommand(Command.ClearAIDsList, getClearAIDsListCommand(), mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void clearPublicKeys(DeviceResponseHandler deviceResponseHandler) {
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        LandiCommand landiCommand = new LandiCommand(Command.ClearPublicKeys, getClearPubliKeysCommand(), mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void resetDevice(DeviceResponseHandler deviceResponseHandler) {
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        LandiCommand landiCommand = new LandiCommand(Command.ResetDevice, getResetReaderCommand(), mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void retrieveKSN(DeviceResponseHandler deviceResponseHandler) {
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        LandiCommand landiCommand = new LandiCommand(Command.RetrieveKSN, getRetrieveKSNCommand(), mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void revokePublicKey(PublicKey pk, DeviceResponseHandler deviceResponseHandler) {
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        // Built by getSubmitPublicKeyListCommand, the same builder submitPublicKey uses;
        // RevokePulicKey is the Command value reported to the handler callbacks.
        String revokePubliKryCmd = getSubmitPublicKeyListCommand(pk);
        LandiCommand landiCommand = new LandiCommand(Command.RevokePulicKey, revokePubliKryCmd, mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void setAmountDOL(Set<Parameter> dol, DeviceResponseHandler deviceResponseHandler) {
        // Stored before sending, so later EMV replies are parsed with this set even if the
        // configure command fails.
        amountDOL = dol;
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        // The category passed here selects the byte written after the tag in
        // getConfigureDOLListCommand.
        String configureAmountDOLCmd = getConfigureDOLListCommand(Command.ConfigureAmountDOLData, dol);
        LandiCommand landiCommand = new LandiCommand(Command.ConfigureAmountDOLData, configureAmountDOLCmd, mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void setCommandTimeout(int timeout) {
        // Each LandiCommand receives the value at construction, so commands already running keep
        // their old timeout.
        this.mTimeout = timeout;
    }

    @Override
    public void setOnlineDOL(Set<Parameter> dol, DeviceResponseHandler deviceResponseHandler) {
        // Stored for parsing online DOL replies, with the same ordering rule as the amount DOL.
        onlineDOL = dol;
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        String configureONlineDOLCmd = getConfigureDOLListCommand(Command.ConfigureOnlineDOLData, dol);
        LandiCommand landiCommand = new LandiCommand(Command.ConfigureOnlineDOLData, configureONlineDOLCmd, mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void setResponseDOL(Set<Parameter> dol,
                               DeviceResponseHandler deviceResponseHandler) {
        // Stored for parsing response DOL replies, with the same ordering rule as the amount DOL.
        responseDOL = dol;
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        String configureResponseDOLCmd = getConfigureDOLListCommand(Command.ConfigureResponseDOLData, dol);
        LandiCommand landiCommand = new LandiCommand(Command.ConfigureResponseDOLData, configureResponseDOLCmd, mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void setUserInterfaceOptions(DeviceResponseHandler deviceResponseHandler) {
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        // Uses the same literal that getConfigureUserInterfaceOptionsCommand returns.
        LandiCommand landiCommand = new LandiCommand(Command.ConfigureUserInterfaceOptions, "FF81060000063A980000000100", mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void submitAIDList(Set<ApplicationIdentifier> aidlist,
                              DeviceResponseHandler deviceResponseHandler) {

        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        // The whole set goes out in one command, and getSubmitAIDListCommand puts the AID count in
        // front of the entries.
        String submitAIDListCmd = getSubmitAIDListCommand(aidlist);
        LandiCommand landiCommand = new LandiCommand(Command.SubmitAIDsList, submitAIDListCmd, mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void submitPublicKey(PublicKey pk, DeviceResponseHandler deviceResponseHandler) {
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        String subPublicKeyListCmd = getSubmitPublicKeyListCommand(pk);
        LandiCommand landiCommand = new LandiCommand(Command.SubmitPublicKey, subPublicKeyListCmd, mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void registerDeviceStatusHandler(DeviceStatusHandler deviceStatusHandler) {
        // Replaces any previous handler; passing null silences all connection status callbacks.
        this.currentDeviceStatusHandler = deviceStatusHandler;
    }

    @Override
    public void setExpectedAmountDOL(Set<Parameter> expectedAmountDOL) {
        // Unlike setAmountDOL, this sends nothing to the reader and only sets the set used when
        // parsing replies.
        this.amountDOL = expectedAmountDOL;
    }

    @Override
    public void setExpectedOnlineDOL(Set<Parameter> expectedOnlineDOL) {
        // Sends nothing; it only changes the set used to parse online DOL replies.
        this.onlineDOL = expectedOnlineDOL;
    }

    @Override
    public void setExpectedResponseDOL(Set<Parameter> expectedResponseDOL) {
        // Sends nothing; it only changes the set used to parse response DOL replies.
        this.responseDOL = expectedResponseDOL;
    }

    @Override
    public void sendRawcommand(String input, DeviceResponseHandler deviceResponseHandler) {

        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        // The input is sent unchanged, and on success the reply string comes back under
        // RawResponse.
        LandiCommand landiCommand = new LandiCommand(Command.RawCommand, input, mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);

    }

    @Override
    public void getDeviceCapabilities(DeviceResponseHandler deviceResponseHandler) {
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        LandiCommand landiCommand = new LandiCommand(Command.ReadCapabilities, getReadCapabilitiesCommand(), mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void readVersion(DeviceResponseHandler deviceResponseHandler) {
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        LandiCommand landiCommand = new LandiCommand(Command.ReadVersion, getReadVersionCommand(), mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void loadSessionKey(int keyType, String ksn, String encryptedWorkingKey, String macSessionKey, String encryptedPinKey, String keyCV, DeviceResponseHandler deviceResponseHandler) {

        // keyType must be 0 or 1, and ksn, encryptedWorkingKey and macSessionKey must be
        // non-empty. encryptedPinKey is required only for keyType 1. keyCV may be empty because it
        // is defaulted later.
        if (TextUtils.isEmpty(encryptedWorkingKey)
                || !(0 <= keyType && keyType <= 1) || TextUtils.isEmpty(ksn)
                || TextUtils.isEmpty(macSessionKey) || (1 == keyType && TextUtils.isEmpty(encryptedPinKey))) {

            EnumMap<Parameter, Object> errorParams = new EnumMap<Parameter, Object>(Parameter.class);
            errorParams.put(Parameter.Command, Command.LoadSessionKey);
            errorParams.put(Parameter.ResponseCode, ResponseCode.Error);
            errorParams.put(Parameter.ErrorCode, ErrorCode.InvalidParameters);

            // This error is delivered synchronously on the caller's thread, unlike command
            // results, which are posted to the main thread.
            deviceResponseHandler.onResponse(errorParams);
        } else {
            LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
            String loadSessionKeyCmd = getLoadSessionKeyCommand(keyType, ksn, encryptedWorkingKey, macSessionKey, encryptedPinKey, keyCV);
            LandiCommand landiCommand = new LandiCommand(Command.LoadSessionKey, loadSessionKeyCmd, mTimeout);
            landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
        }
    }

    @Override
    public void sendCommand(Map<Parameter, Object> parameters, DeviceResponseHandler deviceResponseHandler) {

        LogUtils.write("LandiReader", "sendCommand");

        // Returns the first required parameter missing for the command named in the map, or null
        // when all are present.
        Parameter missingRequiredParameter = CommandRules.findMissingParameter(parameters);
        Command currentCommand = (Command) parameters.get(Parameter.Command);

        EnumMap<Parameter, Object> errorParams;

        if (missingRequiredParameter != null) {

            errorParams = new EnumMap<Parameter, Object>(Parameter.class);
            errorParams.put(Parameter.Command, currentCommand);
            errorParams.put(Parameter.ResponseCode, ResponseCode.Error);
            errorParams.put(Parameter.ErrorCode, ErrorCode.MISSING_MANDATORY_PARAMETERS);
            errorParams.put(Parameter.ErrorDetails, "Missing mandatory paramerter " + missingRequiredParameter.toString());

            // Delivered directly on the caller's thread, and no command is sent.
            deviceResponseHandler.onResponse(errorParams);

            return;
        }

        // Only these transaction commands are handled; any other Command value returns without
        // sending anything or calling the handler.
        switch (currentCommand) {
            case EMVStartTransaction:
                // Start, data and complete share getTransactionCommand, which picks the tag from
                // the Command entry in the map.
                LandiCommand emvStartTransactionCommand = new LandiCommand(currentCommand, getTransactionCommand(parameters), mTimeout);
                emvStartTransactionCommand.execute(mCommManager, getActivatedDeviceIdentifier(), new LandiCommandHandler(deviceResponseHandler));
                break;

            case EMVTransactionData:
                LandiCommand emvTransactionDataCommand = new LandiCommand(currentCommand, getTransactionCommand(parameters), mTimeout);
                emvTransactionDataCommand.execute(mCommManager, getActivatedDeviceIdentifier(), new LandiCommandHandler(deviceResponseHandler));
                break;

            case EMVCompleteTransaction:
                LandiCommand emvCompleteTransactionCommand = new LandiCommand(currentCommand, getTransactionCommand(parameters), mTimeout);
                emvCompleteTransactionCommand.execute(mCommManager, getActivatedDeviceIdentifier(), new LandiCommandHandler(deviceResponseHandler));
                break;

            case EMVTransactionStop:
                // The stop command has its own builder, whose threshold for a two-byte length
                // differs from the one in getTransactionCommand.
                LandiCommand stopCommand = new LandiCommand(currentCommand, getTransactionStopCommand(parameters), mTimeout);
                stopCommand.execute(mCommManager, getActivatedDeviceIdentifier(), new LandiCommandHandler(deviceResponseHandler));
                break;

            case EMVFinalApplicationSelection:
                LandiCommand finalSelectionCommand = new LandiCommand(currentCommand, getFinalAppSelectionCommand(parameters), mTimeout);
                finalSelectionCommand.execute(mCommManager, getActivatedDeviceIdentifier(), new LandiCommandHandler(deviceResponseHandler));
                break;

            default:
                return;
        }

    }

    @Override
    public void stopWaitingForMagneticCardSwipe() {
        LogUtils.write("LandiReader", "stopReader");
        // A null response handler makes every callback of this command return early, so the cancel
        // reports nothing back.
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(null);
        LandiCommand landiCommand = new LandiCommand(Command.CancelWait, getCancelWaitCommand(), mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    @Override
    public void waitForMagneticCardSwipe(DeviceResponseHandler deviceResponseHandler) {
        LogUtils.write("LandiReader", "startMagStripeTransaction");
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(deviceResponseHandler);
        // On success the swipe is parsed and followed by an encrypted-data-status command; see the
        // WaitForMagneticCardSwipe case in LandiCommandHandler.
        LandiCommand landiCommand = new LandiCommand(Command.WaitForMagneticCardSwipe, getReadMagStripeCommand(), mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    protected void sendEncryptedDataStatusCommand(Command currentCommand, EnumMap<Parameter, Object> responseParams, DeviceResponseHandler deviceResponseHandler) {
        // The handler keeps the command that triggered this follow-up and its already parsed
        // results. The final response therefore carries the original Command and the merged data
        // of both replies.
        LandiCommandHandler landiCommandHandler = new LandiCommandHandler(currentCommand, responseParams, deviceResponseHandler);
        LandiCommand landiCommand = new LandiCommand(Command.EncryptedDataStatus, getEncryptedDataStatusCommand(), mTimeout);
        landiCommand.execute(mCommManager, getActivatedDeviceIdentifier(), landiCommandHandler);
    }

    protected void postDeviceStatusOnUiThread(
            final DeviceStatusHandler devicestatusHandler,
            final boolean readerIsConnected, final String errorMessage) {

        // A null handler drops the update before anything is posted.
        if (devicestatusHandler == null) {
            return;
        }

        // Posting to the main looper makes the callbacks run on the UI thread, whichever thread
        // reports the status.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {

                // An error always produces onDisconnected before onError, even when
                // readerIsConnected is true.
                if (errorMessage == null) {
                    if (readerIsConnected) {
                        devicestatusHandler.onConnected();
                    } else {
                        devicestatusHandler.onDisconnected();
                    }
                } else {
                    devicestatusHandler.onDisconnected();
                    devicestatusHandler.onError(errorMessage);
                }
            }
        });
    }

    protected void postResponseOnUiThread(final DeviceResponseHandler responseHandler, final EnumMap<Parameter, Object> responseParams) {
        if (responseHandler == null) {
            return;
        }

        // Posted like the status callbacks; the map itself is handed over, so later changes to it
        // by the sender would be visible to the handler.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (responseHandler != null) {
                    responseHandler.onResponse(responseParams);
                }
            }
        });
    }

    protected void postProgressOnUiThread(final DeviceResponseHandler responseHandler, final ProgressMessage progressMessage, final String message) {
        if (responseHandler == null) {
            return;
        }

        // Uses the same main-looper queue as responses, so progress and responses posted from one
        // thread arrive in the order they were posted.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (responseHandler != null) {
                    responseHandler.onProgress(progressMessage, message);
                }
            }
        });
    }

    /**
     * Requires context to be set. Each ADJUST_RAISE call raises the volume by one step, so the
     * loop runs maximum minus current times. For example, a current volume of 5 with a maximum of
     * 15 gives ten calls, and a volume already at maximum gives none.
     */
    protected void raiseVolume() {
        //audio volume, Set to the highest volume
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int mediaMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int diff = mediaMaxVolume - currentVolume;

        for (int i = 0; i < diff; i++) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
        }
    }

    protected String getActivatedDeviceIdentifier() {
        // Null when no device has been activated; commands then run with a null identifier.
        return activatedDevice != null ? activatedDevice.getIdentifier() : null;
    }

    /**
     * The command strings below are fixed hex literals passed to LandiCommand unchanged.
     */
    protected String getCancelWaitCommand() {
        return "FF0B000000";
    }

    protected String getClearAIDsListCommand() {
        return "FF810100000000";
    }

    protected String getConfigureUserInterfaceOptionsCommand() {
        return "FF81060000063A980000000100";
    }

    protected String getClearPubliKeysCommand() {
        return "FF810400000000";
    }

    /**
     * Builds the tag, a category byte, a two-byte length, the DOL list and a 00 trailer. Each
     * parameter contributes its tag string and one length byte, with FF for maximum lengths above
     * 255. For example, two parameters with four-character tags and maximum lengths 6 and 300 give
     * entries tag+06 and tag+FF, a 6-byte list, so the length field is 0006.
     */
    protected String getConfigureDOLListCommand(Command dolCategory, Set<Parameter> params) {
        StringBuilder dolCmdBuilder = new StringBuilder();
        StringBuilder dolListDetails = new StringBuilder();
        dolCmdBuilder.append("FF8107");

        // The set's iteration order fixes the order of entries on the reader, and parseDOLResponse
        // later walks the same set in the same order.
        for (Parameter p : params) {
            dolListDetails.append(p.getTagString());
            if (p.getMaxLegth() > 255) {
                dolListDetails.append("FF");
            } else {
                dolListDetails.append(String.format("%02X", (p.getMaxLegth())));
            }
        }

        switch (dolCategory) {
            case ConfigureAmountDOLData:
                dolCmdBuilder.append("00");
                break;
            case ConfigureOnlineDOLData:
                dolCmdBuilder.append("01");
                break;
            case ConfigureResponseDOLData:
                dolCmdBuilder.append("02");
                break;
            default:
                // Any other category returns null, and the caller then sends a null command
                // string.
                return null;
        }
        // Length in bytes, i.e. hex characters divided by two, written as four hex digits.
        dolCmdBuilder.append(String.format("%04X", (dolListDetails.length() / 2)));
        dolCmdBuilder.append(dolListDetails);
        dolCmdBuilder.append("00"); //Trailer
        LogUtils.write("LandiReader", "getConfigureDOLListCommand::" + dolCmdBuilder.toString());
        return dolCmdBuilder.toString();
    }

    protected String getEncryptedDataStatusCommand() {
        return "FF84000000";
    }

    protected String getFinalAppSelectionCommand(Map<Parameter, Object> parameters) {
        String selectedAID = (String) parameters.get(Parameter.ApplicationIdentifier);

        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("FF8112").append("00");
        // The AID must be present as a hex string; its byte length is half its character count, so
        // a 14-character AID gives the length field 0007.
        cmdBuilder.append(String.format("%04X", selectedAID.length() / 2));
        cmdBuilder.append(selectedAID);
        cmdBuilder.append("00"); //Trailer
        return cmdBuilder.toString();
    }

    protected String getGenerateBeepCommand() {
        return "FF0A000000";
    }

    protected String getReadCapabilitiesCommand() {
        return "FF00020000";
    }

    protected String getReadKeypad() {
        return "FF000A0000";
    }

    protected String getReadMagStripeCommand() {
        return "FF03020003FFFF0000";
    }

    protected String getReadVersionCommand() {
        return "FF00010000";
    }

    protected String getResetReaderCommand() {
        return "FF00000000";
    }

    protected String getRetrieveKSNCommand() {
        return "FF8500050008000000010000000000";
    }

    /**
     * Layout: fixed tag, four-digit byte length, one count byte, the AIDs' formatted strings and a
     * 00 trailer. For example, two AIDs whose formatted strings are 10 bytes each give a 21-byte
     * body including the count byte, so the length field is 0015.
     */
    protected String getSubmitAIDListCommand(Set<ApplicationIdentifier> aidlist) {
        StringBuilder aidListCmdBuilder = new StringBuilder();
        StringBuilder aidListDetails = new StringBuilder();
        aidListCmdBuilder.append("FF810000"); //Tag FF810000 / 4 bytes 
        aidListDetails.append(String.format("%02X", aidlist.size())); //NoOfAIDs
        for (ApplicationIdentifier aid : aidlist) {
            aidListDetails.append(aid.getFormattedString());
        }
        aidListCmdBuilder.append(String.format("%04X", (aidListDetails.length() / 2)));
        aidListCmdBuilder.append(aidListDetails);
        aidListCmdBuilder.append("00"); //Trailer
        return aidListCmdBuilder.toString();
    }

    protected String getSubmitPublicKeyListCommand(PublicKey pk) {
        StringBuilder publicKeyCmd = new StringBuilder();
        // Same layout as the AID list without a count: tag, four-digit length of the formatted
        // key, the key and a 00 trailer.
        String pkFormattedValue = pk.getFormattedString();
        publicKeyCmd.append("FF810200"); //Tag FF810200 / 4 bytes 
        publicKeyCmd.append(String.format("%04X", (pkFormattedValue.length() / 2)));
        publicKeyCmd.append(pkFormattedValue);
        publicKeyCmd.append("00"); //Trailer
        return publicKeyCmd.toString();
    }

    protected String getTransactionCommand(Map<Parameter, Object> parameters) {

        StringBuilder cmdBuilder = new StringBuilder();
        StringBuilder dataBuilder = new StringBuilder();

        Command currentCommand = (Command) parameters.get(Parameter.Command);
        // Only parameters named by the command's rules are encoded, in the rule set's iteration
        // order; extra entries in the map are ignored.
        Set<CommandParameterRule> transactionRules = CommandRules.getRules(currentCommand);

        for (CommandParameterRule rule : transactionRules) {

            Parameter p = rule.getParameter();
            Object value = parameters.get(p);
            // The Command entry and absent values are skipped, so optional parameters simply drop
            // out of the data.
            if (p != null && p != Parameter.Command && value != null) {

                dataBuilder.append(p.getTagString());

                // Values are taken as hex text, so their byte length is half the string length. A
                // 12-character value gives 6, written as 06, while lengths of 256 bytes or more
                // are written as four hex digits.
                int valueLength = value.toString().length() / 2;

                if (valueLength > 255) {
                    dataBuilder.append(String.format("%04X", valueLength));
                } else {
                    dataBuilder.append(String.format("%02X", valueLength));
                }

                dataBuilder.append(value);
            }
        }

        // The data is built first so its length is known; commands other than the three
        // transaction commands return null here.
        switch (currentCommand) {
            case EMVStartTransaction:
                cmdBuilder.append("FF811000"); //Tag EMVStartTransaction
                break;
            case EMVTransactionData:
                cmdBuilder.append("FF811300"); //Tag EMVTransactionData
                break;
            case EMVCompleteTransaction:
                cmdBuilder.append("FF811500"); //Tag EMVCompleteTransaction
                break;
            default:
                return null;
        }

        // The overall length counts the tag-length-value data in bytes, without the command tag
        // and the trailer.
        cmdBuilder.append(String.format("%04X", (dataBuilder.length() / 2)));
        cmdBuilder.append(dataBuilder);
        cmdBuilder.append("00"); //Trailer
        LogUtils.write("LandiReader", "getTransactionCommand::" + currentCommand.toString() + "::" + cmdBuilder.toString());

        return cmdBuilder.toString();
    }

    protected String getTransactionStopCommand(Map<Parameter, Object> parameters) {

        StringBuilder cmdBuilder = new StringBuilder();
        StringBuilder dataBuilder = new StringBuilder();

        Command currentCommand = (Command) parameters.get(Parameter.Command);
        Set<CommandParameterRule> transactionRules = CommandRules.getRules(currentCommand);

        // The stop command always uses this tag and is sent even with no parameters, which gives a
        // length field of 0000.
        cmdBuilder.append("FF811600"); //Tag EMVTransactionStop

        for (CommandParameterRule rule : transactionRules) {
            Parameter p = rule.getParameter();
            Object value = parameters.get(p);
            if (p != null && p != Parameter.Command && value != null) {
                dataBuilder.append(p.getTagString());
                int valueLength = value.toString().length() / 2;

                // Here the switch to a four-digit length happens above 127 bytes rather than above
                // 255.
                if (valueLength > 127) {
                    dataBuilder.append(String.format("%04X", valueLength));
                } else {
                    dataBuilder.append(String.format("%02X", valueLength));
                }

                dataBuilder.append(value);
            }
        }

        cmdBuilder.append(String.format("%04X", (dataBuilder.length() / 2))); //Length of data

        if (dataBuilder.length() > 0) {
            cmdBuilder.append(dataBuilder);
        }

        cmdBuilder.append("00"); //Trailer

        LogUtils.write("LandiReader", "getTransactionStopCommand::" + cmdBuilder.toString());
        return cmdBuilder.toString();
    }


    protected String getLoadSessionKeyCommand(int keyType, String ksn, String encryptedWorkingKey, String macSessionKey, String encryptedPinKey, String keyCV) {

        String loadkeyCmd;

        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("FF8701"); //Tag FF8701

        // An empty or null keyCV is replaced with eight zero characters.
        keyCV = TextUtils.isEmpty(keyCV) ? "00000000" : keyCV;

        switch (keyType) {
            case 0:
                // Payload order is ksn, eight zeros, the encrypted working key, eight zeros, the
                // MAC session key, then for key type 1 the encrypted PIN key, and finally keyCV.
                // All parts are joined as hex text without separators.
                loadkeyCmd = String.format("%s00000000%s00000000%s%s", ksn, encryptedWorkingKey, macSessionKey, keyCV);
                break;
            case 1:
                loadkeyCmd = String.format("%s00000000%s00000000%s%s%s", ksn, encryptedWorkingKey, macSessionKey, encryptedPinKey, keyCV);
                break;
            default:
                loadkeyCmd = null;
        }


        // The key type byte follows the tag, then the payload's byte length in four hex digits; a
        // 100-character payload gives 0032.
        cmdBuilder.append(String.format("%02X", keyType));
        cmdBuilder.append(String.format("%04X", loadkeyCmd.length() / 2));
        cmdBuilder.append(loadkeyCmd);

        cmdBuilder.append("00"); //Trailer

        return cmdBuilder.toString();

    }

    private EnumMap<Parameter, Object> parseDOLValues(Set<Parameter> DOL, String hexStringResponse) {
        return parseDOLResponse(DOL, hexStringResponse);
    }

    /**
     * Reads one block at inputPointer: a track number byte, two bytes that must be zero, a
     * two-byte length and the track bytes, and returns where the next block starts. Blocks with
     * non-zero reserved bytes or a zero length are skipped after their five header bytes. An
     * unknown track number or any exception returns the array length, which ends the caller's
     * loop.
     */
    private int parseMagneticTrackBlock(byte[] hexArray, int inputPointer, EnumMap<Parameter, Object> outputDataMap) {
        int currIndex = inputPointer;
        try {
            byte trackNumber = hexArray[currIndex++];
            boolean isReservedZero = hexArray[currIndex] == 0 && hexArray[currIndex + 1] == 0;
            currIndex += 2;

            // High byte times 256 plus low byte; length bytes 00 and 10 give 16.
            int trackLength = (hexArray[currIndex++] * 256) + (hexArray[currIndex++]);

            // The bounds check keeps the copy below inside the array.
            if (isReservedZero && trackLength > 0 && currIndex + trackLength <= hexArray.length) {
                //get track data
                byte[] tack1Array = new byte[trackLength];
                for (int i = 0; i < tack1Array.length; i++) {
                    tack1Array[i] = hexArray[currIndex + i];
                }

                switch (trackNumber) {
                    case 1:
                        // Track bytes are stored as hex text, not as decoded characters.
                        outputDataMap.put(Parameter.Track1Data, HexUtils2.toHexString(tack1Array));
                        break;
                    case 2:
                        outputDataMap.put(Parameter.Track2Data, HexUtils2.toHexString(tack1Array));
                        break;
                    case 3:
                        outputDataMap.put(Parameter.Track3Data, HexUtils2.toHexString(tack1Array));
                        break;
                    case 4:
                        outputDataMap.put(Parameter.VirtualTrackData, HexUtils2.toHexString(tack1Array));
                        break;
                    default:
                        currIndex = hexArray.length;
                        return currIndex;
                }

                // currIndex already points past the header, so adding the data length lands on the
                // next block.
                return currIndex + tack1Array.length;

            }
        } catch (Exception ex) {
            LogUtils.write("Exception", ex.getMessage());
            currIndex = hexArray.length;
            return currIndex;
        }

        return currIndex;
    }

    private EnumMap<Parameter, Object> parseMagneticStripeResponse(byte[] hexArray) {

        EnumMap<Parameter, Object> outputDataMap = new EnumMap<Parameter, Object>(Parameter.class);
        // Index 0 is the response-type byte read by parseEMVCommandResponse, so the blocks start
        // at 1.
        int currIndex = 1;
        int dataBlockLength = hexArray.length;

        // Each call returns an index at least five higher, or the array length, so the loop always
        // ends.
        while (currIndex < dataBlockLength) {
            currIndex = parseMagneticTrackBlock(hexArray, currIndex, outputDataMap);
        }

        // The fixed values are added after the blocks. fillCardDetails then derives card fields
        // from the track data and sets FormatID to 99, replacing the A0 written here.
        outputDataMap.put(Parameter.CardType, CardType.MagneticStripe);
        outputDataMap.put(Parameter.FormatID, "A0");

        fillCardDetails(outputDataMap);

        return outputDataMap;
    }

    protected EnumMap<Parameter, Object> parseReadMagneticCardDataCommandResponse(
            String hexStringResponse) {

        // Each track is a zero byte, a two-byte length and the track bytes, for up to four tracks
        // in the fixed order 1, 2, 3 and virtual. Parsing stops at the first track whose marker is
        // non-zero or whose length does not fit.
        EnumMap<Parameter, Object> outputDataMap = new EnumMap<Parameter, Object>(Parameter.class);
        byte[] hexArray = HexUtils.convertHexToByteArray(hexStringResponse);
        int currIndex = 0;
        int dataBlockLength = hexArray.length;

        // readTrackLength returns -1 when the length field or the data would run past the end, so
        // each guarded copy below stays within the array.
        if (dataBlockLength > 0 && hexArray[currIndex] == 0 && readTrackLength(hexArray, currIndex + 1) >= 0) { //check if first byte is 0 (track data available)
            currIndex++;
            int track1Length = readTrackLength(hexArray, currIndex);
            currIndex += 2;
            //get track1
            byte[] tackArray = new byte[track1Length];
            for (int i = 0; i < track1Length; i++) {
                // Track 1 bytes are shifted by 32 into printable characters; 0x21 becomes 0x41,
                // the letter A.
                tackArray[i] = (byte) (hexArray[currIndex + i] + 32);
            }
            currIndex += track1Length;
            outputDataMap.put(Parameter.Track1Data, HexUtils2.toHexString(tackArray));
            //get track2
            if (currIndex < dataBlockLength && hexArray[currIndex] == 0 && readTrackLength(hexArray, currIndex + 1) >= 0) { //check next byte should be 0
                currIndex++;
                int track2Length = readTrackLength(hexArray, currIndex);
                currIndex += 2;
                byte[] tack2Array = new byte[track2Length];
                for (int i = 0; i < track2Length; i++) {
                    // Track 2 digits are shifted by 48 into ASCII digits; 0x07 becomes 0x37, the
                    // character 7.
                    tack2Array[i] = (byte) (hexArray[currIndex + i] + 48);//48-57 (0-9)
                }
                currIndex += track2Length;
                outputDataMap.put(Parameter.Track2Data, HexUtils2.toHexString(tack2Array));
                //get track3
                if (currIndex < dataBlockLength && hexArray[currIndex] == 0 && readTrackLength(hexArray, currIndex + 1) >= 0) {
                    currIndex++;
                    int track3Length = readTrackLength(hexArray, currIndex);
                    currIndex += 2;
                    byte[] tack3Array = new byte[track3Length];
                    for (int i = 0; i < track3Length; i++) {
                        tack3Array[i] = (byte) (hexArray[currIndex + i] + 48);//48-57 (0-9)
                    }
                    currIndex += track3Length;
                    outputDataMap.put(Parameter.Track3Data, HexUtils2.toHexString(tack3Array));
                    //get virtual track
                    if (currIndex < dataBlockLength && hexArray[currIndex] == 0 && readTrackLength(hexArray, currIndex + 1) >= 0) {
                        currIndex++;
                        int virtualTrackLength = readTrackLength(hexArray, currIndex);
                        currIndex += 2;
                        byte[] virtualTrackArray = new byte[virtualTrackLength];
                        for (int i = 0; i < virtualTrackLength; i++) {
                            // Virtual track bytes are copied without a shift.
                            virtualTrackArray[i] = (byte) (hexArray[currIndex + i]);
                        }
                        currIndex += virtualTrackLength;
                        outputDataMap.put(Parameter.VirtualTrackData, HexUtils2.toHexString(virtualTrackArray));
                    }
                }
            }

        } else {
            // The error path still falls through to the fixed fields and fillCardDetails below,
            // which then find no track data.
            outputDataMap.put(Parameter.ResponseCode, ResponseCode.Error);
            outputDataMap.put(Parameter.ErrorCode, ErrorCode.TRACK_READ_ERROR);
        }

        outputDataMap.put(Parameter.FormatID, "A0");
        outputDataMap.put(Parameter.CardType, CardType.MagneticStripe);
        // For swipes, packEncryptedTrack overwrites this entry when the encrypted-data-status
        // reply arrives.
        outputDataMap.put(Parameter.PackedEncryptedTrack, "$A0$");

        // Runs last, so FormatID ends up 99 rather than the A0 set above.
        fillCardDetails(outputDataMap);

        return outputDataMap;
    }

    /**
     * Reads the 2-byte unsigned track length at the given index.
     * Returns -1 if the length or the track data does not fit in the buffer.
     */
    private static int readTrackLength(byte[] data, int index) {
        // At least two bytes must remain from index for the length field itself.
        if (index < 0 || index + 1 >= data.length) {
            return -1;
        }
        // Masking with 0xff reads bytes above 0x7F as unsigned; bytes 01 2C give 300.
        int length = ((data[index] & 0xff) << 8) | (data[index + 1] & 0xff);
        // For that 300-byte example starting at index 1, the array must hold at least 303 bytes,
        // otherwise -1 is returned.
        return index + 2 + length <= data.length ? length : -1;
    }

    private EnumMap<Parameter, Object> parseDOLResponse(Set<Parameter> DOL, String hexStringResponse) {
        EnumMap<Parameter, Object> dolData = new EnumMap<Parameter, Object>(Parameter.class);
        byte[] hexArray = HexUtils.convertHexToByteArray(hexStringResponse);
        try {

            // Index 0 holds the response-type byte, so values start at index 1 and are read in the
            // DOL set's iteration order.
            int currIndex = 1;
            int length;//length

            for (Parameter p : DOL) {
                LogUtils.write("LandiReader", "parsing param " + p.toString());
                // Proprietary tags and variable-length binary tags carry a two-byte length before
                // their value; all other tags take up exactly their maximum length.
                if (p.isProprietary() || (p.isVariableLength() && p.getTagValueFormat() == ValueFormat.BINARY)) {

                    // 2-byte length prefix
                    length = (hexArray[currIndex] << 8) | (hexArray[currIndex + 1] & 0xff);//xff for avoiding sign conversion
                    currIndex += 2;

                    // A length outside the parameter's minimum and maximum is only logged; the
                    // value is still read with that length.
                    if (length == 0 || (length >= p.getMinLegth() && length <= p.getMaxLegth())) {
                        LogUtils.write("LandiReader", "param variableLength:: " + length);
                    } else {
                        LogUtils.write("LandiReader", p.toString() + " " + p.getTagString() + " length is inconsistent");
                    }


                } else {
                    length = p.getMaxLegth();
                    LogUtils.write("LandiReader", "param isFixedLength:: " + length);
                }

                // A zero length stores nothing for that parameter and moves on to the next one.
                if (length > 0) {
                    byte[] valueArray = new byte[length];
                    System.arraycopy(hexArray, currIndex, valueArray, 0, length);
                    String strValue;
                    // Text formats are decoded with the platform default charset; all other
                    // formats are returned as hex text from HexUtils2.
                    if (p.getTagValueFormat() == ValueFormat.ALPHABETIC || p.getTagValueFormat() == ValueFormat.ALPHANUMERIC || p.getTagValueFormat() == ValueFormat.ALPHANUMERIC_SPECIALCHARACTERS) {
                        strValue = new String(valueArray);
                    } else {
                        strValue = HexUtils2.toHexString(valueArray);
                    }

                    LogUtils.write("LandiReader", "tag-" + p.toString() + "::value-" + strValue);

                    dolData.put(p, strValue);
                    currIndex += length;
                }
            }

            LogUtils.write("LandiReader", "input length" + hexArray.length + " currIndex " + currIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return dolData;
    }

    private List<ApplicationIdentifier> parseApplicationIdentifiers(byte[] hexArray) {
        List<ApplicationIdentifier> appIdentifierList = new ArrayList<ApplicationIdentifier>();
        try {
            // After the type byte comes an AID count. Each AID then has a length byte and AID
            // bytes, a length byte and label bytes, and one version byte. For example, count 1,
            // length 7 with seven AID bytes, length 4 with four label bytes and a version byte
            // 0x8C give one identifier with version 8C.
            int currIndex = 1;
            byte AIDnum = hexArray[currIndex++];
            //parse AIDnum AID
            byte[] values = null;

            for (int i = 0; i < AIDnum; i++) {
                //get AID

                byte AidLength = hexArray[currIndex++];
                values = new byte[AidLength];
                System.arraycopy(hexArray, currIndex, values, 0, values.length);
                String AID = HexUtils2.toHexString(values);
                currIndex += (AidLength);

                //get app label
                byte LabelLength = hexArray[currIndex++];
                values = new byte[LabelLength];
                System.arraycopy(hexArray, currIndex, values, 0, values.length);
                String Label = new String(values);
                currIndex += LabelLength;

                //get app version
                String appVersion = String.format("%02X", hexArray[currIndex++] & 0xff);

                // The constructor takes the AID, then the version, then the label.
                ApplicationIdentifier app = new ApplicationIdentifier(AID, appVersion, Label);
                appIdentifierList.add(app);
            }

        } catch (Exception e) {
            // An exception stops parsing and returns the identifiers read before it.
            e.printStackTrace();
        }

        return appIdentifierList;
    }

    protected EnumMap<Parameter, Object> parseEncryptedDataStatusCommandResponse(String hexStringResponse) {

        EnumMap<Parameter, Object> outputDataMap = new EnumMap<Parameter, Object>(Parameter.class);

        byte[] hexArray;

        // Only a reply whose first byte is 2 yields data; any other reply, or an empty or null
        // one, gives an empty map.
        if (hexStringResponse != null && hexStringResponse.length() > 0) {
            hexArray = HexUtils.convertHexToByteArray(hexStringResponse);
        } else {
            return outputDataMap;
        }

        // The reply must hold at least 43 bytes for this 41-byte copy, or arraycopy throws.
        byte[] ksn = new byte[41];

        if (hexArray[0] == 2) {
            // Bytes 2 to 42 are read as text, and only the first 20 characters are kept as the
            // KSN.
            System.arraycopy(hexArray, 2, ksn, 0, 41);
            String value = new String(ksn);
            outputDataMap.put(Parameter.KSN, value.substring(0, 20));

            int dataStartPosition = 47;
            // Byte 46 is a length in short or long form. The int is sign-extended from the byte,
            // but the 0x80 and 0x7f masks below still see the original bits.
            int lengthOfData = hexArray[46];

            // In long form the low seven bits count the length bytes that follow at index 47. With
            // 0x81, one length byte at 47 is read and the data starts at 48; with 0x82, bytes 47
            // and 48 form the length and the data starts at 49.
            if ((lengthOfData & (0x80)) > 0) {  //lengthOfData==10000001
                dataStartPosition++;
                int iLenLen = (lengthOfData & 0x7f);
                lengthOfData = 0;
                byte[] tempLen = new byte[iLenLen];
                System.arraycopy(hexArray, 47, tempLen, 0, iLenLen);
                lengthOfData = HexUtils.byteArrayToInt(tempLen);
                dataStartPosition += iLenLen - 1;
            }

            byte[] encryptedTracks = new byte[lengthOfData];
            // In short form, byte 46 equal to 0x20 takes the 32 bytes starting at index 47.
            System.arraycopy(hexArray, dataStartPosition, encryptedTracks, 0, lengthOfData);
            String s = HexUtils2.toHexString(encryptedTracks);
            outputDataMap.put(Parameter.EncryptedTrack, s);
        }

        return outputDataMap;
    }

    /**
     * @return Pin: pinBlock(8bytes) (16characters). HexData: PIN（16字符),padding(1字节,20),KSN,padding(1字节,20),MAC
     */
    protected EnumMap<Parameter, Object> parseTDESBlockPINKeypadControlResponse(String responseString) {

        EnumMap<Parameter, Object> outputDataMap = new EnumMap<Parameter, Object>(Parameter.class);
        int iTotalResLength = responseString.length();

        // The response is read as text: characters 0 to 15 are the PIN block and 16 to 35 the KSN,
        // so anything shorter than 36 characters yields only an error code.
        if ((iTotalResLength < 36))
        {
            outputDataMap.put(Parameter.ResponseCode, ResponseCode.Error);
        } else {
            outputDataMap.put(Parameter.EncryptedIsoPinBlock, responseString.substring(0, 16));
            outputDataMap.put(Parameter.KSN, responseString.substring(16, 36));

            if (iTotalResLength > 36) {
                // Character 36 is skipped, and everything after it becomes MAC data.
                outputDataMap.put(Parameter.MACData, responseString.substring(37));
            }
        }

        return outputDataMap;
    }

    /**
     * @return the whole response as the encrypted PIN block, or an error if it is shorter than 16 characters
     */
    protected EnumMap<Parameter, Object> parseMasterSessionPINKeypadControlResponse(String responseString) {

        EnumMap<Parameter, Object> outputDataMap = new EnumMap<Parameter, Object>(Parameter.class);
        int iTotalResLength = responseString.length();

        // Nothing is split here; a reply of at least 16 characters is returned whole.
        if ((iTotalResLength < 16))
        {
            outputDataMap.put(Parameter.ResponseCode, ResponseCode.Error);
        } else {
            outputDataMap.put(Parameter.EncryptedIsoPinBlock, responseString);
        }

        return outputDataMap;
    }

    protected EnumMap<Parameter, Object> parseEMVCommandResponse(Command command, Set<Parameter> amountDOL, Set<Parameter> responseDOL, Set<Parameter> onlineDOL, String hexStringResponse) {
        EnumMap<Parameter, Object> outputDataMap = new EnumMap<Parameter, Object>(Parameter.class);

        ResponseType responseType = ResponseType.UNKNOWN;

        // A null reply gives an empty map, without ResponseType or CardType.
        if (hexStringResponse == null) {
            return outputDataMap;
        }

        // The hex is converted to bytes here for the first-byte checks; the DOL parsers receive
        // the original string and convert it again.
        byte[] dataBlockBuff = HexUtils.convertHexToByteArray(hexStringResponse);
        // ContactEMV is the default. It is kept, together with ResponseType.UNKNOWN, when the
        // first byte matches none of the branches.
        CardType cardType = CardType.ContactEMV;

        // The first byte of the reply selects how the rest is parsed, and its meaning differs per
        // command.
        switch (command) {

            case EMVStartTransaction:
                // For the start command, 0 is an amount DOL, 1 a list of AIDs to choose from, 2 a
                // swipe, and 3 and 4 a contactless response or online DOL.
                if (dataBlockBuff[0] == 0x00) {
                    responseType = ResponseType.CONTACT_AMOUNT_DOL;
                    outputDataMap.putAll(parseDOLValues(amountDOL, hexStringResponse));
                } else if (dataBlockBuff[0] == 0x01) {
                    responseType = ResponseType.LIST_OF_AIDS;
                    List<ApplicationIdentifier> aidList = parseApplicationIdentifiers(dataBlockBuff);
                    outputDataMap.put(Parameter.ListOfApplicationIdentifiers, aidList);
                } else if (dataBlockBuff[0] == 0x02) {
                    cardType = CardType.MagneticStripe;
                    responseType = ResponseType.MAGNETIC_CARD_DATA;
                    // The swipe parser also fills card fields and FormatID, and all of them are
                    // merged into this map.
                    outputDataMap.putAll(parseMagneticStripeResponse(dataBlockBuff));
                } else if (dataBlockBuff[0] == 0x03) {
                    cardType = CardType.ContactlessEMV;
                    responseType = ResponseType.CONTACTLESS_RESPONSE_DOL;
                    outputDataMap.putAll(parseDOLValues(responseDOL, hexStringResponse));
                } else if (dataBlockBuff[0] == 0x04) {
                    cardType = CardType.ContactlessEMV;
                    responseType = ResponseType.CONTACTLESS_ONLINE_DOL;
                    outputDataMap.putAll(parseDOLValues(onlineDOL, hexStringResponse));
                }

                outputDataMap.put(Parameter.ResponseType, responseType);
                // CardType is always written, even when the first byte matched no branch.
                outputDataMap.put(Parameter.CardType, cardType);
                break;

            case EMVTransactionData:
                // Both 0 and 2 are parsed as a contact response DOL; 1 is a contact online DOL.
                if (dataBlockBuff[0] == 0x00) {
                    responseType = ResponseType.CONTACT_RESPONSE_DOL;
                    outputDataMap.putAll(parseDOLValues(responseDOL, hexStringResponse));
                } else if (dataBlockBuff[0] == 0x01) {
                    responseType = ResponseType.CONTACT_ONLINE_DOL;
                    outputDataMap.putAll(parseDOLValues(onlineDOL, hexStringResponse));
                } else if (dataBlockBuff[0] == 0x02) {
                    responseType = ResponseType.CONTACT_RESPONSE_DOL;
                    outputDataMap.putAll(parseDOLValues(responseDOL, hexStringResponse));
                }

                outputDataMap.put(Parameter.ResponseType, responseType);
                outputDataMap.put(Parameter.CardType, cardType);
                break;

            case EMVCompleteTransaction:
                // 1 reports a contactless completion, but both branches parse with the response
                // DOL.
                if (dataBlockBuff[0] == 0x00) {
                    responseType = ResponseType.CONTACT_RESPONSE_DOL;
                    outputDataMap.putAll(parseDOLValues(responseDOL, hexStringResponse));
                } else if (dataBlockBuff[0] == 0x01) {
                    cardType = CardType.ContactlessEMV;
                    responseType = ResponseType.CONTACTLESS_RESPONSE_DOL;
                    outputDataMap.putAll(parseDOLValues(responseDOL, hexStringResponse));
                }

                outputDataMap.put(Parameter.ResponseType, responseType);
                outputDataMap.put(Parameter.CardType, cardType);
                break;

            case EMVFinalApplicationSelection:
                // Uses the same first-byte meanings as the start command for 0 to 2; contactless
                // values are not handled here.
                if (dataBlockBuff[0] == 0x00) {
                    responseType = ResponseType.CONTACT_AMOUNT_DOL;
                    outputDataMap.putAll(parseDOLValues(amountDOL, hexStringResponse));
                } else if (dataBlockBuff[0] == 0x01) {
                    responseType = ResponseType.LIST_OF_AIDS;
                    List<ApplicationIdentifier> aidList = parseApplicationIdentifiers(dataBlockBuff);
                    outputDataMap.put(Parameter.ListOfApplicationIdentifiers, aidList);
                } else if (dataBlockBuff[0] == 0x02) {
                    responseType = ResponseType.MAGNETIC_CARD_DATA;
                    cardType = CardType.MagneticStripe;
                    outputDataMap.put(Parameter.ResponseType, ResponseType.MAGNETIC_CARD_DATA);
                    outputDataMap.putAll(parseMagneticStripeResponse(dataBlockBuff));
                }

                outputDataMap.put(Parameter.ResponseType, responseType);
                outputDataMap.put(Parameter.CardType, cardType);
                break;

            default:
                break;
        }

        return outputDataMap;
    }

    protected EnumMap<Parameter, Object> parseReaderCapabilities(String responseString) {
        EnumMap<Parameter, Object> outputDataMap = new EnumMap<Parameter, Object>(Parameter.class);
        int headerLength;

        // The class comparison is exact, so only RP750XDeviceManager itself uses the 15-byte
        // header; every other class, subclasses of it included, uses 13.
        if (this.getClass() == RP750XDeviceManager.class) {
            headerLength = 15;
        } else {
            headerLength = 13;
        }

        int lengthInBytes = responseString.length() / 2;
        // Everything after the header is the serial number; a 21-byte reply with a 13-byte header
        // leaves an 8-byte serial.
        int dataLength = lengthInBytes - headerLength;
        byte[] buff = HexUtils.convertHexToByteArray(responseString);

        // The whole reply is kept as TerminalCapabilities, even when it is too short for a serial
        // number.
        outputDataMap.put(Parameter.TerminalCapabilities, responseString);

        if (dataLength > 0) {
            byte[] serialNumberBuff = new byte[dataLength];
            System.arraycopy(buff, headerLength, serialNumberBuff, 0, dataLength);
            // Command is set here only when a serial number was found; the success handler sets it
            // in either case.
            outputDataMap.put(Parameter.Command, Command.ReadCapabilities);

            LogUtils.write("parseReaderCapabilities", "ASCII:" + new String(serialNumberBuff)
                    + " HEX:" + HexUtils2.toHexString(serialNumberBuff));
            // Decoded with the platform default charset.
            outputDataMap.put(Parameter.InterfaceDeviceSerialNumber, new String(serialNumberBuff));
        } else {
            LogUtils.write("parseReaderCapabilities", "corrupt data");
        }

        return outputDataMap;
    }

    private void fillCardDetails(EnumMap<Parameter, Object> inputMap) {

        Object track1Value = inputMap.get(Parameter.Track1Data);
        String track1Data = track1Value != null ? track1Value.toString() : null;

        Object track2Value = inputMap.get(Parameter.Track2Data);
        String track2Data = track2Value != null ? track2Value.toString() : null;

        Track1Data track1 = Track1Data.parse(track1Data);
        Track2Data track2 = Track2Data.parse(track2Data);

        // Track 1 takes precedence: when it parses, its four card fields overwrite existing
        // entries. Track 2 only fills entries that are still missing.
        if (track1 != null) {
            inputMap.put(Parameter.Last4PANDigits, track1.getCardLast4Digits());
            inputMap.put(Parameter.PAN, track1.getCardNumber());
            inputMap.put(Parameter.CardHolderName, track1.getCardHolderName());
            inputMap.put(Parameter.CardExpDate, track1.getExpirationDate());
        } else if (track2 != null) {
            if (!inputMap.containsKey(Parameter.Last4PANDigits)) {
                inputMap.put(Parameter.Last4PANDigits, track2.getCardLast4Digits());
            }
            if (!inputMap.containsKey(Parameter.PAN)) {
                inputMap.put(Parameter.PAN, track2.getCardNumber());
            }
            if (!inputMap.containsKey(Parameter.CardHolderName)) {
                inputMap.put(Parameter.CardHolderName, track2.getCardHolderName());
            }
            if (!inputMap.containsKey(Parameter.CardExpDate)) {
                inputMap.put(Parameter.CardExpDate, track2.getExpirationDate());
            }
        }

        // Set unconditionally, so every map passed through here ends with FormatID 99, replacing
        // any earlier value.
        inputMap.put(Parameter.FormatID, "99");
    }

    private void packEncryptedTrack(EnumMap<Parameter, Object> outputDataMap) {
        // Expects EncryptedTrack to be present as hex. It is turned back into bytes and packed as
        // $formatID$base64, for example $99$ followed by the Base64 text once fillCardDetails has
        // set the format. Base64.DEFAULT inserts line breaks into long output.
        byte[] hexArray = HexUtils.convertHexToByteArray(outputDataMap.get(Parameter.EncryptedTrack).toString());
        String encodedData = String.format("$%s$%s", outputDataMap.get(Parameter.FormatID), Base64.encodeToString(hexArray, Base64.DEFAULT));
        outputDataMap.put(Parameter.PackedEncryptedTrack, encodedData);
    }

    public class HeadsetPlugStateReceiver extends BroadcastReceiver {

        protected HeadsetPlugStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing state extra yields -1 and falls to the default branch.
                int headsetPlugStatus = intent.getIntExtra("state", -1);

                switch (headsetPlugStatus) {
                    case 0: // headset is unplugged
                        LogUtils.write("LandiReader", "Headset is unplugged");
                        // The stop task runs only when a status handler is registered, but the
                        // audio resources are closed either way.
                        if (currentDeviceStatusHandler != null) {
                            stopReaderConnectionTask();
                        }
                        closeAudio();
                        break;
                    case 1: // headset is plugged
                        LogUtils.write("LandiReader", "Headset is plugged");
                        // The volume is raised before connecting, and raiseVolume needs context to
                        // be set.
                        raiseVolume();
                        startReaderConnectionTask();
                        break;
                    default:
                        break;
                }
                // Listen for ACTION_AUDIO_BECOMING_NOISY in case a headset gets unplugged
            } else if (intent.getAction().equalsIgnoreCase(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                // Becoming noisy is handled like an unplug, except that the stop task runs even
                // without a status handler.
                stopReaderConnectionTask();
                closeAudio();
            }
        }
    }

    /**
     * Logs the events of the Landi reader connection and reports connection errors to the device status handler.
     */
    public class LandiReaderConnectionHandler implements CommunicationCallBack {

        @Override
        public void onError(int errorCode, String message) {

            // The numeric code is mapped through ErrorCode.getEnum only for the log; the status
            // handler receives the message text.
            LogUtils.write("LandiReader", "LandiReaderConnectionHandler::onError::"
                    + ErrorCode.getEnum(errorCode) + "::message::" + message);

            // Any library error is reported as a disconnect followed by onError with the message.
            postDeviceStatusOnUiThread(currentDeviceStatusHandler, false, message);

        }

        @Override
        public void onProgress(byte[] progress) {

            LogUtils.write("LandiReader", "LandiReaderConnectionHandler::onProgress::" + HexUtils2.toHexString(progress));

        }

        @Override
        public void onReceive(byte[] response) {

            LogUtils.write("LandiReader", "LandiReaderConnectionHandler::onReceive::");

            // Data arriving on this connection callback is only logged; command results reach
            // callers through the LandiCommandHandler given to each LandiCommand.
            ApduResponse apduResponse = new ApduResponse(response);
            if (apduResponse.isSuccess()) {
                LogUtils.write("LandiReader", "LandiReaderConnectionHandler::onReceive::" + apduResponse.getResultString());
            } else {
                LogUtils.write("LandiReader", "LandiReaderConnectionHandler::onReceive::" + apduResponse.getStatusWord());
            }
        }

        @Override
        public void onSendOK() {
            LogUtils.write("LandiReader", "LandiReaderConnectionHandler::onSendOK::");
        }


        @Override
        public void onTimeout() {
            LogUtils.write("LandiReader", "LandiReaderConnectionHandler::onTimeout::");
        }

    }

    public class LandiCommandHandler implements LandiCommandCallback {

        /**
         * May be null, as for stopWaitingForMagneticCardSwipe; every post method then returns
         * early.
         */
        private DeviceResponseHandler responseHandler;
        /**
         * Set only for follow-up encrypted-data-status commands: the command that triggered the
         * follow-up, restored into the final response.
         */
        private Command command;
        /**
         * Results parsed from the first reply, merged into the encrypted-data-status response.
         */
        EnumMap<Parameter, Object> requestParameters = null;

        /**
         * Handler for a single command; the reply is reported under that command's own value.
         */
        public LandiCommandHandler(DeviceResponseHandler deviceResponseHandler) {
            this.responseHandler = deviceResponseHandler;
            this.command = null;
            this.requestParameters = null;
        }

        /**
         * Package-private constructor used by sendEncryptedDataStatusCommand for the second step
         * of a two-step exchange.
         */
        LandiCommandHandler(Command command, EnumMap<Parameter, Object> requestParameters, DeviceResponseHandler deviceResponseHandler) {
            this.responseHandler = deviceResponseHandler;
            this.command = command;
            this.requestParameters = requestParameters;
        }

        @Override
        public void onCaseResultError(Command currentCommand, ErrorCode errorCode, String message, String result) {
            LogUtils.write("LandiReader", "LandiCommandCallback::onCaseResultError::Command::" + currentCommand.toString() + "::message::" + message + "::readerData::" + result);

            EnumMap<Parameter, Object> responseParams = new EnumMap<Parameter, Object>(Parameter.class);
            responseParams.put(Parameter.ResponseCode, ResponseCode.Error);
            responseParams.put(Parameter.ErrorCode, errorCode);
            responseParams.put(Parameter.Command, currentCommand);

            // A Bluetooth disconnect goes only to the status handler, and the response handler
            // receives nothing for this command.
            if (message.startsWith("Bluetooth channel disconnected")) {
                postDeviceStatusOnUiThread(currentDeviceStatusHandler, false, "Bluetooth channel disconnected");
            }
            else {
                switch (currentCommand) {

                    case EMVStartTransaction:
                    case EMVTransactionData:
                    case EMVCompleteTransaction:
                    case EMVFinalApplicationSelection:
                        // Error replies for EMV commands are still parsed. A failed parse is only
                        // logged, so the error map may hold partial data.
                        try {
                            responseParams.putAll(parseEMVCommandResponse(currentCommand, amountDOL, responseDOL, onlineDOL, result));
                        } catch (Exception e) {
                            LogUtils.write("LandiReader", e.getMessage());
                        }

                        // The error is not posted now; it travels with the follow-up
                        // encrypted-data-status command and is delivered when that completes.
                        sendEncryptedDataStatusCommand(currentCommand, responseParams, responseHandler);

                        return;

                    case EncryptedDataStatus:
                        // When the follow-up itself fails, the error is reported under the command
                        // that started the exchange.
                        responseParams.put(Parameter.Command, this.command);
                        break;

                    default:
                        break;
                }
            }

            // All other errors are posted directly with the reader's error code.
            postResponseOnUiThread(responseHandler, responseParams);
        }

        @Override
        public void onCaseResultSuccess(Command currentCommand, String result) {
            LogUtils.write("LandiReader", "LandiCommandCallback::onCaseResultSuccess::Command::" + currentCommand.toString() + "::message::" + result);

            EnumMap<Parameter, Object> responseParams = new EnumMap<Parameter, Object>(Parameter.class);
            responseParams.put(Parameter.Command, currentCommand);
            responseParams.put(Parameter.ResponseCode, ResponseCode.Success);

            // Command and Success are written first, so merged request parameters override them. A
            // follow-up to an EMV error therefore keeps ResponseCode Error and the original
            // Command.
            if (requestParameters != null) {
                responseParams.putAll(requestParameters);
            }

            switch (currentCommand) {

                case EMVStartTransaction:
                case EMVTransactionData:
                case EMVCompleteTransaction:
                case EMVFinalApplicationSelection:
                    // Unlike the error path, a parse exception here is not caught and propagates
                    // out of this callback.
                    responseParams.putAll(parseEMVCommandResponse(currentCommand, amountDOL, responseDOL, onlineDOL, result));
                    // Nothing is posted yet; the caller gets a single response once the follow-up
                    // completes.
                    sendEncryptedDataStatusCommand(currentCommand, responseParams, responseHandler);
                    break;

                case EncryptedDataStatus:
                    // Reported under the command that started the exchange, not under
                    // EncryptedDataStatus.
                    responseParams.put(Parameter.Command, this.command);
                    responseParams.putAll(parseEncryptedDataStatusCommandResponse(result));

                    // Only swipes get the packed track; for EMV follow-ups the encrypted data
                    // stays in EncryptedTrack.
                    if (this.command == Command.WaitForMagneticCardSwipe) {
                        packEncryptedTrack(responseParams);
                    }

                    postResponseOnUiThread(responseHandler, responseParams);
                    break;

                case ReadVersion:
                    // The reply is hex-encoded text and is decoded to a string.
                    responseParams.put(Parameter.ReaderVersion, HexUtils.convertHexToString(result));
                    postResponseOnUiThread(responseHandler, responseParams);
                    break;

                case ReadCapabilities:
                    responseParams.putAll(parseReaderCapabilities(result));
                    postResponseOnUiThread(responseHandler, responseParams);
                    break;

                case RawCommand:
                    responseParams.put(Parameter.RawResponse, result);
                    postResponseOnUiThread(responseHandler, responseParams);
                    break;

                case RetrieveKSN:
                    responseParams.put(Parameter.KSN, result);
                    postResponseOnUiThread(responseHandler, responseParams);
                    break;

                case KeyPadControl:
                    // The pin type reported by getKeypadControl selects the parser. With no keypad
                    // control or another pin type, only Command and ResponseCode are posted.
                    if (getKeypadControl() != null && getKeypadControl().getPinType() == KeyPadControl.PIN_TYPE.TDES_BLOCK_PIN)
                        responseParams.putAll(parseTDESBlockPINKeypadControlResponse(result));

                    if (getKeypadControl() != null && getKeypadControl().getPinType() == KeyPadControl.PIN_TYPE.MASTER_SESSION_PIN)
                        responseParams.putAll(parseMasterSessionPINKeypadControlResponse(result));

                    postResponseOnUiThread(responseHandler, responseParams);

                    break;

                case WaitForMagneticCardSwipe:
                    // Set before parsing; the parsed map may add an error code when the track
                    // layout is not recognised.
                    responseParams.put(Parameter.ResponseType, ResponseType.MAGNETIC_CARD_DATA);
                    responseParams.putAll(parseReadMagneticCardDataCommandResponse(result));
                    // Progress is posted first, so the swipe is shown before the second round trip
                    // completes.
                    postProgressOnUiThread(responseHandler, ProgressMessage.SwipeDetected, "Card swipe detected. Sending encrypted data status command...");
                    // The parsed track data travels as request parameters and is merged with the
                    // encrypted data in the final response.
                    sendEncryptedDataStatusCommand(currentCommand, responseParams, responseHandler);
                    break;

                case GenerateBeep:
                case ClearAIDsList:
                case ClearPublicKeys:
                case SubmitAIDsList:
                case SubmitPublicKey:
                case ConfigureUserInterfaceOptions:
                case ConfigureAmountDOLData:
                case ConfigureOnlineDOLData:
                case ConfigureResponseDOLData:
                case ResetDevice:
                case EMVTransactionStop:
                case LoadSessionKey:
                case DisplayControl:
                case DisplayText:
                    // These commands return no data; the caller receives only Command and Success.
                    postResponseOnUiThread(responseHandler, responseParams);
                    break;

                // Any command not listed, such as CancelWait or RevokePulicKey, posts nothing on
                // success.
                default:
                    break;
            }

        }

        @Override
        public void onCaseSent(Command currentCommand, String message) {
            LogUtils.write("LandiReader", "LandiCommandCallback::onCaseSent::Command::" + currentCommand.toString() + "::message::" + message);

            // Without a response handler, no progress is posted.
            if (responseHandler != null) {

                switch (currentCommand) {
                    case EMVStartTransaction:
                        // The start command asks for card insertion and the stop command for
                        // removal; all others get a generic sent message.
                        postProgressOnUiThread(responseHandler, ProgressMessage.PleaseInsertCard,
                                " Command " + currentCommand.toString() + " sent. Please Insert Card after beep. ");
                        break;

                    case EMVTransactionStop:
                        postProgressOnUiThread(responseHandler, ProgressMessage.PleaseRemoveCard,
                                " Command " + currentCommand.toString() + " sent. Please remove Card after beep. ");
                        break;

                    default:
                        postProgressOnUiThread(responseHandler, ProgressMessage.CommandSent,
                                " Command " + currentCommand.toString() + " sent. Waiting for response.");
                        break;
                }
            }

        }

        @Override
        public void onCaseTimeout(Command currentCommand, String message) {
            LogUtils.write("LandiReader", "LandiCommandCallback::onCaseTimeout::Command::" + currentCommand.toString() + "::message::" + message);

            EnumMap<Parameter, Object> responseParams = new EnumMap<Parameter, Object>(Parameter.class);
            responseParams.put(Parameter.Command, currentCommand);
            responseParams.put(Parameter.ResponseCode, ResponseCode.Error);
            // Timeouts are always posted as ReaderTimeout errors under the command that timed out.
            // For a follow-up this is EncryptedDataStatus, and the first reply's data is not
            // included.
            responseParams.put(Parameter.ErrorCode, ErrorCode.ReaderTimeout);

            postResponseOnUiThread(responseHandler, responseParams);

        }
        @Override
        public void onToast(Command currentCommand, ProgressMessage progressMessage, String message) {
            LogUtils.write("LandiReader", "LandiCommandCallback::onToast::Command::" + currentCommand.toString() + "::message::" + message);
            // Messages raised by the command layer are forwarded unchanged as progress.
            postProgressOnUiThread(responseHandler, progressMessage, message);
        }

    }
}
