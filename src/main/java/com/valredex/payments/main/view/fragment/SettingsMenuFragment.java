/*
 * Builds the settings menu: it inflates the layout, then gives each of ten rows a title and a
 * click that opens SettingsActivity at the matching settings index. A screen view is reported to
 * the application's tracker every time the view is created, not once per fragment. openOnClick
 * pairs one row with one title and one index, and the fragment keeps no other state.
 */
package com.valredex.payments.main.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.setting.view.actiivty.SettingsActivity;

/**
 * The settings menu: one row per settings screen, each opened in SettingsActivity.
 */
public class SettingsMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValredexApplication.getInstance().trackScreenView("Settings Menu Screen");
        View view = inflater.inflate(R.layout.fragment_settings_menu, container, false);
        // Each row id must exist in fragment_settings_menu, or findViewById gives null and
        // openOnClick fails on setText. A new row needs a view id, a title string and a
        // SettingsActivity constant.
        openOnClick((TextView) view.findViewById(R.id.txtBasicSettings), R.string.basic_settings, SettingsActivity.BASIC);
        openOnClick((TextView) view.findViewById(R.id.txtPaymentOptions), R.string.payment_options, SettingsActivity.PAYMENT_OPTIONS);
        openOnClick((TextView) view.findViewById(R.id.txtTransactionSettings), R.string.transaction_settings, SettingsActivity.TRANSACTION);
        openOnClick((TextView) view.findViewById(R.id.txtProductAttributes), R.string.product_attributes, SettingsActivity.PRODUCT_ATTRIBUTES);
        openOnClick((TextView) view.findViewById(R.id.txtLoyalty), R.string.loyalty, SettingsActivity.LOYALTY);
        openOnClick((TextView) view.findViewById(R.id.txtPrinters), R.string.printers, SettingsActivity.PRINTER);
        openOnClick((TextView) view.findViewById(R.id.txtCashDrawers), R.string.cash_drawers, SettingsActivity.CASH_DRAWER);
        openOnClick((TextView) view.findViewById(R.id.txtWeighingScale), R.string.weighing_scale, SettingsActivity.WEIGHING_SCALE);
        openOnClick((TextView) view.findViewById(R.id.txtCardReader), R.string.card_reader, SettingsActivity.CARD_READER);
        openOnClick((TextView) view.findViewById(R.id.txtBarcodeScanner), R.string.barcode_scanner, SettingsActivity.BARCODE_SCANNER);
        return view;
    }

    /**
     * settingsIndex is final so the anonymous listener can capture it, and each row keeps its own
     * index.
     */
    private void openOnClick(TextView row, int title, final int settingsIndex) {
        row.setText(title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read when the row is tapped, so the activity hosting the
                // fragment at that moment is used, not the one present when the view was built.
                SettingsActivity.startActivity(settingsIndex, getActivity());
            }
        });
    }
}
