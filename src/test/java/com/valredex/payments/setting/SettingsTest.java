/*
 * Tests of the settings and My account screens, each driven in Robolectric against the test server
 * and then checked where the choice is stored. Device lists sit as JSON in the "Device" shared
 * preferences and are read by saved. Merchant settings sit in the local setting store, read by
 * setting, and on the server, waited for by onServer. Some tests also check the UserSettings
 * singleton. Most steps are asynchronous, so tests wait with await or idle before reading.
 * Bluetooth devices are faked by paired before the settings screen opens.
 */
package com.valredex.payments.setting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.accounts.view.activity.AccountActivity;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.database.merchantDetails.MerchantDeviceDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.settings.DevicePrinter;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.valredex.payments.setting.view.actiivty.SettingsActivity;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.utility.networking.UserService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.valredex.payments.AgainstServer.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens, opened from the drawer's Settings menu or from My account, each saving what the shop
 * user picks where the rest of the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
public class SettingsTest {

    @Test
    public void aPairedBluetoothPrinterIsSavedUnderItsNameAndPaperSize() {
        // The device is bonded before the printers screen opens, so it is there when the screen
        // lists detected devices.
        paired("00:11:22:33:44:55", "MPT-II");
        SettingsActivity settings = openSettings(AgainstServer.signIn("printer@shop.test"), R.id.txtPrinters);
        // The printers screen is a fragment in the container, and its view holds both the detected
        // and the saved lists.
        View screen = settings.getSupportFragmentManager().findFragmentById(R.id.container).getView();

        DialogFragment ask = addFirstDevice(settings, screen.findViewById(R.id.detectedScannerListview));
        ((RadioButton) ask.getDialog().findViewById(R.id.rbTwoInch)).setChecked(true);
        // The two-inch choice is expected to be stored below as paper size 32, alongside the typed
        // name.
        confirm(ask, "Counter printer");

        // Printers are stored under the "DevicePrinter" key as a JSON list that saved reads back.
        List<DevicePrinter> saved = saved(settings, "DevicePrinter");
        assertEquals(1, saved.size());
        assertEquals("Counter printer", saved.get(0).getPrinterName());
        assertEquals("00:11:22:33:44:55", saved.get(0).getPrinterMacAddress());
        assertEquals("MPT-II", saved.get(0).getPrinterModel());
        assertEquals("Bluetooth", saved.get(0).getPrinterType());
        // The paper size follows from the two-inch radio button checked before confirming.
        assertEquals(32, saved.get(0).getPaperSize());
        // The saved-printers list on screen must show the new device as well as the preferences.
        assertEquals(1, ((ListView) screen.findViewById(R.id.printerListview)).getAdapter().getCount());
    }

    @Test
    public void aCashDrawerIsKeptUntilItIsRemoved() {
        paired("00:11:22:33:44:66", "DRAWER-1");
        SettingsActivity settings = openSettings(AgainstServer.signIn("drawer@shop.test"), R.id.txtCashDrawers);
        View screen = settings.getSupportFragmentManager().findFragmentById(R.id.container).getView();

        // The name typed into the name dialog is "Till", and the device's address must be stored
        // with it.
        confirm(addFirstDevice(settings, screen.findViewById(R.id.cashdrawerDetectedListview)), "Till");
        List<DevicePrinter> saved = saved(settings, "CashDrawer");
        assertEquals(1, saved.size());
        assertEquals("00:11:22:33:44:66", saved.get(0).getPrinterMacAddress());

        ListView drawers = screen.findViewById(R.id.cashdrawerListview);
        // The delete icon is clicked on a row built by getView, so the listener set there removes
        // the drawer without any layout.
        drawers.getAdapter().getView(0, null, drawers).findViewById(R.id.imgDeletePrinter).performClick();
        assertEquals(0, drawers.getAdapter().getCount());
        // saved would get null from Gson for a missing key, so this check needs the store to hold
        // an empty JSON list after removal.
        assertEquals(0, saved(settings, "CashDrawer").size());
    }

