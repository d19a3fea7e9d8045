// Stand-in for the reader SDK's ConfigurationManager (library not served): the configuration commands LandiReader implements.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.Set;

public interface ConfigurationManager {
    void generateBeep(DeviceResponseHandler deviceResponseHandler);

    void clearAIDSList(DeviceResponseHandler deviceResponseHandler);

    void clearPublicKeys(DeviceResponseHandler deviceResponseHandler);

    void resetDevice(DeviceResponseHandler deviceResponseHandler);

    void retrieveKSN(DeviceResponseHandler deviceResponseHandler);

    void revokePublicKey(PublicKey publicKey, DeviceResponseHandler deviceResponseHandler);

    void submitPublicKey(PublicKey publicKey, DeviceResponseHandler deviceResponseHandler);

    void setAmountDOL(Set<Parameter> dol, DeviceResponseHandler deviceResponseHandler);

    void setOnlineDOL(Set<Parameter> dol, DeviceResponseHandler deviceResponseHandler);

    void setResponseDOL(Set<Parameter> dol, DeviceResponseHandler deviceResponseHandler);

    void setUserInterfaceOptions(DeviceResponseHandler deviceResponseHandler);

    void submitAIDList(Set<ApplicationIdentifier> aidList, DeviceResponseHandler deviceResponseHandler);

    void setCommandTimeout(int timeout);

    void sendRawcommand(String input, DeviceResponseHandler deviceResponseHandler);

    void getDeviceCapabilities(DeviceResponseHandler deviceResponseHandler);

    void readVersion(DeviceResponseHandler deviceResponseHandler);

    void loadSessionKey(int keyType, String ksn, String encryptedWorkingKey, String macSessionKey,
                        String encryptedPinKey, String keyCV, DeviceResponseHandler deviceResponseHandler);
}
