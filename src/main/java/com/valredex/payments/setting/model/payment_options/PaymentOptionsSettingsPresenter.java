/*
 * Loads stored payment option, transaction type and cash mode settings into a settings view,
 * tracks the cash mode choice, and writes all three back only when something differs from what was
 * loaded. loadSettings asks the interactor for the values and hands each to loadFromParam, which
 * decodes the JSON id arrays into enum sets, keeps them as snapshots and pushes them to the view.
 * saveSettings rebuilds the current sets from the view, compares them with those snapshots, and on
 * a difference encodes and saves them off the main thread before closing the view. Loading has to
 * finish first, since the comparison reads the snapshots.
 */
package com.valredex.payments.setting.model.payment_options;

import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.merchantDetails.MerchantDeviceDataSource;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.TransactionTypeExtra;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PaymentOptionsSettingsPresenter implements IPaymentOptionsSettingsPresenter {
    /**
     * Static so the static decoding helpers below can log through it too.
     */
    private static String TAG = "PaymentOptionsSettings";
    private final UserSettingsInteractor interactor;
    private IPaymentOptionsSettingsView view;

    /**
     * Snapshots taken at load time for wereTheSettingsChanged to compare against; SPLIT is removed
     * from the payment snapshot before it is stored.
     */
    private Set<PaymentOption> originalPaymentOptions;
    private Set<TransactionTypeExtra> originalTransactionTypeOptions;

    /**
     * Cash mode as decoded at load time, possibly "Error"; null until the ONE_CLICK_CASH_PAYMENT
     * setting has been loaded.
     */
    private String orignalCashSetting;


    /**
     * Current cash mode, "1" for one-click payment and "0" for cash with tendering; saveSettings
     * writes it back as is.
     */
    private String cashSetting = "";

    public PaymentOptionsSettingsPresenter(IPaymentOptionsSettingsView view, UserSettingsInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void loadSettings() {
        // Five names are requested, but loadFromParam acts only on payment options, transaction
        // types and cash mode; the security question and EMI values are received and ignored.
        List<String> settingNames = new ArrayList<>();
        settingNames.add(PaymentOptionsSettingsParams.PAYMENT_OPTIONS);
        settingNames.add(PaymentOptionsSettingsParams.TRANSACTION_TYPE_OPTIONS);
        settingNames.add(PaymentOptionsSettingsParams.ONE_CLICK_CASH_PAYMENT);
        settingNames.add(PaymentOptionsSettingsParams.EMI_OPTION_ENABLE);
        settingNames.add(PaymentOptionsSettingsParams.SECURITY_QUESTION_ENABLE);

        Observable<List<SettingOptionsParam>> options = interactor.getSettings(settingNames);
        // A failure in getSettings is passed to onLoadSettingsError.
        options.subscribe(new Action1<List<SettingOptionsParam>>() {
            @Override
            public void call(List<SettingOptionsParam> params) {
                for (SettingOptionsParam param : params)
                    loadFromParam(param);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                onLoadSettingsError(e);
            }
        });
    }

    /**
     * Routes one setting to its decoder by name. For the cash mode, "1" selects one-click, "0"
     * selects tendering, and any other stored value (decoded as "Error") falls back to tendering
     * with cashSetting "0" while orignalCashSetting keeps "Error", so wereTheSettingsChanged
     * reports a change and a save writes "0".
     */
    public void loadFromParam(SettingOptionsParam param) {
        switch (param.getSettingParamName()) {
            case PaymentOptionsSettingsParams.PAYMENT_OPTIONS:
                originalPaymentOptions = buildPaymentOptionsFromString(param.getValue());
                // SPLIT is kept out here and buildSetFromPaymentOptions adds it back from the
                // split switch, so with that switch on the rebuilt set differs from the snapshot.
                originalPaymentOptions.remove(PaymentOption.SPLIT);
                view.loadEnabledOptions(originalPaymentOptions);
                break;
            case PaymentOptionsSettingsParams.SECURITY_QUESTION_ENABLE:
                break;
            case PaymentOptionsSettingsParams.TRANSACTION_TYPE_OPTIONS:
                originalTransactionTypeOptions = buildTransactionOptionsFromString(param.getValue());
                view.loadTransactionTypeOptions(originalTransactionTypeOptions);
                break;
            case PaymentOptionsSettingsParams.EMI_OPTION_ENABLE:
                break;
            case PaymentOptionsSettingsParams.ONE_CLICK_CASH_PAYMENT:
                cashSetting = buildCashSettingFromString(param.getValue());
                orignalCashSetting = cashSetting;
                switch (cashSetting) {
                    case "1":
                        view.enableOnClickCashPayment();
                        break;
                    case "0":
                        view.enableCashWithTendering();
                        break;
                    default:
                        cashSetting = "0";
                        view.enableCashWithTendering();
                        break;
                }
                break;
        }
    }

    /**
     * Only the exact strings "1" and "0" pass; anything else, including null (caught as the
     * NullPointerException from equals), becomes "Error".
     */
    public static String buildCashSettingFromString(String value) {
        Log.e(TAG, "Cash|" + value);
        try {
            if (!value.equals("1") && !value.equals("0")) {
                return "Error";
            } else {
                return value;
            }
        } catch (NullPointerException e) {
            return "Error";
        }
    }


    private void onLoadSettingsError(Throwable e) {
        Log.e("PayOptions", "onLoadSettingsError|" + e.toString());
    }

    @Override
    public void saveSettings() {
        // When nothing changed the view closes at once, with no write and no sync.
        if (wereTheSettingsChanged()) {
            view.displayLoading();
            // The three writes run on the io scheduler.
            Observable.fromCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    Set<PaymentOption> paymentOptions = buildSetFromPaymentOptions();
                    String paymentOptionsValue = buildSettingsValueForPaymentOptions(paymentOptions);
                    Set<TransactionTypeExtra> transactionTypeOptions = buildSetFromTransactionOptions();
                    String transactionTypeOptionsValue = buildSettingsValueForTransactionOptions(transactionTypeOptions);
                    interactor.saveSettings(PaymentOptionsSettingsParams.PAYMENT_OPTIONS, paymentOptionsValue);
                    interactor.saveSettings(PaymentOptionsSettingsParams.TRANSACTION_TYPE_OPTIONS, transactionTypeOptionsValue);
                    interactor.saveSettings(PaymentOptionsSettingsParams.ONE_CLICK_CASH_PAYMENT, cashSetting);
                    return "";
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    view.hideLoading();
                    // Reached only after all three writes have returned, and before the view is
                    // closed.
                    SyncOptionService.updateSettings(ValredexApplication.getInstance());
                    view.finishWithCallback();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    view.hideLoading();
                    Log.e(TAG, "saveSettings|" + e.toString());
                }
            });
        } else {
            view.finishWithCallback();
        }
    }

    /**
     * Adds or removes SPLIT on the set the view returns, so the result holds SPLIT exactly when
     * the split switch is on.
     */
    private Set<PaymentOption> buildSetFromPaymentOptions() {
        Set<PaymentOption> paymentOptions = view.getEnabledOptions();
        if (view.isSplitPaymentEnabled()) {
            paymentOptions.add(PaymentOption.SPLIT);
        } else {
            paymentOptions.remove(PaymentOption.SPLIT);
        }
        return paymentOptions;
    }

    /**
     * Starts from every TransactionTypeExtra and, per category (wallet, UPI, other, cash at POS),
     * removes that category's options the view has not enabled; types in none of the four
     * categories stay in. If the wallet category lists three types and one is enabled, the other
     * two are removed. A null getter result removes the whole category.
     */
    private Set<TransactionTypeExtra> buildSetFromTransactionOptions() {
        Set<TransactionTypeExtra> wallets = EnumSet.noneOf(TransactionTypeExtra.class);
        wallets.addAll(Arrays.asList(PaymentOption.WALLET.getOptions()));
        if (view.getEnabledWallets() != null) {
            wallets.removeAll(view.getEnabledWallets());
        }

        Set<TransactionTypeExtra> upi = EnumSet.noneOf(TransactionTypeExtra.class);
        upi.addAll(Arrays.asList(PaymentOption.UPI.getOptions()));
        if (view.getEnabledUPI() != null) {
            upi.removeAll(view.getEnabledUPI());
        }

        Set<TransactionTypeExtra> other = EnumSet.noneOf(TransactionTypeExtra.class);
        other.addAll(Arrays.asList(PaymentOption.OTHER.getOptions()));
        if (view.getEnabledOther() != null) {
            other.removeAll(view.getEnabledOther());
        }

        Set<TransactionTypeExtra> cashatpos = EnumSet.noneOf(TransactionTypeExtra.class);
        cashatpos.addAll(Arrays.asList(PaymentOption.CASH_AT_POS.getOptions()));
        if (view.getEnabledCashatPOS() != null) {
            cashatpos.removeAll(view.getEnabledCashatPOS());
        }

        Set<TransactionTypeExtra> transactionTypeSet = new HashSet<>(Arrays.asList(TransactionTypeExtra.values()));
        transactionTypeSet.removeAll(wallets);
        transactionTypeSet.removeAll(upi);
        transactionTypeSet.removeAll(other);
        transactionTypeSet.removeAll(cashatpos);
        return transactionTypeSet;
    }

    @Override
    public void onClickPaymentClicked() {
        // Ignored while cashSetting is "Error"; the same guard applies to the tendering handler
        // below.
        if (!cashSetting.equals("Error")) {
            cashSetting = "1";
            view.enableOnClickCashPayment();
        }
    }

    @Override
    public void onCashWithTenderingClicked() {
        if (!cashSetting.equals("Error")) {
            cashSetting = "0";
            view.enableCashWithTendering();
        }
    }

    @Override
    public void loadActiveDevice(final OnActiveDeviceResponse OnAcitveDeviceResponse) {
        // Loading is hidden on both success and error before the callback runs.
        view.displayLoading();
        MerchantDeviceDataSource dataSource = MerchantDeviceDataSource.getInstance(ValredexApplication.getInstance());
        // Filters the devices to the signed-in merchant's ones with device_active = 1, building
        // the condition string from the merchant id.
        Observable<List<CardReader>> observable = dataSource.getDevices("merchant_id= '" + ValredexApplication.getInstance().getSignedInUser().getMerchantId() + "' AND device_active = 1");
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CardReader>>() {
            @Override
            public void call(List<CardReader> readers) {
                view.hideLoading();
                // Only the first reader of a non-empty list is reported; an empty list or an error
                // reports failure.
                if (readers.size() > 0) {
                    OnAcitveDeviceResponse.onDeviceLoadedSuccessfully(readers.get(0));
                } else {
                    OnAcitveDeviceResponse.onDeviceLoadedFailed();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                view.hideLoading();
                OnAcitveDeviceResponse.onDeviceLoadedFailed();
            }
        });
    }

    /**
     * Returns @code {true} if any changes were made in the settings
     * otherwise @code {false}
     * */
    public boolean wereTheSettingsChanged() {
        // Checks stop at the first difference: payment options, then cash mode, then transaction
        // types. The cash check calls equals on orignalCashSetting, so it throws if the cash
        // setting was never loaded.
        if (!buildSetFromPaymentOptions().equals(originalPaymentOptions)) {
            Log.e(TAG, "paymentOptionChange");
            return true;
        }
        if (!orignalCashSetting.equals(cashSetting)) {
            return true;
        }
        if (!buildSetFromTransactionOptions().equals(originalTransactionTypeOptions)) {
            Log.e(TAG, "transactionTypeOptionChange");
            return true;
        }
        return false;
    }

    /**
     * Encodes each option's id into a JSON int array in the set's iteration order, so options with
     * ids 1 and 3 iterated in that order give "[1,3]".
     */
    public String buildSettingsValueForPaymentOptions(Set<PaymentOption> options) {
        Gson gson = new Gson();
        int[] optionsArray = new int[options.size()];
        PaymentOption[] optionsArr = options.toArray(new PaymentOption[options.size()]);
        for (int i = 0; i < optionsArr.length; i++) {
            optionsArray[i] = optionsArr[i].getId();
        }
        return gson.toJson(optionsArray);
    }

    /**
     * Same encoding, but each entry is the transaction type id of the option's type, the id the
     * decoders below look up.
     */
    public String buildSettingsValueForTransactionOptions(Set<TransactionTypeExtra> options) {
        Gson gson = new Gson();
        int[] optionsArray = new int[options.size()];
        TransactionTypeExtra[] optionsArr = options.toArray(new TransactionTypeExtra[options.size()]);
        for (int i = 0; i < optionsArr.length; i++) {
            optionsArray[i] = optionsArr[i].getType().getTransactionTypeId();
        }
        return gson.toJson(optionsArray);
    }

    /**
     * Applies each setting through loadFromParam in list order, as the loadSettings subscriber
     * does.
     */
    public void loadFromParams(List<SettingOptionsParam> params) {
        for (SettingOptionsParam param : params)
            loadFromParam(param);
    }

    public Set<PaymentOption> toSet(PaymentOption[] paymentOptions) {
        Set<PaymentOption> set = new HashSet<>();
        Collections.addAll(set, paymentOptions);
        return set;
    }

    /**
     * Strips every brace, parses a JSON int array and maps each id to the PaymentOption with that
     * id. An id with no matching option adds null, and duplicate ids collapse.
     */
    public static Set<PaymentOption> buildPaymentOptionsFromString(String value) {
        Log.e(TAG, value);
        Gson gson = new Gson();
        int[] fromServer = gson.fromJson(value.replace("{", "").replace("}", ""), int[].class);
        Map<Integer, PaymentOption> map = new HashMap<>();
        Set paymentOptions = new HashSet();
        for (PaymentOption option : PaymentOption.values()) {
            map.put(option.getId(), option);
        }
        for (int i : fromServer) {
            paymentOptions.add(map.get(i));
        }
        return paymentOptions;
    }

    /**
     * Maps each parsed id to the TransactionTypeExtra whose type carries it; where two values
     * share an id, the later one in values() owns the map entry.
     */
    public static Set<TransactionTypeExtra> buildTransactionOptionsFromString(String value) {
        Gson gson = new Gson();
        Log.e(TAG, value);
        int[] fromServer;
        try {
            fromServer = gson.fromJson(value, int[].class);
        } catch (Exception e) {
            // Any parse failure falls back to this fixed id list.
            fromServer = gson.fromJson(" [2,5,6,7,8,9,10,12,13,22,21,15,16,17,18,19,20,26,27,25,34,35]", int[].class);
        }
        Map<Integer, TransactionTypeExtra> map = new HashMap<>();
        Set<TransactionTypeExtra> transactionTypes = new HashSet<>();
        for (TransactionTypeExtra option : TransactionTypeExtra.values()) {
            map.put(option.getType().getTransactionTypeId(), option);
        }
        for (int i : fromServer) {
            transactionTypes.add(map.get(i));
        }
        return transactionTypes;
    }

    /**
     * Same format, but each id is looked up through getTransactionExtraType and there is no
     * fallback, so a parse error propagates.
     */
    public static Set<TransactionTypeExtra> buildTransactionTypeOptionsFromString(String value) {
        Gson gson = new Gson();
        int[] fromServer = gson.fromJson(value, int[].class);
        Set<TransactionTypeExtra> transactionTypeExtras = new HashSet<>();
        for (int i : fromServer) {
            transactionTypeExtras.add(TransactionTypeExtra.getTransactionExtraType(i));
        }
        return transactionTypeExtras;
    }


    @Override
    public void loadWalletOptions() {

    }

    /**
     * Receives loadActiveDevice's result; each emitted list or error calls exactly one of these
     * methods.
     */
    public interface OnActiveDeviceResponse {
        void onDeviceLoadedSuccessfully(CardReader reader);

        void onDeviceLoadedFailed();
    }
}
