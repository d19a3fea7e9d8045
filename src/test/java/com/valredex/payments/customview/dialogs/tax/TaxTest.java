/*
 * Checks that a tax created in transaction settings reaches products on the server. A product is
 * created through the API first and synced into the local database. The test then adds a 12% tax,
 * opens it again, applies it to all products, and reads the product back from the server to check
 * the tax's name, value and mode. The network is marked as connected before sign-in, and the main
 * activity is built only after the product exists on the server, so that its sync can fetch it.
 */
package com.valredex.payments.customview.dialogs.tax;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.setting.SettingsTest;
import com.valredex.payments.setting.view.actiivty.SettingsActivity;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.utility.networking.UserService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J14: a global tax added in the transaction settings, then applied to every product through DialogApplyTax. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
public class TaxTest {

    @Test
    public void aNewTaxIsAppliedToTheProductsOnTheServer() throws Exception {
        // Makes ConnectivityManager report a connected Wi-Fi network for the whole test.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AgainstServer.signIn("tax@shop.test");
        api().createProduct(params("{\"productDisplayName\":\"Cold Coffee\",\"categories\":[\"Uncategorized\"],"
                + "\"variants\":[{\"name\":\"Cold Coffee\",\"sku\":\"CC1\",\"sellingPrice\":60,\"inventory\":5}],\"taxes\":[]}"), "test").execute();
        // A new MerchantMainActivity is built after the product exists on the server. The wait
        // below checks that the product reached the local database for this merchant.
        MerchantMainActivity main = Robolectric.buildActivity(MerchantMainActivity.class).setup().get();
        int merchantId = new LoggedInMerchant().getMerchantId();
        ProductDataSource products = ProductDataSource.getInstance(RuntimeEnvironment.getApplication());
        await("the synced product", () -> !products.getProduct("merchant_id = " + merchantId).isEmpty());

        AgainstServer.openMenu(main, "Settings");
        click(main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.txtTransactionSettings));
        // The click in settings only records an intent, so SettingsActivity is built from that
        // intent by hand.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(200);
        View screen = settings.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        click(screen.findViewById(R.id.txtManualTax));
        click(screen.findViewById(R.id.btnAddTax));
        View add = dialog(settings, "dialogEditTax").getView();
        ((EditText) add.findViewById(R.id.edtTaxName)).setText("VAT 12");
        ((EditText) add.findViewById(R.id.edtTaxPercentage)).setText("1200");
        click(add.findViewById(R.id.btnConfirm));
        ListView taxes = screen.findViewById(R.id.listView);
        // The tax is saved only once the list holds one row and the edit dialog has been removed;
        // dialog() returns null once the dialog is gone.
        await("the new tax", () -> taxes.getAdapter().getCount() == 1 && dialog(settings, "dialogEditTax") == null);

        // Clicking the tax's row opens dialogEditTax again for that existing tax, where Apply Tax
        // is offered.
        taxes.performItemClick(taxes.getAdapter().getView(0, null, taxes), 0, 0);
        idle(100);
        click(dialog(settings, "dialogEditTax").getView().findViewById(R.id.txtApplyTax));
        DialogFragment apply = dialog(settings, "");
        click(apply.getView().findViewById(R.id.txtSelectAll));
        click(apply.getView().findViewById(R.id.btnSave));
        // The apply dialog is removed when the save finishes, and only after that is the server
        // read back.
        await("the applied tax", () -> !apply.isAdded());

        // The product list is fetched from the server, not from the local database, so the
        // assertions check what the apply step sent.
        JSONObject product = new JSONObject(api().fetchProduct(params("{}"), "test").execute().body().string())
                .getJSONObject("response").getJSONArray("Products").getJSONObject(0);
        assertEquals("VAT 12", product.getJSONArray("taxes").getJSONObject(0).getString("taxDisplayName"));
        assertEquals(12, product.getJSONArray("taxes").getJSONObject(0).getDouble("taxValue"), 0.001);
        assertEquals("%", product.getJSONArray("taxes").getJSONObject(0).getString("taxMode"));
    }

    private static void click(View view) {
        view.performClick();
        idle(50);
    }

    private static DialogFragment dialog(SettingsActivity settings, String tag) {
        idle(200);
        DialogFragment shown = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
        return shown != null && shown.isAdded() ? shown : null;
    }

    private static UserService.UserEndpoint api() {
        // Builds a new endpoint for each call; it carries no state between the create and the
        // fetch.
        return ServiceGenerator.createService(UserService.UserEndpoint.class);
    }

    private static String params(String json) {
        // The request body is the signed-in merchant's auth key followed by the JSON, so it only
        // works after sign-in.
        return new RequestBuilder().addParameter(new LoggedInMerchant().getAuthKey()).addLastParameter(json).build();
    }
}
