/*
 * Connects an ICardReaderView to a CardReaderInteractor. View requests are forwarded to the
 * interactor with this presenter as the callback. The interactor's callbacks are then relayed
 * unchanged to the view.
 */
package com.valredex.payments.setting.model.cardreader;

import android.content.Context;

import com.valredex.payments.model.devices.CardReader;

import java.util.List;

public class CardReaderPresenter implements OnCardReaderResponse, ICardReaderPresenter {

    private CardReaderInteractor interactor;
    private ICardReaderView view;

    public CardReaderPresenter(ICardReaderView view) {
        this.view = view;
        // Each presenter creates and owns its own interactor.
        interactor = new CardReaderInteractor();
    }



    @Override
    public void resetCardReader(CardReader cardReader, Context context) {
        // Passing this as the callback routes the interactor's results back through the
        // OnCardReaderResponse methods below.
        interactor.resetCardReader(this,cardReader,context);
    }

    @Override
    public void fetchActiveDevice(int merchantId) {
        interactor.getActiveDevice(this,merchantId);
    }

    @Override
    public void fetchDevice(int merchantId) {
        interactor.fetchDevice(this, merchantId);
    }

    @Override
    public void saveDevices(CardReader response) {
        interactor.saveDevices(this,response);
    }

    @Override
    public void onDeviceSaved() {
        view.onDeviceSaved();
    }

    @Override
    public void onFailed(String errorMessage) {
        view.onFailed(errorMessage);
    }

    @Override
    public void activeDeviceFetched(CardReader cardReader) {
        view.activeDeviceFetched(cardReader);
    }

    @Override
    public void failedTOFetchActiveDevice() {
        view.failedTOFetchActiveDevice();
    }

    @Override
    public void deviceList(List<CardReader> cardReaderList) {
        view.deviceList(cardReaderList);
    }




}
