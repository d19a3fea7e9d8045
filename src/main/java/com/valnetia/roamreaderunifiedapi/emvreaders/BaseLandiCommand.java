/*
 * Translates a hex progress code reported by the reader into a ProgressMessage and logs the
 * result. Codes match case-insensitively, so "C00A" and "c00a" both give ICCErrorSwipeCard.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

public class BaseLandiCommand {
    protected ProgressMessage getEnum(String progressHex) {
        // Any code not listed, including an empty string, stays Unknown.
        ProgressMessage progressMessage = ProgressMessage.Unknown;
        if (progressHex.equalsIgnoreCase("c000")) {
            progressMessage = ProgressMessage.CardInserted;
        } else if (progressHex.equalsIgnoreCase("c00a")) {
            progressMessage = ProgressMessage.ICCErrorSwipeCard;
        } else if (progressHex.equalsIgnoreCase("c00b")) {
            progressMessage = ProgressMessage.SwipeErrorReswipeMagStripe;
        } else if (progressHex.equalsIgnoreCase("c00c")) {
            progressMessage = ProgressMessage.PleaseInsertCard;
        } else if (progressHex.equalsIgnoreCase("c00d")) {
            progressMessage = ProgressMessage.PleaseRemoveCard;
        }
        LogUtils.write("getEnum", "getEnum" + progressMessage.toString());
        return progressMessage;
    }
}
