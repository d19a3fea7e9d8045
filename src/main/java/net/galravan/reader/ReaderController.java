package net.galravan.reader;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads one card swipe from the audio jack reader: {@link #startSwipe} plays the enable-swipe tone
 * at the device's volume, records the reader's reply on a thread of its own (a {@link SwipeRecorder})
 * and reports the decoded card, or why none was read, to the listener on the main thread.
 */
public final class ReaderController {

    public enum DecodeResult {
        DECODE_SUCCESS,
        DECODE_SWIPE_FAIL,
        DECODE_CRC_ERROR,
        DECODE_COMM_ERROR,
        DECODE_UNKNOWN_ERROR
    }

    public interface ReaderListener {
        /** The card's data under the KEY_* names. */
        void onDecodeCompleted(Map<String, String> cardData);

        void onDecodeError(DecodeResult decodeResult);

        /** The read ended without a card: the reason is the state, e.g. TIMEOUT or INTERRUPTED. */
        void onSwipeStopped(String reason);
    }

    public static final String KEY_FORMAT_ID = "formatID";
    public static final String KEY_KSN = "ksn";
    public static final String KEY_ENCRYPTED_TRACKS = "encTracks";
    public static final String KEY_MASKED_PAN = "maskedPAN";
    public static final String KEY_EXPIRY_DATE = "expiryDate";
    public static final String KEY_CARDHOLDER_NAME = "cardholderName";

    private final Context context;
    private final ReaderListener listener;
    private SwipeRecorder recorder;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2 && recorder != null) {
                onStateChanged(SwipeRecorder.ReadState.values()[msg.arg1]);
            }
        }
    };

    public ReaderController(Context context, ReaderListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Starts a read that waits at most timeoutSeconds for a swipe; a read already running goes on. */
    public void startSwipe(double timeoutSeconds) {
        if (recorder != null)
            return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = AudioSignal.adjustForDevice(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        recorder = new SwipeRecorder(handler, context, AudioSignal.SignalOption.ENABLE_SWIPE, timeoutSeconds, volume, false);
        new Thread(recorder, "SwipeRecorder").start();
    }

    public void stopSwipe() {
        if (recorder != null)
            recorder.stop();
    }

    private void onStateChanged(SwipeRecorder.ReadState state) {
        switch (state) {
            case DECODE_CARD_SUCCESS:
                Map<String, String> cardData = new HashMap<String, String>();
                cardData.put(KEY_FORMAT_ID, recorder.getFormatId());
                cardData.put(KEY_KSN, recorder.getKsn());
                cardData.put(KEY_ENCRYPTED_TRACKS, recorder.getEncryptedTracks());
                cardData.put(KEY_MASKED_PAN, recorder.getMaskedPan());
                cardData.put(KEY_EXPIRY_DATE, recorder.getExpiryDate());
                cardData.put(KEY_CARDHOLDER_NAME, recorder.getCardholderName());
                recorder = null;
                listener.onDecodeCompleted(cardData);
                break;
            case DECODE_CARD_FAIL:
                DecodeResult decodeResult = recorder.getDecodeResult();
                recorder = null;
                listener.onDecodeError(decodeResult);
                break;
            case FAIL_TO_START:
            case ERROR:
            case INTERRUPTED:
            case TIMEOUT:
            case NO_DEVICES_DETECTED:
                recorder = null;
                listener.onSwipeStopped(state.name());
                break;
            default:
                break;
        }
    }
}
