/*
 * Receives the lifecycle of a LandiCommand: onCaseSent before transmission, then success, error or
 * timeout from the reply, plus onToast for progress codes and a busy device.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;

public interface LandiCommandCallback {
    void onCaseResultError(Command command, ErrorCode errorCode, String message, String response);

    void onCaseResultSuccess(Command command, String response);

    void onCaseSent(Command command, String request);

    void onCaseTimeout(Command command, String message);

    void onToast(Command command, ProgressMessage progressMessage, String message);
}
