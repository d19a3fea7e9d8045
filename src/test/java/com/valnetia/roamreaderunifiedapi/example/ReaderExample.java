/*
 * Runs three steps in order under Robolectric: it parses an EMV configuration, feeds a synthetic
 * audio swipe to ReaderController, then connects the RP350x device manager and asks it for its
 * version, its KSN and a swipe. Each step's callbacks append a name to events, and waitFor turns
 * the main looper until that name appears, so every step finishes before the next one starts. The
 * swipe audio is built here: a card frame ending in a CRC is turned into an F2F waveform at 4000
 * bits a second over 44100 samples a second, and served to the shadowed AudioRecord after a
 * stretch of silence.
 */
package com.valnetia.roamreaderunifiedapi.example;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardazo.xpos.bean.emvCofig.EmvApp;
import com.gardazo.xpos.bean.emvCofig.EmvCapk;
import com.gardazo.xpos.bean.emvCofig.EmvConfigParser;
import com.gardazo.xpos.bean.emvCofig.inter.EmvConfigItem;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.emvreaders.RP350XDeviceManager;

import net.galravan.reader.ReaderController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example of the reader libraries (nothing in the app calls them): parses an EMV configuration,
 * decodes a card swipe recorded from the audio jack, and drives the RP350x reader through its
 * channel, printing what each step gives. Run it alone: mvn -o test -Dtest=ReaderExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderExample {

    /** Two applications and one CA public key (a placeholder key). */
    private static final String EMV_CONFIGURATION =
            "<app>\n<9F06>A0000000031010</9F06>\n<9F09>008C</9F09>\n<9F1B>00002710</9F1B>\n</app>\n"
                    + "<app>\n<9F06>A0000005241010</9F06>\n<9F09>0002</9F09>\n<9F1B>00002710</9F1B>\n</app>\n"
                    + "<capk>\n<9F06>A000000003</9F06>\n<9F22>92</9F22>\n<DF04>03</DF04>\n"
                    + "<DF02>" + "0123456789ABCDEF".repeat(8) + "</DF02>\n</capk>\n";

    /**
     * Shared by all callbacks and never cleared, so each awaited name must differ from earlier
     * ones; contains compares whole strings, so "swipe" and "swipe on the reader" stay distinct.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        parseEmvConfiguration();
        decodeSwipe(context);
        driveRP350x(context);
    }

    private void parseEmvConfiguration() throws Exception {
        System.out.println("== EMV configuration (EmvConfigParser)");
        // Any item that is not an EmvApp is cast to EmvCapk, so any other EmvConfigItem type would
        // end the run with ClassCastException.
        for (EmvConfigItem item : EmvConfigParser.parse(new ByteArrayInputStream(EMV_CONFIGURATION.getBytes(StandardCharsets.US_ASCII)))) {
            if (item instanceof EmvApp) {
                System.out.println("application " + ((EmvApp) item).getAid() + ": TLV " + ((EmvApp) item).getDatas());
            } else {
                System.out.println("CA public key of " + ((EmvCapk) item).getRID() + ": TLV " + ((EmvCapk) item).getDatas());
            }
            System.out.println("  record of " + item.toBytes().length + " bytes for the terminal");
        }
    }

    private void decodeSwipe(Context context) throws Exception {
        System.out.println("== Card swipe (ReaderController, SwipeRecorder, CardDataParser)");
        // The reader's reply to the enable-swipe tone, after 40 quiet reads of the microphone.
        final short[] recording = concat(new short[40 * 882], toF2FSignal(swipeFrame()));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int position;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++, position++) {
                    // Past the end of the recording the source keeps answering with silence, and
                    // it always reports the full size as read.
                    audioData[offsetInShorts + i] = position < recording.length ? recording[position] : 0;
                }
                return sizeInShorts;
            }
        });
        new ReaderController(context, new ReaderController.ReaderListener() {
            @Override
            public void onDecodeCompleted(Map<String, String> cardData) {
                // The name field is padded with spaces to 26 characters in the frame, hence the
                // trim; the encrypted tracks string is counted as two characters per byte.
                System.out.println("format " + cardData.get(ReaderController.KEY_FORMAT_ID)
                        + ", card " + cardData.get(ReaderController.KEY_MASKED_PAN)
                        + ", expiry (YYMM) " + cardData.get(ReaderController.KEY_EXPIRY_DATE)
                        + ", name " + cardData.get(ReaderController.KEY_CARDHOLDER_NAME).trim());
                System.out.println("KSN " + cardData.get(ReaderController.KEY_KSN)
                        + ", encrypted tracks " + cardData.get(ReaderController.KEY_ENCRYPTED_TRACKS).length() / 2 + " bytes");
                // All three outcomes add the same name, so waitFor("swipe") returns on success, on
                // a decode error or on a stop alike.
                events.add("swipe");
            }

            @Override
            public void onDecodeError(ReaderController.DecodeResult decodeResult) {
                System.out.println("decode error " + decodeResult);
                events.add("swipe");
            }

            @Override
            public void onSwipeStopped(String reason) {
                System.out.println("no card read: " + reason);
                events.add("swipe");
            }
        }).startSwipe(5);
        waitFor("swipe");
    }

    private void driveRP350x(Context context) throws Exception {
        System.out.println("== RP350x reader on the audio jack (stand-in channel)");
        final DeviceManager reader = RP350XDeviceManager.getInstance();
        reader.initialize(context, new DeviceStatusHandler() {
            @Override
            public void onConnected() {
                System.out.println("connected");
                events.add("connected");
            }

            @Override
            public void onDisconnected() {
                System.out.println("disconnected");
            }

            @Override
            public void onError(String message) {
                System.out.println("error " + message);
            }
        });
        reader.searchDevices(context, new SearchListener() {
            @Override
            public void onDeviceDiscovered(Device device) {
                System.out.println("found " + device);
                // Every discovered device is activated at once; waitFor("connected") then needs
                // onConnected to report within ten seconds.
                reader.activateDevice(device);
            }

            @Override
            public void onDiscoveryComplete() {
            }
        });
        // A headset-plug broadcast with state 1 announces a device on the audio jack to any
        // receiver listening for it.
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        waitFor("connected");

        // Each request is awaited under the name given to printer before the next one is sent.
        reader.getConfigurationManager().readVersion(printer("version", Parameter.ReaderVersion));
        waitFor("version");
        reader.getConfigurationManager().retrieveKSN(printer("KSN", Parameter.KSN));
        waitFor("KSN");
        reader.getTransactionnManager().waitForMagneticCardSwipe(printer("swipe on the reader", Parameter.ErrorCode));
        waitFor("swipe on the reader");
        reader.release();
    }

    /**
     * Builds a handler that prints the response code and the one parameter asked for, then reports
     * the name as the event to wait on; progress messages are printed but never end a wait.
     */
    private DeviceResponseHandler printer(final String name, final Parameter parameter) {
        return new DeviceResponseHandler() {
            @Override
            public void onResponse(Map<Parameter, Object> data) {
                System.out.println(name + ": " + data.get(Parameter.ResponseCode) + ", " + parameter + " " + data.get(parameter));
                events.add(name);
            }

            @Override
            public void onProgress(ProgressMessage message, String additionalMessage) {
                System.out.println(name + " progress: " + message);
            }
        };
    }

    /** Runs the main thread's tasks until the event is reported, for at most ten seconds. */
    private void waitFor(String event) throws Exception {
        // Sleeps 10 ms between turns of the looper; on timeout an AssertionError names the missing
        // event.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + event);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A format 06 frame as the reader sends it: card 4111 11.. 1111, expiry 12/27. */
    private static char[] swipeFrame() {
        // Layout by offset: 0 holds the format, 1 the value 16, 2–6 the card digits two to a byte,
        // 7–8 the expiry, 9–34 the 26-character name, 35–44 the ten KSN bytes, 45 the value 0x3F,
        // 46 stays zero, 47–166 hold filler and 167 the CRC.
        char[] frame = new char[168];
        frame[0] = 0x06;
        frame[1] = 16;
        char[] pan = {0x41, 0x11, 0x11, 0x11, 0x11};
        System.arraycopy(pan, 0, frame, 2, pan.length);
        frame[7] = 0x12;
        frame[8] = 0x27;
        // %-26s pads the name with spaces on the right to 26 characters, and getChars copies
        // exactly 26; a longer name would have only its first 26 characters copied.
        String name = String.format("%-26s", "EXAMPLE/CARDHOLDER^");
        name.getChars(0, 26, frame, 9);
        char[] ksn = {0xFF, 0xFF, 0x98, 0x76, 0x54, 0x32, 0x10, 0xE0, 0x00, 0x01};
        System.arraycopy(ksn, 0, frame, 35, ksn.length);
        frame[45] = 0x3F;
        for (int i = 47; i < 167; i++) {
            // Filler bytes follow (i × 37) & 0xff; for example, i = 47 gives 1739 & 0xff = 203
            // (0xCB).
            frame[i] = (char) ((i * 37) & 0xff);
        }
        int crc = 0;
        // CRC-8 with polynomial 0x07 and start value 0 over bytes 0–166, most significant bit
        // first: for a first byte of 0x06, the eight shifts give 12, 24, 48, 96, 192, 0x87, 0x09
        // and then 0x12.
        for (int i = 0; i < 167; i++) {
            crc ^= frame[i];
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        frame[167] = (char) crc;
        return frame;
    }

    /** F2F at 4000 bit/s: 32 zero bits, each byte as a 1 start bit and its bits low first, 32 zero bits. */
    private static short[] toF2FSignal(char[] frame) {
        List<Boolean> bits = new ArrayList<>();
        for (int i = 0; i < 32; i++) bits.add(false);
        for (char value : frame) {
            bits.add(true);
            for (int b = 0; b < 8; b++) bits.add((value >> b & 1) == 1);
        }
        for (int i = 0; i < 32; i++) bits.add(false);

        // halfCell is 44100 / 4000 / 2 = 5.5125 samples, so a bit cell spans about 11 samples;
        // positions are kept as doubles and rounded, so the fraction does not drift.
        double halfCell = 44100.0 / 4000 / 2;
        // A 168-byte frame gives 32 + 168 × 9 + 32 = 1576 bits and 1576 × 11.025 = 17375.4
        // samples, so the array is 17376 long; the extra slot covers rounding.
        short[] signal = new short[(int) (bits.size() * 2 * halfCell) + 1];
        double position = 0;
        short level = 12000;
        for (boolean bit : bits) {
            for (int half = 0; half < 2; half++) {
                for (int i = (int) Math.round(position); i < Math.round(position + halfCell); i++) {
                    signal[i] = level;
                }
                position += halfCell;
                // The level flips at the end of every cell, and also mid-cell for a 1, so a 1 has
                // two transitions per cell and a 0 has one.
                if (bit || half == 1) {
                    level = (short) -level;
                }
            }
        }
        return signal;
    }

    private static short[] concat(short[] first, short[] second) {
        short[] result = new short[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
