/*
 * Actions a card reader screen can request. Results come back through ICardReaderView callbacks,
 * not return values.
 */
package com.valredex.payments.setting.model.cardreader;

import android.content.Context;

import com.valredex.payments.model.devices.CardReader;

interface ICardReaderPresenter {

    void resetCardReader(CardReader cardReader, Context context);
    void saveDevices(CardReader cardReader);
    void fetchActiveDevice(int merchantId);
    void fetchDevice(int merchantId);

}
