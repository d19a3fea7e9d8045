/*
 * Shows the merchant's active card reader, lets the user detect and pick readers, and runs reset,
 * configuration update and firmware update on the chosen reader. CardReaderPresenter does the
 * fetching and saving and reports back through the ICardReaderView methods: activeDeviceFetched,
 * failedTOFetchActiveDevice, deviceList and onFailed. activeCardReader is shared by all of this.
 * It is set from the presenter's result or from a list pick, and the reset and update actions read
 * it. The firmware and configuration buttons are shown only for readers whose processor id matches
 * BIJLIPAY. Long-running work shows a ProgressView, and the helper listeners close it and show
 * DialogOK or DialogError.
 */
package com.valredex.payments.setting.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.payments.model.cardTransaction.BijliPayTransactionHelper;
import com.valredex.payments.setting.model.cardreader.BijlipayConfigurationHelper;
import com.valredex.payments.setting.model.cardreader.BijlipayFirmwareHelper;
import com.valredex.payments.setting.model.cardreader.CardReaderPresenter;
import com.valredex.payments.setting.model.cardreader.ICardReaderView;
import com.valredex.payments.setting.view.adapter.CardReaderAdapter;
import com.valredex.payments.utility.DeviceUtils;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CardReaderSettingFragment extends BaseFragment implements ICardReaderView, DialogError.IDialogOKCallback, DialogOK.IDialogOKCallback {

    @BindView(R.id.txtCardReaderType)
    TextView txtCardReaderType;

    @BindView(R.id.txtModelName)
    TextView txtModelName;

    @BindView(R.id.txtNoDeviceFound)
    TextView txtNoDeviceFound;

    @BindView(R.id.pbIndicator)
    ProgressBar pbIndicator;

    @BindView(R.id.txtAppVersion)
    TextView txtAppVersion;

    @BindView(R.id.btnDetectCardReader)
    Button btnDetectCardReader;

    @BindView(R.id.lvDetectedCardReader)
    ListView lvDetectedCardReader;

    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @BindView(R.id.btnResetCardReader)
    Button btnResetCardReader;

    @BindView(R.id.btnFirmwareUpdate)
    Button btnFirmwareUpdate;

    @BindView(R.id.btnUpdateConfigCardReader)
    Button btnUpdateConfigCardReader;

    /**
     * The adapter is built on this list itself, so deviceList refills it in place and never swaps
     * in a new list.
     */
    private List<CardReader> cardReaderList = new ArrayList<>();
    private CardReaderAdapter cardReaderAdapter;
    private CardReaderPresenter presenter;
    private ProgressView progressView;
    /**
     * This stays null until a device has been fetched or picked. While it is null, reset and
     * configuration update do nothing.
     */
    private CardReader activeCardReader;
    /**
     * The helpers are kept in fields so that they stay referenced while their async callbacks are
     * pending.
     */
    private BijlipayFirmwareHelper firmwareHelper;

    private BijlipayConfigurationHelper configHelper;

    /**
     * Constructor
     */
    public CardReaderSettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.card_reader_hardware_setting, container, false);

        ValredexApplication.getInstance().trackScreenView("Card Reader Setting Screen");

        ButterKnife.bind(this, view);

        // The presenter and adapter must exist before fetchActiveDevice, because its callback
        // updates the bound views.
        presenter = new CardReaderPresenter(this);
        cardReaderAdapter = new CardReaderAdapter(getActivity(), cardReaderList);
        lvDetectedCardReader.setAdapter(cardReaderAdapter);

        presenter.fetchActiveDevice(ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        return view;
    }

    @OnClick(R.id.btnDetectCardReader)
    public void detectCardReader() {
        // The spinner replaces the detect button until deviceList arrives and restores the button.
        presenter.fetchDevice(ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        pbIndicator.setVisibility(View.VISIBLE);
        btnDetectCardReader.setVisibility(View.GONE);
        lvDetectedCardReader.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnResetCardReader)
    public void resetCardReader() {
        // The reset request goes to the presenter for any reader type.
        if (activeCardReader != null) {
            presenter.resetCardReader(activeCardReader, getActivity());
        }
        // A success dialog is shown right away only for the BIJLIPAY processor. It does not wait
        // for onCardReaderResetSuccessfully, which is empty here.
        if (activeCardReader != null && activeCardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()) {
            DialogOK dialogOK = DialogOK.newInstance("Card Reader reset successfully.", false);
            dialogOK.setTargetFragment(CardReaderSettingFragment.this, 1);
            dialogOK.show(getFragmentManager(), "dialogOK");
        }
    }

    @OnClick(R.id.btnUpdateConfigCardReader)
    public void updateConfigCardReader() {
        if (activeCardReader != null) {
            // Only BIJLIPAY readers have a configuration update. For other readers the tap does
            // nothing.
            if (activeCardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()) {
                displayLoading();
                // The SDK is initialised before each helper is built.
                BijliPayTransactionHelper.initialiseSDK(getActivity());
                configHelper = new BijlipayConfigurationHelper(getActivity(), activeCardReader, new BijlipayConfigurationHelper.IBijlipayConfigListener() {

                    @Override
                    public void onConfigUpdateSuccess(String state) {
                        // The result can arrive after the fragment is detached. In that case
                        // getActivity and getFragmentManager can no longer be used, so the
                        // callback stops here.
                        if (!isAdded()) {
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }

                        hideLoading();
                        // A successful update sets ConfigUpdate to true in the ConfigUpdateDevice
                        // preferences. commit writes it at once, on this thread.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("ConfigUpdateDevice", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("ConfigUpdate", true);
                        editor.commit();

                        DialogOK dialogOK = DialogOK.newInstance(state, false);
                        dialogOK.setTargetFragment(CardReaderSettingFragment.this, 1);
                        dialogOK.show(getFragmentManager(), "dialogOK");
                    }

                    @Override
                    public void onConfigUpdateState(String state) {
                        // Progress messages only show a toast. The spinner stays up until success
                        // or failure.
                        Utility.showToast(getActivity(), state);
                    }

                    @Override
                    public void onConfigUpdateFailed(String errorCode, String errorMsg) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        DialogError dialogError = DialogError.newInstance(errorMsg, errorCode, false);
                        dialogError.setTargetFragment(CardReaderSettingFragment.this, 1);
                        dialogError.show(getFragmentManager(), "dialogError");
                    }
                });
                // The configuration flow starts with checkLogin, and its result comes only through
                // the listener above.
                configHelper.checkLogin();
            }
        }
    }

    @Override
    public void activeDeviceFetched(CardReader cardReader) {

        // The reset button is turned back on here because failedTOFetchActiveDevice turns it off
        // and dims it.
        btnResetCardReader.setEnabled(true);
        btnResetCardReader.setAlpha(1f);

        activeCardReader = cardReader;
        txtAppVersion.setText(DeviceUtils.getAppVersion(getActivity()));
        // The model line is the device type name and the serial number, joined by one space.
        txtModelName.setText(cardReader.getDeviceTypeName() + " " + cardReader.getDeviceSerialNumber());
        txtCardReaderType.setText(cardReader.getManufacturerName());

        if (cardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()) {
            btnFirmwareUpdate.setVisibility(View.VISIBLE);
            btnUpdateConfigCardReader.setVisibility(View.VISIBLE);
        } else {
            btnFirmwareUpdate.setVisibility(View.GONE);
            btnUpdateConfigCardReader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCardReaderResetSuccessfully() {

    }

    @Override
    public void failedTOFetchActiveDevice() {
        // With no active reader, the details panel is hidden and the no-device text is shown in
        // its place.
        btnResetCardReader.setEnabled(false);
        btnResetCardReader.setAlpha(.70f);
        txtNoDeviceFound.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void saveSettings() {
        // Reader changes are saved as soon as they are picked, in onDeviceSelected, so saving here
        // only hands control back.
        getCallBack().callBack();
    }

    @Override
    public void onFailed(String errMsg) {
        // A presenter failure closes any spinner and shows the message as a toast.
        hideLoading();
        Utility.showToast(getActivity(), errMsg);
    }

    public void deleteTempFile() {
        try {
            // The file is removed from the app's files directory under btCommParam before another
            // reader is chosen. Any error is printed and ignored, so a missing file does not stop
            // the selection.
            File fileDelete = new File(getActivity().getFilesDir(), "btCommParam/btCommParams.xml");
            fileDelete.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The position must be a valid index into cardReaderList. It is used directly, with no bounds
     * check.
     */
    public void onDeviceSelected(int position) {
        deleteTempFile();

        txtNoDeviceFound.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);

        // Only the picked reader ends up active. For example, picking position 1 in a list of 3
        // sets the flags to 0, 1, 0.
        for (int i = 0; i < cardReaderList.size(); i++) {
            if (position == i) {
                cardReaderList.get(position).setDeviceActive(1);
            } else {
                cardReaderList.get(i).setDeviceActive(0);
            }
        }
        cardReaderAdapter.notifyDataSetChanged();

        txtAppVersion.setText(DeviceUtils.getAppVersion(getActivity()));
        txtModelName.setText(cardReaderList.get(position).getDeviceTypeName() + " " + cardReaderList.get(position).getDeviceSerialNumber());
        txtCardReaderType.setText(cardReaderList.get(position).getManufacturerName());
        if (cardReaderList.get(position).getDeviceProcessorId() == PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()) {
            btnFirmwareUpdate.setVisibility(View.VISIBLE);
            btnUpdateConfigCardReader.setVisibility(View.VISIBLE);
        } else {
            btnFirmwareUpdate.setVisibility(View.GONE);
            btnUpdateConfigCardReader.setVisibility(View.GONE);
        }
        // Reset and the update buttons act on the reader chosen here.
        activeCardReader = cardReaderList.get(position);
        // The pick is saved to the presenter at once. onDeviceSaved is the callback for that save
        // and is empty here.
        presenter.saveDevices(cardReaderList.get(position));
    }

    @Override
    public void deviceList(List<CardReader> list) {
        // The list is refilled in place so that the adapter, which holds the same list, sees the
        // new items.
        cardReaderList.clear();
        cardReaderList.addAll(list);

        pbIndicator.setVisibility(View.GONE);
        btnDetectCardReader.setVisibility(View.VISIBLE);
        cardReaderAdapter.notifyDataSetChanged();
        // The ListView's height is set from its children, with 5 passed as the limit.
        Utility.setListViewHeightBasedOnChildren(lvDetectedCardReader, 5);
    }

    @Override
    public void onDeviceSaved() {
    }

    @Override
    public void displayLoading() {
        // Each call creates and shows a new spinner, and the field keeps only the latest one for
        // hideLoading.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            if (progressView.isShowing()) {
                progressView.dismiss();
            }
        }
    }

    @OnClick(R.id.btnFirmwareUpdate)
    public void updateFirmware() {
        // Unlike the configuration update, this does not check activeCardReader or the processor
        // type. It relies on the button being visible only for BIJLIPAY readers.
        displayLoading();

        BijliPayTransactionHelper.initialiseSDK(getActivity());
        firmwareHelper = new BijlipayFirmwareHelper(getActivity(), activeCardReader, new BijlipayFirmwareHelper.IBijlipayFirmwareListener() {

            @Override
            public void onFirmwareUpdateSuccess(String state) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                DialogOK dialogOK = DialogOK.newInstance(state, false);
                dialogOK.setTargetFragment(CardReaderSettingFragment.this, 1);
                dialogOK.show(getFragmentManager(), "dialogOK");
            }

            @Override
            public void onFirmwareUpdateFailed(String errorCode, String errorMsg) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                DialogError dialogError = DialogError.newInstance(errorMsg, errorCode, false);
                dialogError.setTargetFragment(CardReaderSettingFragment.this, 1);
                dialogError.show(getFragmentManager(), "dialogError");
            }
        });
        // The firmware flow also starts with checkLogin and reports its result through the
        // listener above.
        firmwareHelper.checkLogin();
    }

    @Override
    public void handleDialogOKCallback() {
        // Closing a DialogOK or DialogError also closes any spinner that is still showing.
        hideLoading();
    }
}
