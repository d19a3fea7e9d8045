/*
 * Turns a recorded swipe into a validated device frame and then reads fields out of that frame.
 * parseSwipeData decodes the recording with up to three frame-order values, picked by
 * manufacturer, and passes each to SignalDecoder.decodeSignal. It accepts the first decoded frame
 * whose first byte and length match a FrameCode and whose last byte equals the computed checksum.
 * Otherwise it returns a one-char status code, which toDecodeResult maps to a ReaderController
 * result. The getters take an accepted frame and use its first byte (the format id) to choose
 * fixed offsets for the KSN, status, flag, encrypted block, masked number, expiry and name.
 */
package net.galravan.reader;

import android.os.Build;

final class CardDataParser {
	/**
	 * One-char status codes that parseSwipeData returns in place of a frame.
	 */
	static final int RESULT_CARD_NOT_PRESENT        = 0xF0;

	static final int DECODE_ERROR_SWIPE_FAIL        = 0xFF;
	static final int DECODE_ERROR_SWIPE_CRC         = 0xFE;
	static final int DECODE_ERROR_SWIPE_SRL         = 0xFD;

	static final char FORMAT_ID_6                   = 0x06;
	static final char FORMAT_ID_8                   = 0x08;
	static final char FORMAT_ID_31                  = 0x31;
	static final char FORMAT_ID_32                  = 0x32;
	static final char FORMAT_ID_36                  = 0x36;
	static final char FORMAT_ID_38                  = 0x38;
	static final char FORMAT_ID_45                  = 0x45;

	private static final char[] EMPTY_CHARS = new char[0];

	/**
	 * Order in which decode values are tried; only the order differs between devices.
	 */
	private static final int[] defaultFrameOrder = new int[] { 0x01, 0x02, 0x04 };
	private static final int[] motoFrameOrder = new int[] { 0x02, 0x01, 0x04 };
	private static final int[] samsungFrameOrder = new int[] { 0x04, 0x02, 0x01 };

	static char[] parseSwipeData(short[] recording) {
	    if (recording == null)
	        return EMPTY_CHARS;

	    boolean motoDevice = Build.MANUFACTURER.equalsIgnoreCase("motorola")
	            || Build.MANUFACTURER.equalsIgnoreCase("moto");
	    boolean samsungDevice = Build.MANUFACTURER.equalsIgnoreCase("samsung");

	    // 176, the longest frame in FrameCode (format 0x31), is passed as the decode limit.
	    int maxFrameLength = FrameCode.maxLength();

	    int[] frameOrder = motoDevice
	            ? motoFrameOrder
	            : samsungDevice ? samsungFrameOrder : defaultFrameOrder;

	    try {
	        boolean crc = false;

	        // A frame with a known code but a bad checksum does not stop the loop; it only sets
	        // crc, so later orders still get a chance.
	        for (int order : frameOrder) {
	            char[] data = SignalDecoder.decodeSignal(recording, recording.length, order, maxFrameLength);

	            if (data.length <= 0)
	                continue;

	            for (FrameCode code : FrameCode.values()) {
	                if (dataMatchesDevice(code, data)) {
	                    if (crcMatchesDevice(code, data))
	                        return data;
	                    // a known frame was received but its checksum did not match
	                    crc = true;
	                }
	            }

	            if (isCardAbsent(data))
	                return singleCharArray(RESULT_CARD_NOT_PRESENT);

	            // A leading swipe-fail byte counts only in a frame of five chars or fewer; a
	            // longer frame falls through to the next order.
	            if (isSwipeFailure(data) && data.length <= 5)
	                return singleCharArray(DECODE_ERROR_SWIPE_FAIL);

	        } // ends 'for frameOrder'

	        // After all orders fail, a checksum mismatch on any of them is reported ahead of the
	        // generic SRL code.
	        if (crc)
	            return singleCharArray(DECODE_ERROR_SWIPE_CRC);
	        else
	            return singleCharArray(DECODE_ERROR_SWIPE_SRL);

	    } catch (Exception e) {
	        // Any exception during decoding or matching yields an empty array, which callers must
	        // tell apart from the one-char codes.
	        return EMPTY_CHARS;
	    }
	}

