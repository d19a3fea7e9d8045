/*
 * Checks that the Manage screen edits a product's price and stock and deletes the product, reading
 * the result back from the test server and the local product table. A product is created directly
 * through the API after sign-in. A new main screen is then built, so the local sync can be awaited
 * before the list is used. Edits go through DialogManager dialogs on one listed row and are saved
 * by Done, and the delete goes through a confirmation dialog. dialog() returns the dialog
 * currently added, and stored() fetches the server's product list.
 */
package com.valredex.payments.inventory_manage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogManager;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.utility.networking.UserService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J13: the Manage screen lists the products; price and stock change through DialogManager and Done; a product is deleted. */
@RunWith(RobolectricTestRunner.class)
public class ManageProductsTest {

    @Test
    public void priceAndStockAreChangedAndTheProductDeletedOnTheServer() throws Exception {
        // Connectivity is set inside the test rather than in a @Before; the shadowed manager
        // reports a connected Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AgainstServer.signIn("manage@shop.test");
        // The product is made on the server with stock 10 and price 20 before the main screen
        // below is built.
        api().createProduct(params("{\"productDisplayName\":\"Lemon Soda\",\"categories\":[\"Uncategorized\"],"
                + "\"variants\":[{\"name\":\"Lemon Soda\",\"sku\":\"LS1\",\"sellingPrice\":20,\"inventory\":10}],\"taxes\":[]}"), "test").execute();
        // A fresh main screen is built after the product exists. The next wait passes only once
        // the local table holds a row for this merchant.
        MerchantMainActivity main = Robolectric.buildActivity(MerchantMainActivity.class).setup().get();
        int merchantId = new LoggedInMerchant().getMerchantId();
        ProductDataSource products = ProductDataSource.getInstance(RuntimeEnvironment.getApplication());
        await("the synced product", () -> !products.getProduct("merchant_id = " + merchantId).isEmpty());

        AgainstServer.openMenu(main, "Manage");
        ListView list = main.findViewById(R.id.productList);
        await("the listed product", () -> list.getAdapter().getCount() == 1);
        // The row is made through the adapter rather than read from the list, and the same row
        // view takes both edit taps.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("Lemon Soda", ((TextView) row.findViewById(R.id.txtProductName)).getText().toString());

        click(row.findViewById(R.id.txtPrice));
        DialogManager price = dialog(main, DialogManager.class);
        ((EditText) price.getView().findViewById(R.id.edtProductPrice)).setText("30");
        click(price.getView().findViewById(R.id.btnConfirm));
        click(row.findViewById(R.id.txtQuantity));
        DialogManager stock = dialog(main, DialogManager.class);
        ((EditText) stock.getView().findViewById(R.id.edtItemQuantity)).setText("5");
        click(stock.getView().findViewById(R.id.btnConfirm));
        click(main.findViewById(R.id.btnDone));
        await("the saved changes", () -> main.findViewById(R.id.btnDone).getVisibility() == View.GONE);

        JSONObject variant = stored().getJSONObject(0).getJSONArray("variants").getJSONObject(0);
        assertEquals(30, variant.getDouble("sellingPrice"), 0.001);
        // Stock adds up: the 5 typed in the quantity dialog goes onto the 10 created, giving 15,
        // while the price of 30 replaces 20.
        assertEquals(15, variant.getDouble("inventory"), 0.001);

        // A fresh row is made after the save. The view at index 1 of its first child is the one
        // that opens the delete confirmation.
        ViewGroup shown = (ViewGroup) list.getAdapter().getView(0, null, list);
        click(((ViewGroup) shown.getChildAt(0)).getChildAt(1));
        DialogFragmentConfirm confirm = dialog(main, DialogFragmentConfirm.class);
        click(confirm.getView().findViewById(R.id.btnPositive));
        // The deletion is checked in three places: the list, the server and the local table.
        await("the deleted product", () -> list.getAdapter().getCount() == 0);
        assertEquals(0, stored().length());
        assertEquals(0, products.getProduct("merchant_id = " + merchantId).size());
    }

    private static void click(View view) {
        view.performClick();
        idle(50);
    }

    private static <T extends Fragment> T dialog(MerchantMainActivity main, Class<T> type) {
        idle(100);
        T shown = null;
        // Every added match is kept and the last one wins. An earlier DialogManager still held by
        // the manager but no longer added is skipped, so the stock dialog is found even after the
        // price dialog.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isAdded()) shown = type.cast(f);
        if (shown == null) throw new AssertionError("No " + type.getSimpleName() + " shown");
        return shown;
    }

    private static JSONArray stored() throws Exception {
        // Fetches with an empty filter and returns the Products array of the response object.
        return new JSONObject(api().fetchProduct(params("{}"), "test").execute().body().string()).getJSONObject("response").getJSONArray("Products");
    }

    private static UserService.UserEndpoint api() {
        return ServiceGenerator.createService(UserService.UserEndpoint.class);
    }

    private static String params(String json) {
        return new RequestBuilder().addParameter(new LoggedInMerchant().getAuthKey()).addLastParameter(json).build();
    }
}
