/*
 * Shows the payment-option settings screen: a main list of payment options plus four grids of
 * transaction types for cards, wallets, UPI and other options, and relays the user's choices to a
 * presenter. The fragment is both the presenter's view and its active-device callback. The
 * presenter pushes stored state in through loadEnabledOptions, loadTransactionTypeOptions and the
 * two cash-mode methods, and can read selections back through the getters. All of those reads and
 * writes go through paymentOptionsSettingAdapter, so that adapter must exist before the presenter
 * is created in onCreateView.
 */
package com.valredex.payments.setting.view.fragment;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.customview.recyclerview.AutofitRecyclerView;
import com.valredex.payments.customview.recyclerview.DividerItemDecoration;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.setting.model.payment_options.IPaymentOptionsSettingsPresenter;
import com.valredex.payments.setting.model.payment_options.IPaymentOptionsSettingsView;
import com.valredex.payments.setting.model.payment_options.PaymentOptionsSettingsPresenter;
import com.valredex.payments.setting.model.payment_options.UserSettingsInteractor;
import com.valredex.payments.setting.view.adapter.PaymentOptionsRowsSettingAdapter;
import com.valredex.payments.setting.view.adapter.TransactionTypeOptionsSettingAdapter;
import com.valredex.payments.utility.DeviceUtils;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.TransactionTypeExtra;

import java.util.HashSet;
import java.util.Set;

public class PaymentOptionsSettingsFragment extends BaseFragment implements IPaymentOptionsSettingsView, PaymentOptionsSettingsPresenter.OnActiveDeviceResponse {

    @BindView(R.id.paymentOptionRecycler)
    RecyclerView paymentOptionRecycler;
    @BindView(R.id.walletOptionsRecycler)
    AutofitRecyclerView walletOptionsRecycler;
    @BindView(R.id.otherOptionsRecycler)
    AutofitRecyclerView otherOptionsRecycler;
    @BindView(R.id.upiOptionsRecycler)
    AutofitRecyclerView upiOptionsRecycler;
    @BindView(R.id.cardOptionsRecycler)
    AutofitRecyclerView cardOptionsRecycler;
    /**
     * Nullable because the layout may lack these text views, in which case the fields stay null
     * after binding.
     */
    @Nullable
    @BindView(R.id.txtOneClickPayment)
    TextView txtOneClickPayment;
    @Nullable
    @BindView(R.id.txtCashWithTendering)
    TextView txtCashWithTendering;
    @BindView(R.id.scrl_options_outer)
    NestedScrollView scrloptionsOuter;


    private ProgressView progressView;