	/**
	 * The KSN frame has no fixed length: its size is the length byte plus 3, so deviceData[1] of
	 * 10 needs at least 13 chars. Any other code uses its table length.
	 */
	private static boolean dataMatchesDevice(FrameCode code, char[] deviceData) {
	    int length = 0;

	    if (code.getCode() == FrameCode.COMMAND_GET_KSN.getCode()) {
	        if (deviceData.length > 2)
	            length = deviceData[1] + 3;
	        else
	            return false;
	    } else {
	        length = code.getLength();
	    }

	    return (length >= 0) &&
	            (deviceData[0] == code.getCode()) && (deviceData.length >= length);
	}

	private static boolean crcMatchesDevice(FrameCode code, char[] deviceData) {
	    // The checksum sits in the last char of the expected frame, e.g. position 13 for a KSN
	    // length byte of 10. deviceData[12] is then compared with the table checksum computed for
	    // the frame and count 12.
	    int crcPosition = (code.getCode() == FrameCode.COMMAND_GET_KSN.getCode())
	            ? (deviceData[1] + 3)
	            : code.getLength();

	    if (crcPosition >= 0 && crcPosition <= deviceData.length)
	        return deviceData[crcPosition - 1] == SignalDecoder.ChecksumTable.checksum(deviceData, crcPosition - 1);

	    return false;
	}

	static boolean isCardAbsent(char[] deviceData) {
	    return deviceData[0] == RESULT_CARD_NOT_PRESENT;
	}

	private static boolean isSwipeFailure(char[] deviceData) {
	    return deviceData[0] == DECODE_ERROR_SWIPE_FAIL;
	}


	/**
	 * Codes with no mapping here, including the card-absent code, give DECODE_UNKNOWN_ERROR.
	 */
	static ReaderController.DecodeResult toDecodeResult(char[] deviceData) {
	    if (isSwipeFailure(deviceData))
	        return ReaderController.DecodeResult.DECODE_SWIPE_FAIL;

	    if (deviceData[0] == DECODE_ERROR_SWIPE_CRC)
	        return ReaderController.DecodeResult.DECODE_CRC_ERROR;

	    if (deviceData[0] == DECODE_ERROR_SWIPE_SRL)
	        return ReaderController.DecodeResult.DECODE_COMM_ERROR;

	    return ReaderController.DecodeResult.DECODE_UNKNOWN_ERROR;
	}

	static String firstByteHex(char[] deviceData) {
		// Adding 0x100 forces three hex digits, and dropping the first keeps two with zero
		// padding: 0x06 becomes "106" and then "06".
		return new String(Integer.toString((deviceData[0] & 0xFF) + 0x100, 16).substring(1));
	}

	static String getKsn(char[] deviceData) {
		int length = 0;
		int offset = 0;
		
		// Most format ids keep the ten KSN bytes at 35 to 44; format 0x45 keeps them at 1 to 10.
		// The result is a 20-digit hex string, or empty for an unknown id or a short frame.
		if (deviceData[0] == FORMAT_ID_6 || deviceData[0] == FORMAT_ID_8 ||
				deviceData[0] == FORMAT_ID_31 || deviceData[0] == FORMAT_ID_32 || 
						deviceData[0] == FORMAT_ID_36 || deviceData[0] == FORMAT_ID_38) {
			length = 10; 
			offset = 35;
		} else if (deviceData[0] == FORMAT_ID_45) {
			length = 10;
			offset = 1;
		} else {
			return "";
		}

		if ((offset + length) > deviceData.length)
			return "";

		byte[] resultBytes = new byte[length];

		for (int i = offset; i < (offset + length); i++)
			resultBytes[i - offset] = (byte)deviceData[i];

		return toHex(resultBytes);
	}

