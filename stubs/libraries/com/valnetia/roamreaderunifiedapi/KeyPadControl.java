// Stand-in for the reader SDK's KeyPadControl (library not served): the PIN pad commands RP750XDeviceManager implements; the PIN type tells LandiReader how to read the reply.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;

public abstract class KeyPadControl {

    public enum PIN_TYPE {
        TDES_BLOCK_PIN, MASTER_SESSION_PIN
    }

    private PIN_TYPE pinType;

    public void setPinType(PIN_TYPE pinType) {
        this.pinType = pinType;
    }

    public PIN_TYPE getPinType() {
        return pinType;
    }

    public abstract void setClickFrequency(int clickLength, int frequency, DeviceResponseHandler responseHandler);

    public abstract void promptPinTDESBlockWithEncryptedPAN(LanguageCode pinEntryLang, String textLine1, String textLine2,
                                                            String encryptedPan, String additionalData, boolean isReturnSessionKey,
                                                            int keyUnderscoreDelay, DeviceResponseHandler responseHandler);

    public abstract void promptPinMasterSessionKeyWithEncryptedPAN(LanguageCode pinEntryLang, String textLine1, String textLine2,
                                                                   String encryptedPan, boolean isReturnSessionKey,
                                                                   int keyUnderscoreDelay, DeviceResponseHandler responseHandler);
}
