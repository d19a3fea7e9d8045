/*
 * Card reader operations the presenter delegates. Each one takes the OnCardReaderResponse that
 * receives its results, and lookups are scoped by merchant id.
 */
package com.valredex.payments.setting.model.cardreader;

import android.content.Context;

import com.valredex.payments.model.devices.CardReader;

interface ICardReaderInteractor {

    void resetCardReader(OnCardReaderResponse onCardReaderResponse, CardReader cardReader, Context context);

    void saveDevices(OnCardReaderResponse onCardReaderResponse, CardReader cardReader);

    void getActiveDevice(OnCardReaderResponse onCardReaderResponse,  int merchantId);

    void fetchDevice(OnCardReaderResponse onCardReaderResponse,  int merchantId);


}
