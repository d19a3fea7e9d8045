/*
 * Runs one card-read session on its own thread: it sets the music volume, opens microphone input
 * and stereo 8-bit output, and waits until the input is quiet. It then plays a generated signal
 * from a second thread while reading 882-sample microphone frames. Each frame is band-pass
 * filtered and its mean energy compared with a fixed threshold; up to two quiet frames before the
 * first loud one, the loud frame and the frames after it are joined into one buffer for
 * CardDataParser. Progress and the final state go to the Handler as messages, and stopWithState
 * releases both audio objects, restores the volume and sends the last message.
 */
package net.galravan.reader;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

/**
 * Used as the body of a worker thread; stop() may be called from another thread and takes effect
 * on the next pass of the read loops.
 */
final class SwipeRecorder implements Runnable {

    // decode state
    enum ReadState {
        /**
         * Ordinals of these constants are sent to the Handler as message arguments, so reordering
         * or inserting constants changes what receivers see.
         */
        IDLE,
        FAIL_TO_START,
        ERROR,
        INTERRUPTED,
        TIMEOUT,
        NO_DEVICES_DETECTED,
        RECORDING_CARD,
        CARD_SWIPE_DETECTED,
        DECODING_CARD,
        DECODE_CARD_SUCCESS,
        DECODE_CARD_FAIL,
    }

    /**
     * Minimum output buffer for 44100 Hz stereo 8-bit streaming; it sizes the AudioTrack buffer
     * and is also the chunk length PlaybackTask writes per call.
     */
    private static int bufferSize = AudioTrack.getMinBufferSize(44100,
            AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);

    private AudioManager mAudioManager;
    private AudioRecord audioRecord;
    private AudioTrack audioTrack;
    private Thread playThread;
    private PlaybackTask playTask;
    private byte[] encodedAudio;
    private String formatId;
    private String ksn;
    private String encryptedTracks;
    private int statusByte;
    private int flagByte;
    private String maskedPan;
    private String expiryDate;
    private String cardholderName;
    private boolean running;
    /**
     * Read in the constructor and put back by stopWithState, so the level in force at
     * construction, not at run(), is what gets restored.
     */
    private int originalVolume;
    private AudioSignal.SignalOption signalOption;
    private int targetVolume;
    private boolean useSpeaker;
    private Handler handler;
    /**
     * Last state passed to notifyState, or INTERRUPTED once stop() was called; recordAndDecode
     * checks it after a decode to tell an interruption from a normal result.
     */
    private ReadState readState;
    private Context context;
    /**
     * Null until decodeFrames first runs; after a full decode, stopWithState's message includes
     * its name.
     */
    private ReaderController.DecodeResult decodeResult;
    /**
     * Frame budget for detecting a swipe, counted in 20 ms frames.
     */
    private int timeoutLimit;

    // parameters for noise detection algorithm
    private static int pendingCount;
    /**
     * Two-slot queue of the latest quiet frames before a swipe, with pendingCount as its fill
     * level; they are copied ahead of the first loud frame.
     */
    private static short[][] pendingFrames;
    private static int frameCount;
    /**
     * Frames to record after the one that triggered detection before the full decode runs.
     */
    private static int expectedFrames;
    private static int storedFrames;
    /**
     * Counts the triggering frame and every frame stored after it.
     */
    private static int burstCount;
    private static int timeoutFrames;
    private static boolean swipeDetected;
    /**
     * At most two pending frames, one trigger and 42 more are stored, 45 in all, matching the
     * expectedFrames + 3 rows allocated. All these fields are static, so they are shared by every
     * instance and reset at the start of each recordAndDecode.
     */
    private static short[][] sampleFrames;

    // timeout is in seconds; 50 frames of 882 samples are read per second
    public SwipeRecorder(Handler handler, Context context, AudioSignal.SignalOption option, double timeout, int volume, boolean forceSpeaker) {
        // Parsed fields start empty so the getters return empty strings rather than null before
        // any decode.
        this.encodedAudio = null;
        this.formatId = "";
        this.ksn = "";
        this.encryptedTracks = "";
        this.statusByte = 0;
        this.flagByte = 0;
        this.maskedPan = "";
        this.expiryDate = "";
        this.cardholderName = "";

        this.handler = handler;
        this.context = context;
        this.signalOption = option;
        // The timeout gets two extra seconds and is converted to frames with truncation: 10.0
        // gives (10 + 2) * 50 = 600 frames, and 0.51 gives 125.5, stored as 125.
        this.timeoutLimit = (int) ((timeout + 2.0) * 50.0);
        this.running = false;
        this.readState = ReadState.IDLE;

        this.mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.originalVolume = this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        this.targetVolume = volume;
        this.useSpeaker = forceSpeaker;
    }