    @Test
    public void aWeighingScaleIsSavedAndSetToGiveTheQuantities() {
        paired("00:11:22:33:44:77", "SCALE-BT");
        SettingsActivity settings = openSettings(AgainstServer.signIn("scale@shop.test"), R.id.txtWeighingScale);
        View screen = settings.getSupportFragmentManager().findFragmentById(R.id.container).getView();

        confirm(addFirstDevice(settings, screen.findViewById(R.id.weighingscaleDetectedListview)), "Counter scale");
        ((CompoundButton) screen.findViewById(R.id.switchEnableWeighingScale)).setChecked(true);

        // Scales are stored under their own key, so a printer or drawer never counts here.
        List<DevicePrinter> saved = saved(settings, "WeighingScale");
        assertEquals(1, saved.size());
        assertEquals("Counter scale", saved.get(0).getPrinterName());
        assertEquals("00:11:22:33:44:77", saved.get(0).getPrinterMacAddress());
        assertTrue(settings.getSharedPreferences("Device", 0).getBoolean("WeighingScaleAutomaticEnabled", false));
        assertEquals(1, ((ListView) screen.findViewById(R.id.weighingscaleListview)).getAdapter().getCount());
    }

    @Test
    public void choosingPairedScannersOverTheCameraIsSavedAsASetting() {
        MerchantMainActivity main = AgainstServer.signIn("scanner@shop.test");
        // The screen must open only after sync has set camera scanning on, so the tap below is a
        // real change.
        AgainstServer.await("the synced settings", () -> UserSettings.getInstance().isScanBarcodeThroughCamera());
        SettingsActivity settings = openSettings(main, R.id.txtBarcodeScanner);

        // Choosing paired scanners and tapping Done must store "0" for EnableCamera locally and on
        // the server, and clear the singleton flag.
        settings.findViewById(R.id.txtPairedScanners).performClick();
        settings.findViewById(R.id.btnDone).performClick();
        AgainstServer.await("the settings screen to close", settings::isFinishing);

        assertEquals("0", setting(main, "EnableCamera"));
        onServer("EnableCamera", "0");
        assertFalse(UserSettings.getInstance().isScanBarcodeThroughCamera());
    }

    @Test
    public void theCardReaderChosenAmongTheShopsReadersBecomesTheActiveOne() {
        AgainstServer.signIn("reader@shop.test");
        int merchantId = new LoggedInMerchant().getMerchantId();
        // Two readers are added on the server for this merchant, with processor ids 4 and 7 passed
        // as given and serials RX-81 and RX-82.
        for (int id = 81; id <= 82; id++) {
            JsonObject reader = new JsonObject();
            reader.addProperty("deviceProcessorId", id == 81 ? 4 : 7);
            reader.addProperty("deviceTypeName", "Swiper");
            reader.addProperty("deviceSerialNumber", "RX-" + id);
            AgainstServer.server().addCardReader(merchantId, reader);
        }
        // Logging in again makes the app fetch the new readers; the wait checks that both reached
        // the local device table.
        MerchantMainActivity main = AgainstServer.logIn("reader@shop.test");
        MerchantDeviceDataSource devices = MerchantDeviceDataSource.getInstance(main);
        AgainstServer.await("the shop's readers", () -> devices.getDevices("merchant_id = " + merchantId).toBlocking().first().size() == 2);
        SettingsActivity settings = openSettings(main, R.id.txtCardReader);

        settings.findViewById(R.id.btnDetectCardReader).performClick();
        ListView readers = settings.findViewById(R.id.lvDetectedCardReader);
        AgainstServer.await("the reader list", () -> readers.getAdapter().getCount() == 2);
        // Position 1 is the second reader, RX-82, and the click passes its row view and item id as
        // a list tap would.
        readers.performItemClick(readers.getAdapter().getView(1, null, readers), 1, readers.getAdapter().getItemId(1));

        // The model label joins the type name and the serial.
        assertEquals("Swiper RX-82", ((TextView) settings.findViewById(R.id.txtModelName)).getText().toString());
        // After the choice, exactly one of the merchant's readers must be marked active, and it
        // must be RX-82.
        List<CardReader> active = devices.getDevices("merchant_id = " + merchantId + " AND device_active = 1").toBlocking().first();
        assertEquals(1, active.size());
        assertEquals("RX-82", active.get(0).getDeviceSerialNumber());
        // reset acts on the chosen reader: RX-82 is a BijliPay reader, whose reset is confirmed
        settings.findViewById(R.id.btnResetCardReader).performClick();
        AgainstServer.await("the reset confirmation", () -> settings.getSupportFragmentManager().findFragmentByTag("dialogOK") != null);
    }

