/*
 * Sends one reader command, given as a hex string, through a CommunicationManagerBase and relays
 * the outcome to a LandiCommandCallback. execute goes to sendCommand, which reports onCaseSent,
 * strips spaces and converts the hex to bytes. sendBytes stores the callback and calls
 * exchangeData with this object as the CommunicationCallBack. The library then calls onReceive,
 * onError, onTimeout or onProgress, and each one forwards to the stored callback, tagged with this
 * command's Command.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.landicorp.emv.comm.api.CommunicationCallBack;
import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.List;

public class LandiCommand extends BaseLandiCommand implements CommunicationCallBack {
    private Command command;
    private String commandHex;
    /**
     * Held in milliseconds for exchangeData; the constructor converts from seconds, so 30 becomes
     * 30000.
     */
    private int timeoutMillis = 20000;
    private LandiCommandCallback callback = null;

    public LandiCommand(Command command, String commandHex, int timeoutSeconds) {
        this.command = command;
        this.commandHex = commandHex;
        this.timeoutMillis = timeoutSeconds * 1000;
    }

    /**
     * A null manager yields -1, which LandiDeviceStatus maps to OPEN_DEVICE_FAILED.
     */
    protected int openDevice(CommunicationManagerBase communicationManagerBase, String deviceIdentifier) {
        if (communicationManagerBase != null) {
            return communicationManagerBase.openDevice(deviceIdentifier);
        }
        return -1;
    }

    public void execute(CommunicationManagerBase communicationManagerBase, String deviceIdentifier, LandiCommandCallback landiCommandCallback) {
        // With no hex nothing is sent, and the callback is never called.
        if (this.commandHex != null) {
            LogUtils.write("RP750xCommand", this.commandHex);
            sendCommand(this.commandHex, communicationManagerBase, landiCommandCallback);
        }
    }

    public Command getCommand() {
        return this.command;
    }

    @Override
    public void onError(int errorCode, String message) {
        this.callback.onCaseResultError(getCommand(), ErrorCode.getEnum(errorCode), message, null);
    }

    @Override
    public void onReceive(byte[] response) {
        // A successful APDU passes its result string. Any other status becomes an error carrying
        // the status word in the message and the result string as the response.
        if (response != null) {
            ApduResponse apduResponse = new ApduResponse(response);
            if (apduResponse.isSuccess()) {
                this.callback.onCaseResultSuccess(getCommand(), apduResponse.getResultString());
                return;
            }
            this.callback.onCaseResultError(getCommand(), apduResponse.getErrorCode(), "Error Message: " + apduResponse.getStatusWord(), apduResponse.getResultString());
            return;
        }
        this.callback.onCaseResultError(getCommand(), ErrorCode.InvalidCommandResponse, "Casebase received null message", null);
    }

    @Override
    public void onProgress(byte[] progress) {
        String progressHex = HexUtils2.bytesToHex(progress);
        LogUtils.write("RP750xCommand", "onProgress: " + progressHex);
        this.callback.onToast(this.command, getEnum(progressHex), progressHex);
    }

    @Override
    public void onSendOK() {
        LogUtils.write("RP750xCommand", "Send OK");
    }

    @Override
    public void onTimeout() {
        this.callback.onCaseTimeout(getCommand(), "Timeout exceeded");
    }

    private void sendBytes(List<Byte> bytes, CommunicationManagerBase communicationManagerBase, LandiCommandCallback landiCommandCallback) {
        // A null manager ends the call after onCaseSent has already been reported, with no further
        // callback.
        if (communicationManagerBase == null) {
            return;
        }
        // This is set before exchangeData because every library callback reads this field.
        this.callback = landiCommandCallback;
        int result = communicationManagerBase.exchangeData(bytes, this.timeoutMillis, this);
        LogUtils.write("RP750xCommand", "ret" + result);
        // A nonzero return is reported only as a DeviceBusy toast with a null message, not as an
        // error.
        if (result != 0) {
            this.callback.onToast(this.command, ProgressMessage.DeviceBusy, null);
        }
    }

    private void sendCommand(String hex, CommunicationManagerBase communicationManagerBase, LandiCommandCallback landiCommandCallback) {
        landiCommandCallback.onCaseSent(getCommand(), hex);
        sendBytes(HexUtils2.hexToBytes(hex.replaceAll(" ", "")), communicationManagerBase, landiCommandCallback);
    }

    @Override
    public String toString() {
        return this.command.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Two commands are equal when they are of the same class and hold the same Command
        // reference, whatever their hex or timeout.
        return getCommand() == ((LandiCommand) obj).getCommand();
    }
}