	static String getEncryptedData(char[] deviceData) {
		int length = 0;
		int offset = 0;
		
		// The encrypted block starts right after the flag byte. For 0x31 it spans 47 to 174,
		// ending just before the checksum at 175 of a 176-char frame; 0x45 spans 13 to 140 of a
		// 142-char frame.
		if (deviceData[0] == FORMAT_ID_6 || deviceData[0] == FORMAT_ID_8 ||
				deviceData[0] == FORMAT_ID_32 || deviceData[0] == FORMAT_ID_36 || deviceData[0] == FORMAT_ID_38) {
			length = 120; 
			offset = 47;
		} else if (deviceData[0] == FORMAT_ID_31) {
			length = 128;
			offset = 47;
		} else if (deviceData[0] == FORMAT_ID_45) {
			length = 128;
			offset = 13;
		} else {
			return "";
		}

		if ((offset + length) > deviceData.length)
			return "";

		byte[] resultBytes = new byte[length];

		for (int i = offset; i < (offset + length); i++)
			resultBytes[i - offset] = (byte)deviceData[i];

		return toHex(resultBytes);
	}

	/**
	 * The status byte comes just after the KSN (45, or 11 for 0x45). An unknown id or a short
	 * frame also returns 0, so 0 is not proof of a real status byte.
	 */
	static int getStatusByte(char[] deviceData) {
		int offset = 0;
		
		if (deviceData[0] == FORMAT_ID_6 || deviceData[0] == FORMAT_ID_8 ||
				deviceData[0] == FORMAT_ID_31 || deviceData[0] == FORMAT_ID_32 || 
						deviceData[0] == FORMAT_ID_36 || deviceData[0] == FORMAT_ID_38) {
			offset = 45;
		} else if (deviceData[0] == FORMAT_ID_45) {
			offset = 11;
		} else {
			return 0x00;
		}

		if ((offset + 1) > deviceData.length)
			return 0x00;
		
		return deviceData[offset];
	}

	/**
	 * The flag byte follows the status byte (46, or 12 for 0x45), and the same 0 fallback applies.
	 */
	static int getFlagByte(char[] deviceData) {
		int offset = 0;
		
		if (deviceData[0] == FORMAT_ID_6 || deviceData[0] == FORMAT_ID_8 ||
				deviceData[0] == FORMAT_ID_31 || deviceData[0] == FORMAT_ID_32 || 
						deviceData[0] == FORMAT_ID_36 || deviceData[0] == FORMAT_ID_38) {
			offset = 46;
		} else if (deviceData[0] == FORMAT_ID_45) {
			offset = 12;
		} else {
			return 0x00;
		}

		if ((offset + 1) > deviceData.length)
			return 0x00;
		
		return deviceData[offset];
	}

	static String getMaskedNumber(char[] deviceData) {
		if (deviceData[0] != FORMAT_ID_6 && deviceData[0] != FORMAT_ID_8 &&
			deviceData[0] != FORMAT_ID_31 && deviceData[0] != FORMAT_ID_32 && 
			deviceData[0] != FORMAT_ID_36 && deviceData[0] != FORMAT_ID_38)
			return "";

		if (5 > deviceData.length || 7 > deviceData.length)
			return "";

		String maskedNumber = new String();
		// The output length equals deviceData[1]: six leading digits, then deviceData[1] - 10
		// masking characters, then four trailing digits. A value of 16 gives 6 + 6 + 4 = 16 chars.
		// Below 10, count is negative and no masking is added.
		int count = deviceData[1] - 6 - 4;

		for(int i=0; i<3; i++) {
			// Each byte holds two BCD digits, high nibble first, made printable by adding '0'.
			maskedNumber += (char)((((deviceData[i + 2] & 0xf0) >> 4) + 0x30));
			maskedNumber += (char)(((deviceData[i + 2] & 0x0f) + 0x30));
		}

		for(int i=0; i<count; i++)
			maskedNumber += 'X';

		for(int i=0; i<2; i++) {
			maskedNumber += (char)((((deviceData[i + 5] & 0xf0) >> 4) + 0x30));
			maskedNumber += (char)(((deviceData[i + 5] & 0x0f) + 0x30));
		}

		return maskedNumber;
	}