    @Test
    public void aPaymentOptionTurnedOffIsSavedAndLeavesTheCashRegister() {
        MerchantMainActivity main = AgainstServer.signIn("options@shop.test");
        // The screen opens only after the synced value exists, so it starts from the stored
        // options.
        AgainstServer.await("the synced settings", () -> !setting(main, "PaymentCategoriesEnabled").isEmpty());
        SettingsActivity settings = openSettings(main, R.id.txtPaymentOptions);
        RecyclerView options = settings.findViewById(R.id.paymentOptionRecycler);
        options.scrollToPosition(2);
        // The row at position 2 must first exist and be selected, meaning on, so the tap below
        // turns it off.
        AgainstServer.await("the wallet row on", () -> options.findViewHolderForAdapterPosition(2) != null
                && options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgPaymentOption).isSelected());

        options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgPaymentOption).performClick();
        settings.findViewById(R.id.btnDone).performClick();
        AgainstServer.await("the settings screen to close", settings::isFinishing);

        // Word boundaries keep other numbers from counting: "1,2,4" passes, "1,3" fails, and "13"
        // passes since there is no boundary between 1 and 3. The stored value is the failure
        // message.
        assertFalse(setting(main, "PaymentCategoriesEnabled"), setting(main, "PaymentCategoriesEnabled").matches(".*\\b3\\b.*"));
        // The server must end up holding the same string as the device.
        onServer("PaymentCategoriesEnabled", setting(main, "PaymentCategoriesEnabled"));
        AgainstServer.openMenu(main, "Cash register");
        // The register builds its strip only after the menu opens, so the wait is for a strip that
        // has rows.
        AgainstServer.await("the cash register's payment options", () -> main.findViewById(R.id.quick_options) != null
                && ((RecyclerView) main.findViewById(R.id.quick_options)).getAdapter().getItemCount() > 0);
        RecyclerView register = main.findViewById(R.id.quick_options);
        List<String> shown = new ArrayList<>();
        // Each position is bound on a fresh holder, so options off screen are listed too.
        for (int i = 0; i < register.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = register.getAdapter().createViewHolder(register, register.getAdapter().getItemViewType(i));
            register.getAdapter().bindViewHolder(row, i);
            shown.add(((TextView) row.itemView.findViewById(R.id.txtPaymentOption)).getText().toString());
        }
        // Labels are compared through the app's own string resources: cash must stay and the
        // wallet option must be gone.
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.cash)) && !shown.contains(main.getString(R.string.digital_wallet)));
    }

    @Test
    public void loyaltySettingsAreSavedAndShownAgain() {
        MerchantMainActivity main = AgainstServer.signIn("loyalty@shop.test");
        // The screen opens only after loyalty settings have synced, so they do not overwrite what
        // is typed.
        AgainstServer.await("the synced settings", () -> !setting(main, "loyaltyEnabled").isEmpty());
        SettingsActivity loyalty = openSettings(main, R.id.txtLoyalty);
        ((CompoundButton) loyalty.findViewById(R.id.switchEnableLoyalty)).setChecked(true);
        ((EditText) loyalty.findViewById(R.id.edtPointEarnAmount)).setText("100");
        ((EditText) loyalty.findViewById(R.id.edtPointExpiryDays)).setText("365");
        // Done saves the switch, earn amount and expiry. The earn amount is checked locally, and
        // the expiry only on the server.
        loyalty.findViewById(R.id.btnDone).performClick();
        AgainstServer.await("the loyalty screen to close", loyalty::isFinishing);
        assertEquals("1", setting(main, "loyaltyEnabled"));
        assertEquals("100", setting(main, "loyaltyPointEarnAmount"));
        onServer("loyaltyEnabled", "1");
        onServer("loyaltyPointExpiryDays", "365");

        // signOut's result goes straight to logIn, so the same shop logs in again and fetches its
        // settings afresh.
        MerchantMainActivity next = AgainstServer.logIn(AgainstServer.signOut(main, "loyalty@shop.test"));
        // The screen must open only after the fetched earn amount is stored locally, or it could
        // show old values.
        AgainstServer.await("the settings fetched again", () -> "100".equals(setting(next, "loyaltyPointEarnAmount")));
        SettingsActivity again = openSettings(next, R.id.txtLoyalty);
        // The switch is polled because the screen fills its fields after it opens.
        AgainstServer.await("the saved settings", () -> ((CompoundButton) again.findViewById(R.id.switchEnableLoyalty)).isChecked());
        assertEquals("100", ((EditText) again.findViewById(R.id.edtPointEarnAmount)).getText().toString());
        assertEquals("365", ((EditText) again.findViewById(R.id.edtPointExpiryDays)).getText().toString());
    }

    @Test
    public void noTaxAndNoRoundOffChosenInTransactionSettingsAreSaved() {
        MerchantMainActivity main = AgainstServer.signIn("transaction@shop.test");
        // Sync must first set round-off to "1", and the switch must show it, so turning it off is
        // a real change.
        AgainstServer.await("the synced settings", () -> "1".equals(setting(main, "RoundOff")));
        SettingsActivity transaction = openSettings(main, R.id.txtTransactionSettings);
        CompoundButton roundOff = transaction.findViewById(R.id.switchEnableRoundOff);
        AgainstServer.await("the round-off setting", roundOff::isChecked);

        // No tax is chosen by tapping its label, and it is stored as "Disable".
        transaction.findViewById(R.id.txtNoTax).performClick();
        roundOff.setChecked(false);
        transaction.findViewById(R.id.btnDone).performClick();
        AgainstServer.await("the transaction settings to close", transaction::isFinishing);

        assertEquals("Disable", setting(main, "TaxSelection"));
        assertEquals("0", setting(main, "RoundOff"));
        // Only round-off is awaited on the server; tax is checked locally and through the
        // singleton.
        onServer("RoundOff", "0");
        assertFalse(UserSettings.getInstance().isTaxEnabled());
        assertFalse(UserSettings.getInstance().isRoundOffEnabled());
    }

    @Test
    public void howSalesAreSavedChosenAloneOrATaxModeTappedTwiceIsSaved() {
        // The extra pairs give the shop its starting settings at sign-in: sales saved by bill
        // number, no round-off and no tax.
        MerchantMainActivity main = AgainstServer.signIn("transaction-alone@shop.test", "OfflineTransactions", "False", "RoundOff", "0", "TaxSelection", "Disable");
        AgainstServer.await("the synced settings", () -> "0".equals(setting(main, "RoundOff")));
        SettingsActivity transaction = openSettings(main, R.id.txtTransactionSettings);
        // The radio button is found once and its isChecked reference is polled until the saved
        // state shows.
        AgainstServer.await("the saved settings", ((RadioButton) transaction.findViewById(R.id.rdBtnBillNo))::isChecked);
        // Choosing the mobile number must store "1" under saveTransactionViaMobNo.
        transaction.findViewById(R.id.rdBtnMobileNo).performClick();
        transaction.findViewById(R.id.btnDone).performClick();
        AgainstServer.await("the transaction settings to close", transaction::isFinishing);
        assertEquals("1", setting(main, "saveTransactionViaMobNo"));

        SettingsActivity again = openSettings(main, R.id.txtTransactionSettings);
        AgainstServer.await("the saved settings", ((RadioButton) again.findViewById(R.id.rdBtnMobileNo))::isChecked);
        // Manual tax is tapped twice with a pause between, and the stored choice must still end as
        // "Manual".
        again.findViewById(R.id.txtManualTax).performClick();
        AgainstServer.idle(100);
        again.findViewById(R.id.txtManualTax).performClick();
        again.findViewById(R.id.btnDone).performClick();
        AgainstServer.await("the transaction settings to close", again::isFinishing);
        assertEquals("Manual", setting(main, "TaxSelection"));
    }

    @Test
    public void aCustomProductAttributeIsSavedOnceToTheServer() {
        SettingsActivity settings = openSettings(AgainstServer.signIn("attributes@shop.test"), R.id.txtProductAttributes);
        View add = settings.findViewById(R.id.btn_add_new_attributes);
        // The add button shows only once the attributes have loaded.
        AgainstServer.await("the attributes", add::isShown);
        add.performClick();
        RecyclerView custom = settings.findViewById(R.id.recylerview_custom_attributes);
        AgainstServer.await("the new attribute row", () -> custom.findViewHolderForAdapterPosition(0) != null);
        ((EditText) custom.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_custom_attribute_name)).setText("Size");
        ((CompoundButton) custom.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switchEnableProductAttribute)).setChecked(true);

        // Saving is followed by a pause, then every confirm dialog present, if any, is accepted
        // with its positive button.
        settings.findViewById(R.id.btnSave).performClick();
        AgainstServer.idle(200);
        for (Fragment shown : settings.getSupportFragmentManager().getFragments()) {
            if (shown instanceof DialogFragmentConfirm) shown.getView().findViewById(R.id.btnPositive).performClick();
        }
        // The wait is for the save button to hide and the row to be rebuilt, which shows the
        // attributes were read back.
        AgainstServer.await("the attributes read back", () -> settings.findViewById(R.id.btnSave).getVisibility() == View.GONE
                && custom.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Size", ((EditText) custom.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_custom_attribute_name)).getText().toString());
        assertEquals(View.GONE, add.getVisibility());
        String classification = UserSettings.getInstance().getProductAttributesJson();
        // The stored JSON must hold the new name beside the existing "Category", each matched in
        // quotes.
        assertTrue(classification, classification.contains("\"Size\"") && classification.contains("\"Category\""));
    }

    @Test
    public void theInvoicePrefixSetInMyAccountIsKeptByTheServer() {
        MerchantMainActivity main = AgainstServer.signIn("invoice@shop.test");
        AccountActivity invoices = openAccount(main, R.id.rlInvoiceSetting);
        RecyclerView rows = invoices.findViewById(R.id.rcSettingList);
        AgainstServer.await("the invoice settings", () -> rows.findViewHolderForAdapterPosition(0) != null);
        View sale = rows.findViewHolderForAdapterPosition(0).itemView;
        // The row's type name is kept to check that the same row comes back after reopening.
        String type = ((TextView) sale.findViewById(R.id.txtParamDisplayName)).getText().toString();
        ((EditText) sale.findViewById(R.id.edtParamPrefixValue)).setText("asha/");
        ((EditText) sale.findViewById(R.id.edtParamSeriesValue)).setText("000500");
        // Update sends the prefix and series, and the toast text confirms the server accepted
        // them.
        sale.findViewById(R.id.txtUpdate).performClick();
        AgainstServer.await("the update", () -> "Settings updated successfully".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView again = openAccount(main, R.id.rlInvoiceSetting).findViewById(R.id.rcSettingList);
        AgainstServer.await("the invoice settings again", () -> again.findViewHolderForAdapterPosition(0) != null);
        View saved = again.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(type, ((TextView) saved.findViewById(R.id.txtParamDisplayName)).getText().toString());
        // The prefix comes back upper-cased, while the series keeps its leading zeros.
        assertEquals("ASHA/", ((EditText) saved.findViewById(R.id.edtParamPrefixValue)).getText().toString());
        assertEquals("000500", ((EditText) saved.findViewById(R.id.edtParamSeriesValue)).getText().toString());
    }

    @Test
    public void aSalesPersonAddedInMyAccountIsListedFromTheServer() {
        MerchantMainActivity main = AgainstServer.signIn("salespeople@shop.test");
        AccountActivity people = openAccount(main, R.id.rlSalesPerson);
        people.findViewById(R.id.img_add_sales_person).performClick();
        AgainstServer.idle(200);
        ((EditText) people.findViewById(R.id.edtFirstName)).setText("Ravi");
        ((EditText) people.findViewById(R.id.edtLastName)).setText("Kumar");
        ((EditText) people.findViewById(R.id.edtMobileNumber)).setText("9845012345");
        // The typed first name, last name and mobile number are saved together.
        people.findViewById(R.id.btnSalespersonSave).performClick();
        // findViewById returns null once the detail view has left the screen, which marks it
        // closed.
        AgainstServer.await("the detail screen to close", () -> people.findViewById(R.id.btnSalespersonSave) == null);

        // Reopening My account fetches the list again, so the new name must come from the server.
        View list = openAccount(main, R.id.rlSalesPerson).findViewById(R.id.recylerview_sales_person);
        AgainstServer.await("Ravi in the list", () -> shows(list, "Ravi Kumar"));
    }

    @Test
    public void eachServerErrorOnSavingASalesPersonIsShown() throws Exception {
        MerchantMainActivity main = AgainstServer.signIn("salesperson-gone@shop.test");
        // another device of the shop adds a sales person
        UserService.UserEndpoint api = ServiceGenerator.createService(UserService.UserEndpoint.class);
        // The person is added straight through the API, as another device would do. The response's
        // salespersonId is kept for the delete below.
        JSONObject added = new JSONObject(api.addSalePerson(new RequestBuilder().authKey().addLastParameter("{\"storeLocationId\":"
                + new LoggedInMerchant().getStoreId() + ",\"firstName\":\"Asha\",\"lastName\":\"Rao\"}").build(), "test").execute().body().string());
        AccountActivity people = openAccount(main, R.id.rlSalesPerson);
        View list = people.findViewById(R.id.recylerview_sales_person);
        AgainstServer.await("Asha in the list", () -> shows(list, "Asha Rao"));
        // and removes her while this screen still lists her
        api.deleteSalePerson(new RequestBuilder().authKey().addLastParameter("{\"salespersonId\":"
                + added.getJSONObject("response").getInt("salespersonId") + "}").build(), "test").execute();

        ((View) find(list, "Asha Rao").getParent()).performClick();
        // The click goes to the parent of the text view showing the name, which opens that
        // person's detail for editing.
        AgainstServer.idle(200);
        ((EditText) people.findViewById(R.id.edtMobileNumber)).setText("9845012345");
        // The toast is reset before each attempt, so the second attempt must raise its own error
        // toast, not reuse the first.
        for (int attempt = 1; attempt <= 2; attempt++) {
            ShadowToast.reset();
            people.findViewById(R.id.btnSalespersonSave).performClick();
            // Only the start of the message is matched, so any text after "No record found" is
            // accepted.
            AgainstServer.await("the server's error, attempt " + attempt, () -> ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().startsWith("No record found"));
        }
    }

    /** The text view under that view that shows the text, or null. */
    private static TextView find(View view, String text) {
        // The search is depth first in child order and returns the first match. contains is used,
        // so a longer text also matches, and EditText or Button count as text views.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null means no view under that view shows the text, which shows reads as false.
        return null;
    }

    /** Whether a text view under that view shows the text. */
    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Waits until the server holds that value of the signed-in merchant's setting. */
    private static void onServer(String name, String value) {
        // The merchant id is read once, before polling, from the signed-in merchant.
        int merchantId = new LoggedInMerchant().getMerchantId();
        AgainstServer.await(name + " on the server", () -> value.equals(AgainstServer.server().setting(merchantId, name)));
    }

    /** The value of a merchant setting on this device. */
    private static String setting(MerchantMainActivity main, String name) {
        // The observable is read blocking for its first list. An empty list gives "", which the
        // awaits above read as not yet synced.
        List<SettingOptionsParam> params = UserSettingDataSource.getInstance(main).getSettings(Collections.singletonList(name)).toBlocking().first();
        return params.isEmpty() ? "" : params.get(0).getValue();
    }

    private static List<DevicePrinter> saved(SettingsActivity settings, String key) {
        // A missing key yields "", for which Gson returns null rather than an empty list.
        return new Gson().fromJson(settings.getSharedPreferences("Device", 0).getString(key, ""), new TypeToken<List<DevicePrinter>>() { }.getType());
    }

    /** Taps the row of "My account", opened from the drawer, and starts the account screen it asks for. */
    private static AccountActivity openAccount(MerchantMainActivity main, int row) {
        AgainstServer.openMenu(main, "My account");
        // The row tap only records the intent to start the account screen, so it must be built by
        // hand below.
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(row).performClick();
        // getNextStartedActivity takes the recorded intent, and setup runs create, start and
        // resume, so each call builds the newly asked screen.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The pause lets the account screen load what it fetches before the caller reads it.
        AgainstServer.idle(200);
        return account;
    }

    /** A device paired with this phone, with Bluetooth on. */
    private static BluetoothDevice paired(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // The bonded set is replaced, not added to, so only the device from the latest call counts
        // as paired.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** Taps "Add" on the first device listed; returns the dialog that asks for its name. */
    private static DialogFragment addFirstDevice(SettingsActivity settings, ListView devices) {
        // Add is tapped on row 0 built with getView, so the list needs no layout. The dialog is
        // then found by its tag, and is null if it never showed.
        devices.getAdapter().getView(0, null, devices).findViewById(R.id.txtAdd).performClick();
        AgainstServer.idle(100);
        return (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialogOther");
    }

    /**
     * The name goes into the dialog's field before confirm is tapped, and the pause lets the save
     * finish before the caller reads the store.
     */
    private static void confirm(DialogFragment ask, String name) {
        ((EditText) ask.getDialog().findViewById(R.id.edtOther)).setText(name);
        ask.getDialog().findViewById(R.id.btnConfirm).performClick();
        AgainstServer.idle(100);
    }
}
