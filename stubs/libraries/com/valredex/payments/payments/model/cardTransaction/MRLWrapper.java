// Stand-in for the MRL card reader session (the reader's SDK can't be had): connection and login state plus the reply of the last sale.
package com.valredex.payments.payments.model.cardTransaction;

import java.util.HashMap;

/**
 * Holds the state of the one MRL reader the app talks to. The reply of the last card sale is kept
 * under the reader's keys (RRN, Approval_Code, Amount, Card_Type, Card_Label, Sign_Mandatory,
 * Online_Pin, Response_Code, ...), which Transaction.setCardTransactionDetails reads.
 */
public class MRLWrapper {

    private static final HashMap<String, String> responseMap = new HashMap<>();

    static boolean connected;
    static boolean loggedIn;
    /**
     * True from an approved sale until it is completed or reversed.
     */
    static boolean saleOpen;

    public static HashMap<String, String> getResponseMap() {
        return responseMap;
    }

    public static void DisconnectReader() {
        connected = false;
    }
}
