/*
 * Gson fills the reply envelope: a success flag and a nested Devices object holding the
 * card-reader list.
 */
package com.valredex.payments.model.devices;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user/devices: the card readers registered for the merchant.
 */
public class DevicesResponse {

    private int success;

    private Devices response;

    public int getSuccess() {
        return success;
    }

    public Devices getResponse() {
        return response;
    }

    public static class Devices {

        /**
         * Takes the key in either capitalization, and the list stays null when both are absent.
         */
        @SerializedName(value = "cardReaders", alternate = {"CardReaders"})
        private List<CardReader> cardReaders;

        public List<CardReader> getCardReaders() {
            return cardReaders;
        }
    }
}
