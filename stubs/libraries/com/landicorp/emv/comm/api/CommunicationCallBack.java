// Stand-in for the reader vendor's CommunicationCallBack (library not served): events of one exchange with the reader.
package com.landicorp.emv.comm.api;

public interface CommunicationCallBack {
    void onError(int code, String message);

    void onProgress(byte[] data);

    void onReceive(byte[] data);

    void onSendOK();

    void onTimeout();
}