    private TransactionTypeOptionsSettingAdapter walletTypeAdapter;
    private TransactionTypeOptionsSettingAdapter otherTypeAdapter;
    private TransactionTypeOptionsSettingAdapter cardTypeAdapter;
    private TransactionTypeOptionsSettingAdapter upiTypeAdapter;
    private PaymentOptionsRowsSettingAdapter paymentOptionsSettingAdapter;
    private IPaymentOptionsSettingsPresenter presenter;
    /**
     * Grayscale colour filter built in onCreateView from a zero-saturation matrix.
     */
    private ColorMatrixColorFilter filter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_payment_options, container, false);
        // Every @BindView field is null until this bind call, so it has to come before any view is
        // touched below.
        ButterKnife.bind(this, view);
        ValredexApplication.getInstance().trackScreenView("Payment Options Setting Screen");

        Log.d("Screen Density: ", "isTablet = " + DeviceUtils.isTablet(getContext()));

        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 removes all colour, so anything drawn through the filter comes out in
        // grey tones.
        matrix.setSaturation(0);

        filter = new ColorMatrixColorFilter(matrix);

        // Starts with an empty set of enabled options; the presenter fills it later through
        // loadEnabledOptions.
        paymentOptionsSettingAdapter = new PaymentOptionsRowsSettingAdapter(this, new HashSet<PaymentOption>());
        // Inflated with a null parent, so its root layout parameters are not applied until it is
        // attached somewhere.
        View cashSettingsView = inflater.inflate(R.layout.layout_cash_settings_switch, null);
        paymentOptionsSettingAdapter.setCashSettingsView(cashSettingsView);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 30);
        paymentOptionRecycler.addItemDecoration(itemDecoration);
        paymentOptionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        paymentOptionRecycler.setAdapter(paymentOptionsSettingAdapter);
        // With no item animator, rows update in place without change animations when options are
        // toggled.
        paymentOptionRecycler.setItemAnimator(null);
        // Nested scrolling is off so the outer NestedScrollView does all the scrolling and this
        // list lays out inside it.
        paymentOptionRecycler.setNestedScrollingEnabled(false);

        // Each type grid gets an empty first set, the full option list of its PaymentOption, and a
        // third set; only the other-options grid passes a non-empty third set.
        cardTypeAdapter = new TransactionTypeOptionsSettingAdapter(new HashSet<TransactionTypeExtra>(), PaymentOption.CARD.getOptions(), new HashSet<TransactionTypeExtra>());
        cardOptionsRecycler.setAdapter(cardTypeAdapter);
        cardOptionsRecycler.setNestedScrollingEnabled(false);

        walletTypeAdapter = new TransactionTypeOptionsSettingAdapter(new HashSet<TransactionTypeExtra>(), PaymentOption.WALLET.getOptions(), new HashSet<TransactionTypeExtra>());
        walletOptionsRecycler.setAdapter(walletTypeAdapter);
        walletOptionsRecycler.setNestedScrollingEnabled(false);

        upiTypeAdapter = new TransactionTypeOptionsSettingAdapter(new HashSet<TransactionTypeExtra>(), PaymentOption.UPI.getOptions(), new HashSet<TransactionTypeExtra>());
        upiOptionsRecycler.setAdapter(upiTypeAdapter);
        upiOptionsRecycler.setNestedScrollingEnabled(false);

        // The third set for the other-options grid holds only AADHAAR_PAY.
        HashSet<TransactionTypeExtra> scannedTransactionTypes=new HashSet<>();
        scannedTransactionTypes.add(TransactionTypeExtra.AADHAAR_PAY);
        otherTypeAdapter = new TransactionTypeOptionsSettingAdapter(new HashSet<TransactionTypeExtra>(), PaymentOption.OTHER.getOptions(), scannedTransactionTypes);
        otherOptionsRecycler.setAdapter(otherTypeAdapter);
        otherOptionsRecycler.setNestedScrollingEnabled(false);


        // Created last, after every adapter exists, because loadActiveDevice and loadSettings may
        // call back into this fragment and reach paymentOptionsSettingAdapter.
        presenter = new PaymentOptionsSettingsPresenter(this, UserSettingsInteractor.getInstance(getContext()));
        presenter.loadActiveDevice(this);
        presenter.loadSettings();
        return view;
    }


    @Override
    public void saveSettings() {
        presenter.saveSettings();
    }

    @Override
    public void loadEnabledOptions(Set<PaymentOption> enabledOptions) {
        paymentOptionsSettingAdapter.loadEnabledOptions(enabledOptions);
    }

    @Override
    public void finishWithCallback() {
        getCallBack().callBack();
    }

    @Override
    public void displayLoading() {
        // Each call builds a new non-cancellable spinner with half dimming and keeps only the
        // latest one in progressView, so hideLoading can dismiss only that one.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public Set<PaymentOption> getEnabledOptions() {
        return paymentOptionsSettingAdapter.getEnabledOptions();
    }

    @Override
    public void hideLoading() {
        // The null check makes a call made before any displayLoading do nothing.
        if (null != progressView && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    @Override
    public void loadTransactionTypeOptions(Set<TransactionTypeExtra> enabledOptions) {
        paymentOptionsSettingAdapter.loadTransactionTypeOptions(enabledOptions);

    }

    /**
     * These getters read from the main rows adapter, not from the per-type grid adapters, keyed by
     * the PaymentOption passed in.
     */
    @Override
    public Set<TransactionTypeExtra> getEnabledWallets() {
        return paymentOptionsSettingAdapter.getEnabledTransactionTypes(PaymentOption.WALLET);
    }

    @Override
    public Set<TransactionTypeExtra> getEnabledCashatPOS() {
        return paymentOptionsSettingAdapter.getEnabledTransactionTypes(PaymentOption.CASH_AT_POS);
    }

    @Override
    public Set<TransactionTypeExtra> getEnabledUPI() {
        return paymentOptionsSettingAdapter.getEnabledTransactionTypes(PaymentOption.UPI);
    }

    @Override
    public Set<TransactionTypeExtra> getEnabledOther() {
        return paymentOptionsSettingAdapter.getEnabledTransactionTypes(PaymentOption.OTHER);
    }

    @Override
    public void setSplitPaymentEnabled(boolean enabledSwitch) {
        // Passing false triggers the presenter's cash-with-tendering action, and true its
        // one-click action.
        if (!enabledSwitch) {
            presenter.onCashWithTenderingClicked();

        } else {
            presenter.onClickPaymentClicked();

        }
    }

    @Override
    public boolean isSplitPaymentEnabled() {
        // Always reports false, whatever setSplitPaymentEnabled was given.
        return false;

    }

    @Override
    public void disableCashSetting() {
        // Disables both cash-mode labels and removes all four compound drawables from each.
        txtCashWithTendering.setEnabled(false);
        txtCashWithTendering.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtOneClickPayment.setEnabled(false);
        txtOneClickPayment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void enableOnClickCashPayment() {
        // One-click cash maps to cash tendering off in the adapter; enableCashWithTendering turns
        // it on.
        paymentOptionsSettingAdapter.setCashTendering(false);
    }

    @Override
    public void enableCashWithTendering() {
        paymentOptionsSettingAdapter.setCashTendering(true);
    }

    public void onCashWithTenderingClicked(boolean isChecked) {
        // A checked state asks the presenter for cash with tendering; an unchecked state asks for
        // one-click payment.
        if (isChecked) {
            presenter.onCashWithTenderingClicked();
        } else {
            presenter.onClickPaymentClicked();
        }

    }

    @Override
    public void onDeviceLoadedSuccessfully(CardReader cardReader) {
        // Only the reader's processor id is handed to the adapter.
        paymentOptionsSettingAdapter.setCurrentCardReader(cardReader.getDeviceProcessorId());
    }

    @Override
    public void onDeviceLoadedFailed() {

    }

    public void showMessage() {
        // Shows the app's coming-soon string in a DialogOK tagged dialogOK.
        DialogOK dialogOK = DialogOK.newInstance(ValredexApplication.getInstance().getString(R.string.comingsoon), false);
        dialogOK.show(getFragmentManager(), "dialogOK");

    }
}