	static String getExpiryDate(char[] deviceData) {
		if (deviceData[0] != FORMAT_ID_6 && deviceData[0] != FORMAT_ID_8 &&
			deviceData[0] != FORMAT_ID_31 && deviceData[0] != FORMAT_ID_32 && 
			deviceData[0] != FORMAT_ID_36 && deviceData[0] != FORMAT_ID_38)
			return "";

		if (9 > deviceData.length)
			return "";

		String expiryDate = new String();
		// Byte 8 is printed before byte 7: with byte 7 = 0x12 and byte 8 = 0x34, the result is
		// "3412".
		expiryDate += (char)((((deviceData[8] & 0xf0) >> 4) + 0x30));
		expiryDate += (char)(((deviceData[8] & 0x0f) + 0x30));
		expiryDate += (char)((((deviceData[7] & 0xf0) >> 4) + 0x30));
		expiryDate += (char)(((deviceData[7] & 0x0f) + 0x30));

		return expiryDate;
	}

	static String getCardholderName(char[] deviceData) {
		if (deviceData[0] != FORMAT_ID_6 && deviceData[0] != FORMAT_ID_8 &&
			deviceData[0] != FORMAT_ID_31 && deviceData[0] != FORMAT_ID_32  && 
			deviceData[0] != FORMAT_ID_36 && deviceData[0] != FORMAT_ID_38)
			return "";
		
		if (35 > deviceData.length)
			return "";

		String name = new String();
		// Chars 9 to 34 are copied as text, not as BCD. The name is cut at the first '^', so
		// "ABC^..." gives "ABC".
		for (int i = 0; i < 26; i++)
			name += deviceData[9 + i];


		int caretIndex = name.indexOf("^");
		return (caretIndex != -1) ? name.substring(0, caretIndex) : name;
	}

	private static String toHex(byte[] bytes) {
		if (bytes == null)
			return "";

		// Each byte becomes two hex digits, as in firstByteHex.
		StringBuilder hexString = new StringBuilder(bytes.length);

		for (byte byteValue : bytes)
			hexString.append(Integer.toString((byteValue & 0xFF) + 0x100, 16).substring(1));

		return hexString.toString();
	}

	private static char[] singleCharArray(int code) {
		return new char[] {(char)code};
	}

	/**
	 * Each entry pairs a frame's first byte with its full length including the checksum. A length
	 * of 0 marks KSN, whose length comes from the frame itself.
	 */
	enum FrameCode {
	    COMMAND_GET_FIRMWARE         (0x00, 7),
	    COMMAND_GET_BATTERY_VOLTAGE  (0x09, 5),
	    COMMAND_GET_KSN              (0x02, 0),
	    COMMAND_ENABLE_SWIPE         (0xF1, 5),

	    FORMAT_ID_6     (0x06, 168),
	    FORMAT_ID_8     (0x08, 168),
	    FORMAT_ID_31    (0x31, 176),
	    FORMAT_ID_32    (0x32, 168),
	    FORMAT_ID_36    (0x36, 168),
	    FORMAT_ID_37    (0x37, 168),
	    FORMAT_ID_38    (0x38, 168),
	    FORMAT_ID_45    (0x45, 142);

	    FrameCode(int code, int length) {
	        this.code = code;
	        this.length = length;
	    }

	    final int getCode() { return code; }

	    final int getLength() { return length; }


	    static int maxLength() {
	        int result = 0;

	        for(FrameCode item : FrameCode.values()) {
	        	int length = item.length;
	            if (result < length)
	                result = length;
	        }

	        return result;
	    }

	    private final int length;
	    private final int code;
	}; 
}
