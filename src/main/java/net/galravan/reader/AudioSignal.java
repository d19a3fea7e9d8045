/*
 * Builds a raw square-wave byte buffer for the enable-swipe signal and computes a per-model volume
 * offset, both chosen from the Build manufacturer and model strings. getSwipeSignal picks the tone
 * length and bitrate and hands them to generateTone, which writes two bytes for each sample at
 * 44100 samples per second.
 */
package net.galravan.reader;

import android.os.Build;

import java.io.ByteArrayOutputStream;

final class AudioSignal {
	enum SignalOption {
		ENABLE_SWIPE(0, 144);

		SignalOption(int value, int length) {}
	}

	enum PhaseMode {
		IN_PHASE, ANTI_PHASE
	};

	/**
	 * True for a fixed list of manufacturers and models; getSwipeSignal gives these devices a 0.6
	 * s tone instead of 0.2 s.
	 */
	private static boolean lowLatencyDevice = Build.MANUFACTURER.equalsIgnoreCase("HTC")
			|| Build.MANUFACTURER.equalsIgnoreCase("LGE")
			|| Build.MODEL.equalsIgnoreCase("XT882")
			|| Build.MODEL.equalsIgnoreCase("MT870")
			|| Build.MODEL.equalsIgnoreCase("Lenovo A668T")
			|| Build.MODEL.equalsIgnoreCase("GT-S5820");

	private static boolean toneFlag = false;

	/**
	 * Two-byte sample patterns: the in-phase pairs repeat one level, the anti-phase pairs hold
	 * opposite levels; 255 becomes 0xFF when cast to byte.
	 */
	private static final char[] lowSamples  = { 0, 0 };
	private static final char[] highSamples = { 255, 255 };
	private static final char[] lowThenHighSamples = { 0, 255 };
	private static final char[] highThenLowSamples = { 255, 0 };


	/**
	 * Subtracts a fixed step for listed models, e.g. volume 10 on the model given a step of 6
	 * returns 4. Unlisted models of the first manufacturer group lose 3, and any other device
	 * keeps the volume unchanged.
	 */
	static int adjustForDevice(int volume) {

	    if (Build.MANUFACTURER.equalsIgnoreCase("motorola")
	            || Build.MANUFACTURER.equalsIgnoreCase("moto"))
	        if (Build.MODEL.equalsIgnoreCase("MT620")
	                || Build.MODEL.equalsIgnoreCase("MT680"))
	            return volume;
	        else if (Build.MODEL.equalsIgnoreCase("milestone"))
	            return volume - 6;
	        else if (Build.MODEL.equalsIgnoreCase("MT870"))
	            return volume - 2;
	        else
	            return volume - 3;
	    else if (Build.MODEL.equalsIgnoreCase("GT-P7510"))
	        return volume - 1;
	    else if (Build.MODEL.equalsIgnoreCase("GT-I9103"))
	        return volume - 2;
	    else if (Build.MODEL.equalsIgnoreCase("Galaxy Nexus"))
	        return volume - 3;
	    else
	        return volume;
	}

	/**
	 * Any option other than ENABLE_SWIPE, including null, yields an empty array.
	 */
	static byte[] getSwipeSignal(SignalOption whichOne, boolean highBitrate) {
	    if (whichOne == SignalOption.ENABLE_SWIPE)
	        return generateTone(
	                lowLatencyDevice ? 0.6 : 0.2, PhaseMode.IN_PHASE, highBitrate ? 9 : 5);

	    return new byte[0];
	}

	/**
	 * A length of zero or below yields an empty array before any buffer is built.
	 */
	private static byte[] generateTone(double lengthInSeconds, PhaseMode phaseMode, int bitrate) {
	    if (lengthInSeconds <= 0)
	        return new byte[0];

	    ByteArrayOutputStream resultStream = new ByteArrayOutputStream();

	    // The try is needed because write(byte[]) is inherited from OutputStream and declares
	    // IOException; any failure yields an empty array.
	    try {
	        char[] lowItem = (phaseMode == PhaseMode.IN_PHASE) ? lowSamples : lowThenHighSamples;
	        char[] highItem = (phaseMode == PhaseMode.IN_PHASE) ? highSamples : highThenLowSamples;
	        byte[] loByteOn = new byte[2];
	        byte[] hiByteOn = new byte[2];
	        // At 0.2 s this gives 8820 samples, so 17640 bytes of output.
	        int countOfSamples = (int) (lengthInSeconds * 44100);

	        for(int j = 0; j < 2; ++j) {
	            loByteOn[j] = (byte) lowItem[j];
	            hiByteOn[j] = (byte) highItem[j];
	        }

	        // Samples per half period, so the level toggles every periodBaseLength samples and the
	        // tone runs at 1000 times bitrate Hz: bitrate 5 gives 4.41 samples and 5000 Hz,
	        // bitrate 9 gives 2.45 samples and 9000 Hz.
	        double periodBaseLength = (44100.0 / 2000.0) / bitrate;

	        for (int i = 0; i < countOfSamples; i++) {
	            double phase = i / periodBaseLength;
	            // Rounding the phase picks the level: at bitrate 5, samples 0 to 2 (phase up to
	            // 0.45) round to 0 and are low, while sample 3 (phase 0.68) rounds to 1 and is
	            // high.
	            if ((int)Math.round(phase) % 2 == 0) {
	                resultStream.write(loByteOn);
	            }
	            else {
	                resultStream.write(hiByteOn);
	            }
	        }

	        return resultStream.toByteArray();

	    } catch (Exception e) {
	        return new byte[0];
	    }
	}

}
