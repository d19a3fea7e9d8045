/*
 * Checks, through the UI, a cash sale's receipt dialog. The calling code picked from the country
 * dialog has to stay after the dialog is reopened and its search is cleared, and sending the
 * receipt to a mobile number ends in the success toast. Each tap goes through click, which lets
 * the main looper run afterwards.
 */
package com.valredex.payments.customview.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.Country;
import com.valredex.payments.setting.SettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.charge;
import static com.valredex.payments.AgainstServer.dialog;
import static com.valredex.payments.AgainstServer.tapOption;
import static org.junit.Assert.assertEquals;

/** J18 and J20: on the sale's receipt a country's calling code is picked from the country list, kept when the list's search is cleared, and the receipt is sent to a mobile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
public class ReceiptTest {

    @Test
    public void theReceiptIsSentToAMobileWithThePickedCallingCode() {
        MerchantMainActivity main = AgainstServer.signIn("receipt@shop.test");
        // Keys an amount on the keypad, charges it and chooses Cash from the quick options.
        tapOption(charge(main, R.id.btnFive, R.id.btnZero, R.id.btnZero, R.id.btnZero).getView().findViewById(R.id.quick_options), "Cash");
        View cash = dialog(main, "dialogCashFragment").getView();
        ((EditText) cash.findViewById(R.id.edtAmount)).setText("5000");
        click(cash.findViewById(R.id.btnConfirm));
        await("the receipt", () -> main.getSupportFragmentManager().findFragmentByTag("dialogSuccess") != null);
        View receipt = dialog(main, "dialogSuccess").getView();

        click(receipt.findViewById(R.id.txtCountryCallingCode));
        View countries = dialog(main, "dialogCountry").getView();
        ListView list = countries.findViewById(R.id.listView);
        await("the countries", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int row = 0;
        while (!"US".equals(((Country) list.getAdapter().getItem(row)).getCode())) row++;
        // getView builds a fresh row for that position, and its realcountry child is tapped to
        // choose the country.
        click(list.getAdapter().getView(row, null, list).findViewById(R.id.realcountry));
        click(countries.findViewById(R.id.btnDone));
        assertEquals("+1", ((TextView) receipt.findViewById(R.id.txtCountryCallingCode)).getText().toString());
        click(receipt.findViewById(R.id.txtCountryCallingCode));
        View again = dialog(main, "dialogCountry").getView();
        // Clearing the search and pressing Done must not reset the chosen code, so "+1" is
        // asserted again.
        click(again.findViewById(R.id.imgClearSearch));
        click(again.findViewById(R.id.btnDone));
        assertEquals("+1", ((TextView) receipt.findViewById(R.id.txtCountryCallingCode)).getText().toString());

        ((EditText) receipt.findViewById(R.id.edtMobileNumber)).setText("2015550123");
        click(receipt.findViewById(R.id.imgSendReceiptViaMobile));
        // The toast text is the only sign checked that the receipt was sent.
        await("the receipt sent", () -> "Receipt sent successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void click(View view) {
        view.performClick();
        // Runs the main looper for 50 ms so the tap's effects have happened before the next step.
        AgainstServer.idle(50);
    }
}
