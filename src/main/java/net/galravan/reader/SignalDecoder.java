package net.galravan.reader;

/**
 * Decodes the reader's reply from the recorded audio.
 *
 * The reader answers in F2F (Aiken biphase): every bit cell starts with a change of level, and a 1
 * has a second change in the middle of its cell. A frame starts with a run of 0 bits, from which
 * the cell length is learnt, then carries each byte as a 1 start bit followed by eight data bits,
 * with no gap; a 0 where a start bit is due ends the frame. The order tells how the bits of a byte
 * arrive: {@link #ORDER_LSB_FIRST}, {@link #ORDER_MSB_FIRST}, or {@link #ORDER_REVERSED}, a reply
 * recorded back to front with its bytes least significant bit first. Levels are told apart with a
 * hysteresis of a third of the loudest sample, so the polarity of the jack does not matter.
 */
final class SignalDecoder {

    static final int ORDER_LSB_FIRST = 0x01;
    static final int ORDER_MSB_FIRST = 0x02;
    static final int ORDER_REVERSED = 0x04;

    private static final char[] EMPTY_CHARS = new char[0];
    /** Quieter recordings hold no reply. */
    private static final int MIN_PEAK = 1000;
    /** Cells of the leading 0 run used to learn the cell length. */
    private static final int SYNC_CELLS = 8;

    /**
     * Returns the frame's bytes as chars (0 to 255), at most maxFrameLength of them, or an empty
     * array when the recording holds no frame.
     */
    static char[] decodeSignal(short[] samples, int length, int order, int maxFrameLength) {
        int[] intervals = levelChangeIntervals(samples, Math.min(length, samples.length));
        if (intervals.length < SYNC_CELLS + 2)
            return EMPTY_CHARS;

        if ((order & ORDER_REVERSED) != 0) {
            for (int i = 0, j = intervals.length - 1; i < j; i++, j--) {
                int swap = intervals[i];
                intervals[i] = intervals[j];
                intervals[j] = swap;
            }
        }

        boolean[] bits = toBits(intervals);
        return toBytes(bits, (order & ORDER_MSB_FIRST) != 0, maxFrameLength);
    }

    /** Sample counts between successive changes of level. */
    private static int[] levelChangeIntervals(short[] samples, int length) {
        int peak = 0;
        for (int i = 0; i < length; i++)
            peak = Math.max(peak, Math.abs(samples[i]));
        if (peak < MIN_PEAK)
            return new int[0];

        int threshold = peak / 3;
        int level = 0;
        int lastChange = -1;
        int[] intervals = new int[length];
        int count = 0;
        for (int i = 0; i < length; i++) {
            int newLevel = samples[i] > threshold ? 1 : samples[i] < -threshold ? -1 : level;
            if (newLevel != level) {
                if (level != 0) {
                    intervals[count++] = i - lastChange;
                }
                lastChange = i;
                level = newLevel;
            }
        }
        int[] result = new int[count];
        System.arraycopy(intervals, 0, result, 0, count);
        return result;
    }

    /**
     * A full cell is a 0, two half cells a 1; the cell length follows slow drift in the speed. An
     * interval of more than two cells is silence after the frame.
     */
    private static boolean[] toBits(int[] intervals) {
        // The first interval may be cut by the start of the recording.
        double cell = 0;
        for (int i = 1; i <= SYNC_CELLS; i++)
            cell += intervals[i];
        cell /= SYNC_CELLS;

        boolean[] bits = new boolean[intervals.length];
        int count = 0;
        int i = 1;
        while (i < intervals.length) {
            int interval = intervals[i];
            if (interval > 2 * cell)
                break;
            if (interval >= 0.75 * cell) {
                bits[count++] = false;
                cell = 0.75 * cell + 0.25 * interval;
                i++;
            } else {
                if (i + 1 >= intervals.length)
                    break;
                bits[count++] = true;
                cell = 0.75 * cell + 0.25 * (interval + intervals[i + 1]);
                i += 2;
            }
        }
        boolean[] result = new boolean[count];
        System.arraycopy(bits, 0, result, 0, count);
        return result;
    }

    private static char[] toBytes(boolean[] bits, boolean msbFirst, int maxFrameLength) {
        int i = 0;
        while (i < bits.length && !bits[i])
            i++;

        char[] frame = new char[maxFrameLength];
        int count = 0;
        while (count < maxFrameLength && i + 9 <= bits.length && bits[i]) {
            int value = 0;
            for (int b = 0; b < 8; b++) {
                if (bits[i + 1 + b])
                    value |= msbFirst ? 0x80 >> b : 1 << b;
            }
            frame[count++] = (char) value;
            i += 9;
        }
        char[] result = new char[count];
        System.arraycopy(frame, 0, result, 0, count);
        return result;
    }

    /**
     * CRC-8 (polynomial x^8 + x^2 + x + 1, start value 0) of a frame's bytes, from a table of the
     * 256 byte values.
     */
    static final class ChecksumTable {
        private static final char[] TABLE = new char[256];

        static {
            for (int value = 0; value < 256; value++) {
                int crc = value;
                for (int bit = 0; bit < 8; bit++)
                    crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
                TABLE[value] = (char) crc;
            }
        }

        /** Checksum of the first length chars of data. */
        static char checksum(char[] data, int length) {
            int crc = 0;
            for (int i = 0; i < length; i++)
                crc = TABLE[(crc ^ data[i]) & 0xff];
            return (char) crc;
        }
    }
}
