// Stand-in for the reader vendor's channel to a card reader (library not served): no reader is attached, so this channel plays a reader with no card in it.
// It answers each command frame (FF, instruction, P1 ...) at once with an ISO 7816 reply: the version, serial and key serial number on request,
// "no encrypted data" for the data status, status 6401 (timed out) where a card or a PIN would be needed, and 9000 for every other command.
package com.landicorp.emv.comm.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class CommunicationManagerBase {

    public enum DeviceCommunicationChannel {
        AUDIOJACK, BLUETOOTH
    }

    public interface DeviceSearchListener {
        void discoverComplete();

        void discoverOneDevice(DeviceInfo deviceInfo);
    }

    private static final String LIB_VERSION = "stand-in 1.0";
    private static final String SERIAL_NUMBER = "STANDIN00001";
    private static CommunicationManagerBase bluetoothManager;

    private final DeviceCommunicationChannel channel;
    private String openDeviceIdentifier;
    private int ksnCounter;

    protected CommunicationManagerBase(DeviceCommunicationChannel channel) {
        this.channel = channel;
    }

    public static String getLibVersion() {
        return LIB_VERSION;
    }

    public static CommunicationManagerBase getInstance(DeviceCommunicationChannel channel, Context context) {
        if (channel == DeviceCommunicationChannel.AUDIOJACK) {
            return AudioJackManager.getInstance(context);
        }
        if (bluetoothManager == null) {
            bluetoothManager = new CommunicationManagerBase(DeviceCommunicationChannel.BLUETOOTH);
        }
        return bluetoothManager;
    }

    /** The audio jack is the one link this machine has: the search finds the reader on it. */
    public static void searchDevices(DeviceSearchListener listener, boolean includeAudioJack, boolean includeBluetooth,
                                     long timeoutMillis, Context context) {
        // Ignores includeBluetooth, timeoutMillis and context and reports completion at once,
        // where a real search would also look for Bluetooth readers over the time given.
        if (includeAudioJack) {
            listener.discoverOneDevice(new DeviceInfo(DeviceCommunicationChannel.AUDIOJACK, "Audio Jack reader", "Audio Jack"));
        }
        listener.discoverComplete();
    }

    public int openDevice(String identifier) {
        openDeviceIdentifier = identifier != null ? identifier : channel.toString();
        return 0;
    }

    public int openDevice(String identifier, CommunicationCallBack callBack) {
        return openDevice(identifier);
    }

    /**
     * Ignores timeoutMillis and never calls onTimeout, onProgress or onError in this stub; the
     * reply arrives on the calling thread before the method returns, where a real reader channel
     * can report a slow or failed exchange.
     */
    public int exchangeData(List<Byte> command, int timeoutMillis, CommunicationCallBack callBack) {
        if (openDeviceIdentifier == null) {
            return -1;
        }
        byte[] frame = new byte[command.size()];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = command.get(i);
        }
        callBack.onSendOK();
        callBack.onReceive(reply(frame));
        return 0;
    }

    public void closeDevice() {
        openDeviceIdentifier = null;
    }

    public void closeResource() {
        closeDevice();
    }

    private byte[] reply(byte[] frame) {
        int instruction = frame.length > 1 ? frame[1] & 0xff : -1;
        int p1 = frame.length > 2 ? frame[2] & 0xff : -1;
        int p2 = frame.length > 3 ? frame[3] & 0xff : -1;
        switch (instruction) {
            case 0x00:
                if (p1 == 0x01) {
                    return withStatus(LIB_VERSION.getBytes(StandardCharsets.US_ASCII), 0x90, 0x00);
                }
                if (p1 == 0x02) {
                    byte[] capabilities = new byte[13 + SERIAL_NUMBER.length()];
                    System.arraycopy(SERIAL_NUMBER.getBytes(StandardCharsets.US_ASCII), 0, capabilities, 13, SERIAL_NUMBER.length());
                    return withStatus(capabilities, 0x90, 0x00);
                }
                break;
            case 0x85:
                return withStatus(nextKsn(), 0x90, 0x00);
            case 0x84:
                return withStatus(new byte[]{0x00}, 0x90, 0x00);
            case 0x03:
                return withStatus(new byte[0], 0x64, 0x01);
            case 0x08:
                if (p1 == 0x00 && (p2 == 0x08 || p2 == 0x09)) {
                    return withStatus(new byte[0], 0x64, 0x01);
                }
                break;
            case 0x81:
                if (p1 == 0x10 || p1 == 0x12 || p1 == 0x13 || p1 == 0x15) {
                    return withStatus(new byte[0], 0x64, 0x01);
                }
                break;
            default:
                break;
        }
        return withStatus(new byte[0], 0x90, 0x00);
    }

    /** Ten bytes, the transaction counter in the last three, counted up on each request. */
    private byte[] nextKsn() {
        ksnCounter++;
        byte[] ksn = new byte[]{(byte) 0xFF, (byte) 0xFF, 0x00, 0x00, 0x00, 0x00, (byte) 0xE0, 0, 0, 0};
        ksn[7] = (byte) (ksnCounter >> 16);
        ksn[8] = (byte) (ksnCounter >> 8);
        ksn[9] = (byte) ksnCounter;
        return ksn;
    }

    private static byte[] withStatus(byte[] data, int sw1, int sw2) {
        byte[] response = new byte[data.length + 2];
        System.arraycopy(data, 0, response, 0, data.length);
        response[data.length] = (byte) sw1;
        response[data.length + 1] = (byte) sw2;
        return response;
    }
}
