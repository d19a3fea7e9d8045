/*
 * Lets the user choose whether barcodes are scanned with the device camera or with a paired
 * scanner, and shows a tick on the chosen option. A tap changes the UserSettings singleton right
 * away. saveSettings compares that value with the value seen when the view was created. Only when
 * it changed does it write the setting to the local settings table on an IO thread, ask
 * SyncOptionService to sync, and then report back through the base fragment's callback.
 */
package com.valredex.payments.setting.view.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.utility.Utility;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BarCodeScannerSettingFragment extends BaseFragment {

    @BindView(R.id.txtDeviceCamera)
    TextView txtDeviceCamera;

    @BindView(R.id.txtPairedScanners)
    TextView txtPairedScanners;

    /**
     * This is the camera flag as it stood when the view was built. saveSettings uses it to tell
     * whether anything changed.
     */
    private boolean currentSetting;

    /**
     * The spinner shown while the write runs. It stays null until displayLoading is called.
     */
    private ProgressView progressView;

    /**
     * Constructor
     */
    public BarCodeScannerSettingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bar_code_scanner_setting, container, false);

        ButterKnife.bind(this, view);

        ValredexApplication.getInstance().trackScreenView("Barcode Scanner Screen");
        // The flag is captured before any tap so that a tap, which writes to UserSettings at once,
        // can later be told apart from the starting value.
        currentSetting = UserSettings.getInstance().isScanBarcodeThroughCamera();
        // Exactly one of the two rows shows the tick, and the other has its drawables cleared.
        if (UserSettings.getInstance().isScanBarcodeThroughCamera()) {
            txtDeviceCamera.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
            txtPairedScanners.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            txtPairedScanners.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
            txtDeviceCamera.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return view;
    }

    @OnClick(R.id.txtPairedScanners)
    public void scanBarCode() {
        txtPairedScanners.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        txtDeviceCamera.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The in-memory setting changes here. Nothing reaches the database until saveSettings
        // runs.
        UserSettings.getInstance().scanBarcodeThroughCamera(false);
    }

    @OnClick(R.id.txtDeviceCamera)
    public void scanUsingDeviceCamera() {
        txtDeviceCamera.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        txtPairedScanners.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        UserSettings.getInstance().scanBarcodeThroughCamera(true);
    }

    @Override
    public void saveSettings() {
        // If the user returns to the starting choice, this also counts as no change, and the
        // database write and sync are skipped.
        if (currentSetting == UserSettings.getInstance().isScanBarcodeThroughCamera()) {
            getCallBack().callBack();
            return;
        }

        displayLoading();
        // The database update runs on Schedulers.io(), and the result is delivered on the main
        // thread so the spinner and callback can touch the UI.
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                UserSettingDataSource userSettingDataSource = UserSettingDataSource.getInstance(ValredexApplication.getInstance());
                ContentValues values = new ContentValues();
                LoggedInMerchant user = new LoggedInMerchant();
                // The status column is set to 0 in the same update as the new value.
                values.put("status", 0);
                // The boolean is stored as the text "1" for camera and "0" for paired scanner.
                values.put("setting_value", (UserSettings.getInstance().isScanBarcodeThroughCamera() ? "1" : "0"));

                // The update matches the EnableCamera row of the signed-in merchant and user. The
                // ids are turned into strings with + "" for the selection arguments.
                userSettingDataSource.updateSettings(values, "setting_name= ? and merchant_id= ? and user_id = ?",
                        "EnableCamera", ValredexApplication.getInstance().getSignedInUser().getMerchantId() + "",
                        ValredexApplication.getInstance().getSignedInUser().getId() + "");
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                hideLoading();
                // The sync is started only after the local write has succeeded.
                SyncOptionService.updateSettings(ValredexApplication.getInstance());
                getCallBack().callBack();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // A failed write leaves the screen open and says so.
                hideLoading();
                // On failure the callback is not called, so the user stays on this screen while
                // UserSettings already holds the new choice.
                Utility.showToast(getActivity(), getString(R.string.error));
            }
        });
    }

    public void displayLoading() {
        // The spinner cannot be cancelled, so the user cannot leave while the write is still
        // running.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    public void hideLoading() {
        // It is safe to call when no spinner was ever created or when it has already been
        // dismissed.
        if (progressView != null) {
            if (progressView.isShowing()) {
                progressView.dismiss();
            }
        }
    }

}
