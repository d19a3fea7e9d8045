// Stand-in for the reader SDK's ErrorCode (library not served): errors of a reader command, found from a channel error number or an ISO 7816 status word.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ErrorCode {
    InvalidCommandResponse(-1, "6F00"),
    InvalidParameters(-2, "6A80"),
    MISSING_MANDATORY_PARAMETERS(-3, "6A88"),
    NOT_SUPPORTED_BY_READER(-4, "6D00"),
    ReaderTimeout(-5, "6401"),
    TRACK_READ_ERROR(-6, "6A82"),
    UnknownError(-99, "");

    private final int code;
    private final String statusWord;

    ErrorCode(int code, String statusWord) {
        this.code = code;
        this.statusWord = statusWord;
    }

    public static ErrorCode getEnum(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UnknownError;
    }

    public static ErrorCode getEnum(String statusWord) {
        for (ErrorCode errorCode : values()) {
            if (!errorCode.statusWord.isEmpty() && errorCode.statusWord.equalsIgnoreCase(statusWord)) {
                return errorCode;
            }
        }
        return UnknownError;
    }
}
