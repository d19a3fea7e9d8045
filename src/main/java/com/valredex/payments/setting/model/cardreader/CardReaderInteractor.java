/*
 * Handles card reader storage and reset for the presenter. Device lists are read from
 * MerchantDeviceDataSource on an IO thread and delivered on the main thread to the
 * OnCardReaderResponse passed in. Saving a device replaces the currently active one. Resetting a
 * reader first connects to it.
 */
package com.valredex.payments.setting.model.cardreader;

import android.content.Context;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.merchantDetails.MerchantDeviceDataSource;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.payments.model.cardTransaction.CardPayment;
import com.valredex.payments.utility.PaymentConstants;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class CardReaderInteractor implements ICardReaderInteractor {


    @Override
    public void resetCardReader(final OnCardReaderResponse onCardReaderResponse, CardReader cardReader, Context context) {
        // Only readers whose processor id matches MRL are handled. For any other processor, the
        // method returns without calling back.
        if(cardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.MRL.getProcessorId()) {
            final CardPayment cardPayment = new CardPayment();
            cardPayment.setCardReader(cardReader);
            // The reset is issued only after connectToDevice reports success. Connection errors
            // are mapped through PaymentConstants.getErrorMessage and passed to onFailed.
            cardPayment.connectToDevice(new CardPayment.ICardPaymentCallback() {
                @Override
                public void processing(int processorId) {
                }

                @Override
                public void OnSuccess() {
                    cardPayment.resetCardReader();
                }

                @Override
                public void OnError(String errorMessage) {
                    onCardReaderResponse.onFailed(PaymentConstants.getErrorMessage(errorMessage));
                }

                @Override
                public void selectAccount() {
                }

            });
        }
    }

    @Override
    public void saveDevices(OnCardReaderResponse onCardReaderResponse, CardReader response) {
        MerchantDeviceDataSource deviceDataSource = MerchantDeviceDataSource.getInstance(ValredexApplication.getInstance());
        // Existing active devices are cleared first, so the reader saved with active value 1
        // replaces them instead of joining them. The 1 matches the device_active = 1 filter in
        // getActiveDevice.
        deviceDataSource.removeAllActiveDevice();
        deviceDataSource.saveDevices(response,1);
    }

    @Override
    public void getActiveDevice(final OnCardReaderResponse onCardReaderResponse,  int merchantId) {
        // The selection is built by concatenation. For merchantId 42 it reads merchant_id= '42'
        // AND device_active = 1.
        MerchantDeviceDataSource.getInstance(ValredexApplication.getInstance()).getDevices("merchant_id= '" + merchantId + "' AND device_active = 1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CardReader>>() {
                    @Override
                    public void call(List<CardReader> cardReaders) {
                        // An empty result goes to failedTOFetchActiveDevice. Otherwise only the
                        // first matching row is reported.
                        if(cardReaders.size() > 0)
                        onCardReaderResponse.activeDeviceFetched(cardReaders.get(0));
                        else
                            onCardReaderResponse.failedTOFetchActiveDevice();
                    }
                });
    }

    @Override
    public void fetchDevice(final OnCardReaderResponse onCardReaderResponse,  int merchantId) {
        // Returns every device for the merchant, active or not. The list is passed on as is,
        // including when it is empty.
        MerchantDeviceDataSource.getInstance(ValredexApplication.getInstance()).getDevices("merchant_id= '" + merchantId + "'")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CardReader>>() {
                    @Override
                    public void call(List<CardReader> cardReaders) {
                        onCardReaderResponse.deviceList(cardReaders);
                    }
                });
    }



}
