/*
 * Opens a settings screen chosen by an integer index. startActivity packs the index into an
 * Intent, and replaceFragment maps each of the ten settings indices to its fragment and header
 * title, handing every other index to AccountActivity. The chosen fragment is stacked on the
 * container with a back stack entry and becomes currentFragment.
 */
package com.valredex.payments.setting.view.actiivty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valredex.payments.R;
import com.valredex.payments.accounts.view.activity.AccountActivity;
import com.valredex.payments.setting.view.fragment.BarCodeScannerSettingFragment;
import com.valredex.payments.setting.view.fragment.BaseFragment;
import com.valredex.payments.setting.view.fragment.BasicSettingFragment;
import com.valredex.payments.setting.view.fragment.CardReaderSettingFragment;
import com.valredex.payments.setting.view.fragment.CashDrawersFragment;
import com.valredex.payments.setting.view.fragment.LoyaltySettingFragment;
import com.valredex.payments.setting.view.fragment.PaymentOptionsSettingsFragment;
import com.valredex.payments.setting.view.fragment.PrinterFragment;
import com.valredex.payments.setting.view.fragment.ProductAttributesSettingFragment;
import com.valredex.payments.setting.view.fragment.TransactionSettingFragment;
import com.valredex.payments.setting.view.fragment.WeighingScaleFragment;

/**
 * The settings screens, in the same host as the account screens: the account indices open what
 * they open there, and the indices below open the device and sale settings.
 */
public class SettingsActivity extends AccountActivity {

    /**
     * Indices 20 to 29 belong to the settings screens; a value also used by AccountActivity would
     * be caught by the switch below and never reach it.
     */
    public static final int BASIC = 20;
    public static final int PRINTER = 21;
    public static final int CASH_DRAWER = 22;
    public static final int WEIGHING_SCALE = 23;
    public static final int CARD_READER = 24;
    public static final int PAYMENT_OPTIONS = 25;
    public static final int BARCODE_SCANNER = 26;
    public static final int LOYALTY = 27;
    public static final int TRANSACTION = 28;
    public static final int PRODUCT_ATTRIBUTES = 29;

    /**
     * The index travels as the "index" Intent extra, so SettingsActivity.startActivity(PRINTER,
     * activity) starts the host with 21.
     */
    public static void startActivity(int index, Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    public void replaceFragment(int index) {
        // Both are assigned in every case that breaks out of the switch, and the default returns
        // early, so they are always set when used below.
        BaseFragment fragment;
        int title;
        switch (index) {
            case BASIC:
                fragment = new BasicSettingFragment();
                title = R.string.basic_settings;
                break;
            case PRINTER:
                fragment = new PrinterFragment();
                title = R.string.printers;
                break;
            case CASH_DRAWER:
                fragment = new CashDrawersFragment();
                title = R.string.cash_drawers;
                break;
            case WEIGHING_SCALE:
                fragment = new WeighingScaleFragment();
                title = R.string.weighing_scale;
                break;
            case CARD_READER:
                fragment = new CardReaderSettingFragment();
                title = R.string.card_reader;
                break;
            case PAYMENT_OPTIONS:
                fragment = new PaymentOptionsSettingsFragment();
                title = R.string.payment_options;
                break;
            case BARCODE_SCANNER:
                fragment = new BarCodeScannerSettingFragment();
                title = R.string.barcode_scanner;
                break;
            case LOYALTY:
                fragment = new LoyaltySettingFragment();
                title = R.string.loyalty;
                break;
            case TRANSACTION:
                fragment = new TransactionSettingFragment();
                title = R.string.transaction_settings;
                break;
            case PRODUCT_ATTRIBUTES:
                fragment = new ProductAttributesSettingFragment();
                title = R.string.product_attributes;
                break;
            // Unknown indices are passed to AccountActivity, which then does its own header and
            // fragment work; nothing below runs for them.
            default:
                super.replaceFragment(index);
                return;
        }
        // The inherited add sales person icon is hidden for every settings screen.
        img_add_sales_person.setVisibility(View.GONE);
        // Kept in the inherited currentFragment field so the host knows which screen is on top.
        currentFragment = fragment;
        header.setText(title);
        // add, not replace: the earlier fragment stays in the container below, and addToBackStack
        // makes Back remove this screen and show the earlier one again.
        fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
    }
}