    /**
     * Only flags the request; the worker notices running is false at its next read and reports
     * INTERRUPTED through stopWithState. Setting readState here also lets recordAndDecode, after a
     * decode already under way, report the interruption instead of the decode result.
     */
    final void stop() {
        this.running = false;
        this.readState = ReadState.INTERRUPTED;
    }

    @Override
    public final void run() {
        boolean ready = false;
        this.running = true;
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        // adjust volume to target
        if (this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != this.targetVolume) {
            this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.targetVolume, AudioManager.FLAG_VIBRATE);
        }

        // A recorder left from an earlier run is stopped and released before a new one replaces
        // it.
        if (this.audioRecord != null) {
            this.audioRecord.stop();
            this.audioRecord.release();
        }
        // create a new audio record
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 44100);
        // The 44100-byte buffer holds half a second of 16-bit mono samples at 44100 Hz; a recorder
        // that fails to initialise shows up as STATE_UNINITIALIZED, so the state is checked before
        // use.
        if (this.audioRecord != null) {
            if (this.audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                ready = true;
            } else {
                this.audioRecord.release();
                this.audioRecord = null;
                ready = false;
            }
        } else {
            ready = false;
        }

        if (!ready) {
            stopWithState(ReadState.FAIL_TO_START, "Failed to start recording.");
            return;
        }

        if (this.audioTrack != null) {
            this.audioTrack.stop();
            this.audioTrack.release();
        }
        // create a new audio track
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, bufferSize, AudioTrack.MODE_STREAM);
        // set volume
        this.audioTrack.setStereoVolume(1.0F, 1.0F);
        // On failure here the recorder already created is released inside stopWithState.
        if (this.audioTrack != null) {
            if (this.audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                ready = true;
            } else {
                this.audioTrack.release();
                this.audioTrack = null;
                ready = false;
            }
        } else {
            ready = false;
        }

        if (!ready) {
            stopWithState(ReadState.FAIL_TO_START, "Failed to start recording.");
            return;
        }

        // generate coded data
        this.encodedAudio = AudioSignal.getSwipeSignal(this.signalOption, this.useSpeaker);

        // start record
        if (this.audioRecord != null) {
            // Recording begins before the quiet wait so waitForSignal has frames to read; nothing
            // is played yet.
            if (this.audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                ready = true;
                this.audioRecord.startRecording();
            } else {
                ready = false;
            }
        } else {
            ready = false;
        }

        if (!ready) {
            stopWithState(ReadState.FAIL_TO_START, "Failed to start recording.");
            return;
        }

        // waitForSignal may already have set readState to ERROR or INTERRUPTED, but every failure
        // here is reported as FAIL_TO_START.
        if (!waitForSignal()) {
            stopWithState(ReadState.FAIL_TO_START,  "Failed to start.");
            return;
        }

        // Playback runs on its own thread so this thread can keep reading frames while the signal
        // is written out.
        if (!startPlayback(this.encodedAudio)) {
            stopWithState(ReadState.FAIL_TO_START, "Failed to start recording.");
            return;
        }

        // record the swipe and decode it
        recordAndDecode();
    }

    // wait until the input has been quiet for at least 30 reads
    private boolean waitForSignal() {
        // Returns true once at least 30 frames have been read and the latest frame's filtered
        // energy is at or below 300000; a loud frame after the 30th keeps the loop going, so
        // constant noise ends it only through a read error or stop(). Uses coefficient set 1,
        // while recordAndDecode uses set 2.
        int readCount;
        double audioVar;
        short[] rawAudio = new short[882];
        short[] prevAudio = new short[882];
        short[] prevAudioTail = new short[4];
        double[] filteredAudio = new double[882];
        double[] filteredAudioTail = new double[4];

        // Filtering an all-zero frame with zero history yields zeros, so the first real read
        // starts from a silent filter history.
        System.arraycopy(rawAudio, 0, prevAudio, 0, rawAudio.length);
        applyBandPass(1, prevAudio, prevAudioTail, filteredAudio, filteredAudioTail, rawAudio.length);
        // The tails are the last four slots of the 882-sample buffers, so the next applyBandPass
        // call can reach up to four samples back into this frame for both input and output.
        System.arraycopy(prevAudio, 878, prevAudioTail, 0, prevAudioTail.length);
        System.arraycopy(filteredAudio, 878, filteredAudioTail, 0, filteredAudioTail.length);
        int readsDone = 0;
        do {
            readCount = this.audioRecord.read(rawAudio, 0, rawAudio.length);
            // 保存采样读取的数据
            System.arraycopy(rawAudio, 0, prevAudio, 0, rawAudio.length);
            // A negative count is an AudioRecord error code; failed reads are never filtered.
            if (readCount < 0) {
                this.readState = ReadState.ERROR;
                return false;
            }
            if (!this.running) {
                this.readState = ReadState.INTERRUPTED;
                return false;
            }
            // 带通滤波
            applyBandPass(1, prevAudio, prevAudioTail, filteredAudio, filteredAudioTail, readCount);
            // 缓冲尾部
            System.arraycopy(prevAudio, 878, prevAudioTail, 0, prevAudioTail.length);
            System.arraycopy(filteredAudio, 878, filteredAudioTail, 0, filteredAudioTail.length);
            // 计算他的音频特征变量
            audioVar = computeEnergy(filteredAudio, readCount);

            // Counts frames read, so the quiet condition cannot be met before the 30th read even
            // if the input is already silent.
            readsDone++;
        } while (audioVar > 300000.0 || readsDone < 30);
        return true;
    }

    // record the swipe and decode it
    private void recordAndDecode() {
        // Reads frames until stop, timeout or a decode ends the session. The first frame above
        // 300000 starts the swipe; the queued frames and that frame are stored, and every later
        // frame is stored whether loud or not. burstCount is 1 on the trigger frame, so the full
        // decode runs when it reaches 43, after 42 more frames or 0.84 s.
        int audioReadCount;
        double audioEnergy;
        short[] rawAudioSamples = new short[882];
        short[] audioSamples = new short[882];
        short[] prevAudioTail = new short[4];
        double[] filteredAudio = new double[882];
        double[] filteredAudioTail = new double[4];

        // 复制原始音频样本并处理
        System.arraycopy(rawAudioSamples, 0, audioSamples, 0, rawAudioSamples.length);
        applyBandPass(2, audioSamples, prevAudioTail, filteredAudio, filteredAudioTail, rawAudioSamples.length);
        System.arraycopy(audioSamples, 878, prevAudioTail, 0, prevAudioTail.length);
        System.arraycopy(filteredAudio, 878, filteredAudioTail, 0, filteredAudioTail.length);

        // 初始化等待信号帧、帧计数、期望信号帧等参数
        pendingFrames = new short[2][881 + 1];
        pendingCount = 0;
        expectedFrames = 42;
        // The timeout counts every frame read in this method but is only checked until a swipe is
        // detected; after that only the 42-frame count ends recording.
        timeoutFrames = this.timeoutLimit;
        frameCount = 0;
        burstCount = 0;
        sampleFrames = new short[expectedFrames + 2 + 1][881 + 1];
        storedFrames = 0;
        swipeDetected = false;

        notifyState(ReadState.RECORDING_CARD, "");

        // 循环读取采样数据，直到停止
        while (this.running) {
            // 实际读取到的采样大小
            int readCount = this.audioRecord.read(rawAudioSamples, 0, rawAudioSamples.length);
            if (readCount < 0) {
                stopWithState(ReadState.ERROR, "Record failed.");
                return;
            }
            // 保存采样读取的数据到备份空间
            System.arraycopy(rawAudioSamples, 0, audioSamples, 0, rawAudioSamples.length);

            // 判断是否已经超时
            frameCount++;
            // With a limit of 600 and no loud frame, the 600th read stops with TIMEOUT.
            if (frameCount >= timeoutFrames && !swipeDetected) {
                stopWithState(ReadState.TIMEOUT, "");
                return;
            }

            // 带通滤波
            applyBandPass(2, audioSamples, prevAudioTail, filteredAudio, filteredAudioTail, readCount);
            // 缓冲结尾
            System.arraycopy(audioSamples, 878, prevAudioTail, 0, prevAudioTail.length);
            System.arraycopy(filteredAudio, 878, filteredAudioTail, 0, filteredAudioTail.length);

            // 计算他的音频特征变量，即是声音能量
            audioEnergy = computeEnergy(filteredAudio, readCount);

            // 声音能量阈值判断
            if (!swipeDetected) {
                // 如果声音能量大于300000，则认为开始刷卡
                if (audioEnergy > 300000.0) {
                    // At most two pending frames exist, so storedFrames is at most 3 after this
                    // block.
                    swipeDetected = true;
                    burstCount++;
                    // 把等待队列中的帧存入
                    for (int i = 0; i < pendingFrames.length; i++) {
                        // Slots are null-checked because fewer than two quiet frames may have been
                        // queued, for example when the very first read is loud.
                        if (pendingFrames[i] != null) {
                            System.arraycopy(pendingFrames[i], 0, sampleFrames[storedFrames++], 0, readCount);
                            pendingCount--;
                        }
                    }
                    // 拷贝当前帧，并且帧数++
                    System.arraycopy(audioSamples, 0, sampleFrames[storedFrames++], 0, readCount);
                } else {
                    // When the queue is full, the older frame is dropped and the newer one moved
                    // to slot 0, so the incoming frame goes into slot 1; the loop body runs once.
                    if (pendingCount == 2) {
                        for (int i = 0; i <= 0; i++) {
                            pendingFrames[i] = null;
                            pendingFrames[i] = pendingFrames[i + 1];
                            pendingFrames[i + 1] = null;
                        }
                        pendingCount = 1;
                    }
                    if (pendingFrames.length > 0) {
                        // A fresh array per frame is needed because audioSamples is overwritten by
                        // the next read.
                        short[] frame = new short[readCount];
                        System.arraycopy(audioSamples, 0, frame, 0, readCount);
                        pendingFrames[pendingCount] = frame;
                        pendingCount++;
                    }
                }
            } else {
                System.arraycopy(audioSamples, 0, sampleFrames[storedFrames++], 0, readCount);
                burstCount++;
                // 已录满期望的帧数
                if (burstCount - 1 == expectedFrames) {
                    if (this.readState == ReadState.RECORDING_CARD) {
                        // 修改状态为正在解码
                        notifyState(ReadState.DECODING_CARD, "");
                    }

                    ReadState decodeResult = decodeFrames(sampleFrames, storedFrames);
                    // stop() may have run on another thread while decodeFrames parsed, in which
                    // case the interruption is reported instead of the decode result.
                    if (this.readState == ReadState.INTERRUPTED) {
                        // 中断解码退出
                        stopWithState(ReadState.INTERRUPTED, "Interrupted.");
                    } else {
                        // 停止当前解码
                        stopWithState(decodeResult, "DecodeResult: " + this.decodeResult.name());
                    }
                    return;
                } else {
                    // 刷卡后的第6帧
                    if (burstCount - 1 == 6) {
                        // 信号已结束，提前解码
                        if (!(audioEnergy > 300000.0)) {
                            // Early check at the sixth frame after the trigger, run only if the
                            // energy has already fallen below threshold. A TIMEOUT result stops
                            // with TIMEOUT, and a DECODE_SWIPE_FAIL result stops with the returned
                            // DECODE_CARD_FAIL; any other outcome, including success, lets
                            // recording continue to the full count, where decodeFrames runs again
                            // on all frames.
                            ReadState decodeResult = decodeFrames(sampleFrames, storedFrames);
                            if (this.readState == ReadState.INTERRUPTED) {
                                stopWithState(ReadState.INTERRUPTED, "Interrupted.");
                                return;
                            }
                            if (decodeResult == ReadState.TIMEOUT) {
                                stopWithState(ReadState.TIMEOUT, "Card swipe Timeout.");
                                return;
                            } else if (this.decodeResult == ReaderController.DecodeResult.DECODE_SWIPE_FAIL) {
                                stopWithState(decodeResult, "");
                                return;
                            }
                        } else {
                            // Still loud at the sixth frame after the trigger; this is reported
                            // once, since burstCount passes that value only once.
                            notifyState(ReadState.CARD_SWIPE_DETECTED, "");
                        }
                    }
                }
            }
        }

        // The loop exits without a return only when running is false, which stop() sets together
        // with INTERRUPTED; this reports that state and releases the audio.
        if (this.readState == ReadState.INTERRUPTED) {
            // 中断
            stopWithState(ReadState.INTERRUPTED, "Interrupted.");
        }
    }

    // 解码采样帧
    private ReadState decodeFrames(short[][] frames, int frameCount) {
        // Joins the first frameCount stored frames into one buffer and parses it; the parameter
        // shadows the static frame counter and receives storedFrames, so 10 stored frames give an
        // 8820-sample buffer. Returns TIMEOUT when isCardAbsent is true, DECODE_CARD_FAIL for a
        // null or one-element response or missing required fields, and DECODE_CARD_SUCCESS
        // otherwise, setting decodeResult in each case.
        int offset = 0;
        // The buffer is sized from the frame count passed in. Because offset only grows in
        // whole 882-sample frames, the copy stops once that many frames are written and unused
        // rows are skipped.
        short[] decodeFrame = new short[frameCount * 882];
        for (short[] audioFrame : frames) {
            if (offset < decodeFrame.length) {
                System.arraycopy(audioFrame, 0, decodeFrame, offset, audioFrame.length);
                offset += audioFrame.length;
            }
        }

        // 解析读卡数据
        char[] response = CardDataParser.parseSwipeData(decodeFrame);
        // A null or single-element response carries no card data; its DecodeResult comes from
        // CardDataParser.toDecodeResult.
        if (response == null || response.length <= 1) {
            decodeResult = CardDataParser.toDecodeResult(response);
            if (CardDataParser.isCardAbsent(response)) {
                // This case returns TIMEOUT with decodeResult set to success, so the early check
                // in recordAndDecode ends the session as a timeout.
                decodeResult = ReaderController.DecodeResult.DECODE_SUCCESS;
                return ReadState.TIMEOUT;
            }
            return ReadState.DECODE_CARD_FAIL;
        }
        decodeResult = ReaderController.DecodeResult.DECODE_SUCCESS;
        boolean valid = false;
        // 读取卡号
        formatId = CardDataParser.firstByteHex(response);
        ksn = CardDataParser.getKsn(response);
        encryptedTracks = CardDataParser.getEncryptedData(response);
        statusByte = CardDataParser.getStatusByte(response);
        flagByte = CardDataParser.getFlagByte(response);
        maskedPan = CardDataParser.getMaskedNumber(response);
        expiryDate = CardDataParser.getExpiryDate(response);
        cardholderName = CardDataParser.getCardholderName(response);
        // These checks compare field contents against "" with equals(), so any empty string counts
        // as missing.
        if (!"".equals(formatId)) {
            // The format is the first char of the response; seven formats need all five fields,
            // FORMAT_ID_45 needs only ksn and encryptedTracks, and any other format fails.
            int format = response[0];
            if (format == CardDataParser.FrameCode.FORMAT_ID_6.getCode() || format == CardDataParser.FrameCode.FORMAT_ID_8.getCode() || format == CardDataParser.FrameCode.FORMAT_ID_31.getCode() || format == CardDataParser.FrameCode.FORMAT_ID_32.getCode() || format == CardDataParser.FrameCode.FORMAT_ID_36.getCode() || format == CardDataParser.FrameCode.FORMAT_ID_37.getCode() || format == CardDataParser.FrameCode.FORMAT_ID_38.getCode()) {
                valid = !"".equals(ksn) && !"".equals(encryptedTracks) && !"".equals(maskedPan) && !"".equals(expiryDate) && !"".equals(cardholderName);
            } else if (format == CardDataParser.FrameCode.FORMAT_ID_45.getCode()) {
                valid = !"".equals(ksn) && !"".equals(encryptedTracks);
            } else {
                valid = false;
            }
        }
        if (!valid) {
            // An unlisted format, an empty formatId or a missing field ends as
            // DECODE_UNKNOWN_ERROR.
            decodeResult = ReaderController.DecodeResult.DECODE_UNKNOWN_ERROR;
            return ReadState.DECODE_CARD_FAIL;
        }
        return ReadState.DECODE_CARD_SUCCESS;
    }

    /**
     * Ends the session in order: running goes false so the read loops exit, the recorder and
     * playback are released, the constructor's volume is restored, the pending queue is cleared,
     * and only then is the state sent, so a handler reacting to it finds the audio already
     * released.
     */
    private void stopWithState(ReadState state, String msg) {
        this.running = false;
        if (this.audioRecord != null) {
            // stop() is skipped for an uninitialised recorder, but release() runs either way.
            if (this.audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                this.audioRecord.stop();
            }
            this.audioRecord.release();
            this.audioRecord = null;
        }
        releaseAudio();
        if (this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != this.originalVolume) {
            this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.originalVolume, AudioManager.FLAG_VIBRATE);
        }
        // 录音前失败时等待队列尚未创建
        if (pendingFrames != null) {
            for (int i = 0; i < pendingFrames.length; i++) {
                pendingFrames[i] = null;
            }
        }
        pendingCount = 0;
        notifyState(state, msg);
    }

    // 发送状态通知
    private void notifyState(ReadState state, String message) {
        // readState is assigned before the message is built, so arg1 and arg2 both carry the new
        // state's ordinal; what is 2 and obj is the text.
        this.readState = state;
        Message msg = this.handler.obtainMessage(2, state.ordinal(), this.readState.ordinal(), message);
        this.handler.sendMessage(msg);
    }

    // 开始播放
    private boolean startPlayback(byte[] data) {
        // 无音频输出
        if (this.audioTrack == null) {
            return false;
        }
        // 音频未初始化
        if (this.audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            // A track that exists but is not initialised is rejected as well, and run() then
            // reports FAIL_TO_START.
            return false;
        }
        // An earlier playback is cancelled and joined before a new thread starts, so the old
        // thread has finished writing first. After this block playThread is null, so the start
        // below runs on every call that gets this far.
        if (this.playThread != null && this.playTask != null) {
            this.playTask.cancel();
        }
        if (this.playThread != null) {
            try {
                this.playThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.playTask = null;
            this.playThread = null;
        }
        if (this.playThread == null) {
            // 开启音频线程播放
            this.playTask = new PlaybackTask(data);
            this.playThread = new Thread(this.playTask);
            this.playThread.start();
        }
        return true;
    }

    // 释放音频
    private void releaseAudio() {
        // The playback thread is cancelled and joined before the track is stopped and released,
        // because PlaybackTask reads recorder.audioTrack and would otherwise meet a stopped,
        // released or null track mid-write. An interrupted join is ignored and the track is
        // released regardless.
        if (this.playTask != null) {
            this.playTask.cancel();
        }
        if (this.playThread != null) {
            try {
                this.playThread.join();
            } catch (InterruptedException e) {
            }
            this.playTask = null;
            this.playThread = null;
        }
        if (this.audioTrack != null) {
            if (this.audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                this.audioTrack.stop();
            }
            this.audioTrack.release();
            this.audioTrack = null;
        }
    }

    // 平均能量
    private static double computeEnergy(double[] audioSamples, int count) {
        // Sums the squares of every entry in the array, not only the first count, and divides by
        // count; a full 882-sample frame where each filtered sample is 600 or -600 gives 360000,
        // above the 300000 threshold both loops use. A zero count returns 0 before the division.
        double energy = 0.0;
        if (count == 0) {
            return 0.0;
        }
        for (double sample : audioSamples) {
            energy += sample * sample;
        }
        return energy / count;
    }

    // 带通滤波，band 选择所用的系数组（1、2 或 4）
    private static void applyBandPass(int band, short[] audioSamplesBak,
                                      short[] audioSamplesBakTail, double[] filteredAudio,
                                      double[] filteredAudioTail, int audioSize) {
        // Fourth-order recursive filter: each output combines the current input and the inputs two
        // and four samples back with the previous four outputs. For the first four indices earlier
        // values come from the tail arrays, which hold the preceding frame's last four raw and
        // filtered samples; for i = 0, x2 reads tail slot 4 - 2 = 2 and y1 reads slot 3. The band
        // argument only picks the coefficient set; any other value leaves filteredAudio untouched.
        int audioTailSize = audioSamplesBakTail.length;
        int filteredAudioTailSize = filteredAudioTail.length;
        for (int i = 0; i < audioSize; i++) {
            double x0 = audioSamplesBak[i];
            double x2 = i - 2 < 0 ? audioSamplesBakTail[audioTailSize + i - 2] : audioSamplesBak[i - 2];
            double x4 = i - 4 < 0 ? audioSamplesBakTail[audioTailSize + i - 4] : audioSamplesBak[i - 4];
            double y1 = i - 1 < 0 ? filteredAudioTail[filteredAudioTailSize + i - 1] : filteredAudio[i - 1];
            double y2 = i - 2 < 0 ? filteredAudioTail[filteredAudioTailSize + i - 2] : filteredAudio[i - 2];
            double y3 = i - 3 < 0 ? filteredAudioTail[filteredAudioTailSize + i - 3] : filteredAudio[i - 3];
            double y4 = i - 4 < 0 ? filteredAudioTail[filteredAudioTailSize + i - 4] : filteredAudio[i - 4];
            if (band == 1) {
                filteredAudio[i] = x0 * 5.0241422994299e-05 - x2 * 0.000100482845988598 + x4 * 5.0241422994299e-05
                        - (y1 * -3.93962555290082 + y2 * 5.86011139166984 - y3 * 3.90013380425286 + y4 * 0.98005250820634);
            } else if (band == 2) {
                filteredAudio[i] = x0 * 5.02414229943037e-05 - x2 * 0.000100482845988607 + x4 * 5.02414229943037e-05
                        - (y1 * -3.81946184925032 + y2 * 5.62701536633424 - y3 * 3.7811746503032 + y4 * 0.980052508206337);
            } else if (band == 4) {
                filteredAudio[i] = x0 * 5.0241422994309e-05 - x2 * 0.000100482845988619 + x4 * 5.0241422994309e-05
                        - (y1 * -3.350933306709035 + y2 * 4.78711056936146 - y3 * 3.317342749914319 + y4 * 0.980052508206339);
            }
        }
    }

    /**
     * Fields from the last decode that passed the short-response check; otherwise they keep their
     * previous values.
     */
    final String getFormatId() {
        return this.formatId;
    }

    final String getKsn() {
        return this.ksn;
    }

    final String getEncryptedTracks() {
        return this.encryptedTracks;
    }

    final int getStatusByte() {
        return this.statusByte;
    }

    final int getFlagByte() {
        return this.flagByte;
    }

    final String getMaskedPan() {
        return this.maskedPan;
    }

    final String getExpiryDate() {
        return this.expiryDate;
    }

    final String getCardholderName() {
        return this.cardholderName;
    }

    final ReaderController.DecodeResult getDecodeResult() {
        return this.decodeResult;
    }

    /**
     * Writes the generated signal to the shared track in bufferSize chunks: a 10000-byte signal
     * with a bufferSize of 4000 is written as 4000, 4000 and 2000 bytes. cancel() only clears a
     * flag checked after each write, so a write in progress finishes first; the track is then
     * stopped and flushed.
     */
    private final class PlaybackTask implements Runnable {
        private SwipeRecorder recorder = SwipeRecorder.this;
        private boolean isPlaying = false;
        private byte[] data;

        public PlaybackTask(byte[] data) {
            this.data = data;
        }

        public final void cancel() {
            this.isPlaying = false;
        }

        @Override
        public final void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            int dataSize = this.data.length;
            this.isPlaying = true;
            int chunkLength;
            // Uses the recorder's current track, which must exist until this thread ends;
            // releaseAudio and startPlayback ensure that by joining before replacing or releasing
            // it.
            this.recorder.audioTrack.play();
            for (int i = 0; i < dataSize; i += bufferSize) {
                if (bufferSize + i >= dataSize) {
                    chunkLength = dataSize - i;
                } else {
                    chunkLength = bufferSize;
                }
                // 播放
                this.recorder.audioTrack.write(this.data, i, chunkLength);
                if (!this.isPlaying) {
                    break;
                }
            }
            this.recorder.audioTrack.stop();
            this.recorder.audioTrack.flush();
        }
    }
}
