/*
 * Callbacks the interactor uses to report results to the presenter. Each one mirrors the
 * ICardReaderView method of the same name.
 */
package com.valredex.payments.setting.model.cardreader;

import com.valredex.payments.model.devices.CardReader;

import java.util.List;

interface OnCardReaderResponse {

    void onDeviceSaved();

    void onFailed(String errorMessage);

    void activeDeviceFetched(CardReader cardReader);

    void failedTOFetchActiveDevice();

    void deviceList(List<CardReader> cardReaderList);
}
