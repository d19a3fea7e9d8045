/*
 * Callbacks a card reader screen implements to show loading, errors, reset and save results, and
 * the fetched active device or device list.
 */
package com.valredex.payments.setting.model.cardreader;

import com.valredex.payments.model.devices.CardReader;

import java.util.List;

public interface ICardReaderView {

    void displayLoading();

    void hideLoading();

    void onFailed(String errorMessage);

    void onCardReaderResetSuccessfully();

    void onDeviceSaved();

    void activeDeviceFetched(CardReader cardReader);

    void failedTOFetchActiveDevice();

    void deviceList(List<CardReader> cardReaderList);
}
