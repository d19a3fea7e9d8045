/*
 * An end-to-end Robolectric test of the Manage screen's add menu. It creates a category, then a
 * product with a custom label, a tax, that category and a priced variant. The test checks that the
 * product is stored both locally in ProductDataSource and on the server, which it reads back
 * through UserService with the signed-in merchant's auth key. Dialogs are found by fragment class
 * after idling, and each tap idles the main looper.
 */
package com.valredex.payments.inventory_manage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogSetLabel;
import com.valredex.payments.customview.dialogs.category.view.DialogAddCategory;
import com.valredex.payments.customview.dialogs.category.view.DialogCategorySelection;
import com.valredex.payments.customview.dialogs.tax.view.DialogEditTax;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.inventory_manage.view.activity.AddProductsActivity;
import com.valredex.payments.inventory_manage.view.dialog.DailogAddVariant;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.utility.networking.UserService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 add a product and J15 add a category, from the Manage screen's add menu. */
@RunWith(RobolectricTestRunner.class)
public class AddProductTest {

    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aProductWithPriceTaxAndCategoryIsSavedLocallyAndOnTheServer() throws Exception {
        MerchantMainActivity main = AgainstServer.signIn("addproduct@shop.test");
        // Read after sign-in, because the local product query below is filtered by this merchant
        // id.
        int merchantId = new LoggedInMerchant().getMerchantId();
        AgainstServer.openMenu(main, "Manage");

        ListView drawer = main.findViewById(R.id.drawerList);
        await("the categories", () -> drawer.getAdapter() != null);
        // The drawer's count before adding is kept, so the new category must raise it by exactly
        // one.
        int shown = drawer.getAdapter().getCount();
        click(addMenu(main).findViewById(R.id.categoryLayout));
        DialogAddCategory addCategory = dialog(main, DialogAddCategory.class);
        ((EditText) addCategory.getView().findViewById(R.id.edtCategoryName)).setText("Beverages");
        click(addCategory.getView().findViewById(R.id.rdBtnGreen));
        click(addCategory.getView().findViewById(R.id.btnAdd));
        await("the category", () -> !addCategory.isAdded());
        assertEquals(shown + 1, drawer.getAdapter().getCount());
        // The category must also be on the server: the reply's "response" object, turned into
        // text, has to contain the name.
        assertTrue(get(api().fetchCategory(params("{}"), "test").execute().body().string()).toString().contains("Beverages"));

        click(addMenu(main).findViewById(R.id.productLayout));
        AddProductsActivity add = Robolectric.buildActivity(AddProductsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(300);
        ((EditText) add.findViewById(R.id.edtProductName)).setText("Ginger Tea");
        // a red label, not a pink one
        click(add.findViewById(R.id.txtSetCustomLabel));
        DialogSetLabel label = dialog(add, DialogSetLabel.class);
        ((EditText) label.getView().findViewById(R.id.edtProductLabel)).setText("GT");
        click(label.getView().findViewById(R.id.rdBtnRed));
        click(label.getView().findViewById(R.id.btnConfirm));

        click(add.findViewById(R.id.txtAddTax));
        DialogEditTax tax = dialog(add, DialogEditTax.class);
        ((EditText) tax.getView().findViewById(R.id.edtTaxName)).setText("GST 5");
        // The tax percentage field starts as "0.00" before "500" is typed over it.
        assertEquals("0.00", ((EditText) tax.getView().findViewById(R.id.edtTaxPercentage)).getText().toString());
        ((EditText) tax.getView().findViewById(R.id.edtTaxPercentage)).setText("500");
        click(tax.getView().findViewById(R.id.btnConfirm));
        await("the tax", () -> !tax.isAdded());

        click(add.findViewById(R.id.txtSelectCategory));
        DialogCategorySelection pick = dialog(add, DialogCategorySelection.class);
        ListView list = pick.getView().findViewById(R.id.listCategories);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.dataItemName);
            // A fresh row view is built for each category and its name is tapped only when it
            // reads "Beverages".
            if ("Beverages".equals(name.getText().toString())) click(name);
        }
        click(pick.getView().findViewById(R.id.btnDone));

        click(add.findViewById(R.id.txt_attribute_addVariant));
        DailogAddVariant variants = dialog(add, DailogAddVariant.class);
        RecyclerView rows = variants.getView().findViewById(R.id.recylerview_product_variant);
        // Robolectric does not lay out the dialog's RecyclerView by itself. Measuring and laying
        // it out creates the child rows that are read below.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        ((EditText) rows.getChildAt(0).findViewById(R.id.edtPrice)).setText("25");
        ((EditText) rows.getChildAt(0).findViewById(R.id.edtInventory)).setText("10");
        ViewGroup attributes = rows.getChildAt(0).findViewById(R.id.attributesContainer);
        for (int i = 0; i < attributes.getChildCount(); i++) {
            EditText attribute = (EditText) attributes.getChildAt(i);
            // ProductVariantAdapter uses each attribute's key as the field's hint, so the Category
            // attribute is found by its hint and its KeyValue set through the field's watcher.
            if ("Category".equals(attribute.getHint().toString())) attribute.setText("Beverages");
        }
        click(variants.getView().findViewById(R.id.btnConfirm));
        click(add.findViewById(R.id.btnDone));
        // Done finishes the activity once the product is saved, so isFinishing marks the end of
        // the save.
        await("the saved product", add::isFinishing);

        Product product = ProductDataSource.getInstance(RuntimeEnvironment.getApplication()).getProduct("merchant_id = " + merchantId).get(0);
        assertEquals("Ginger Tea", product.getProductName());
        // This is the colour stored for the red label chosen above.
        assertEquals("#F44336", product.getColor());
        assertEquals(25, product.getVariants().get(0).getSellingPrice(), 0.001);
        assertEquals(10, product.getVariants().get(0).getInventory(), 0.001);
        assertEquals("GST 5", product.getTaxes().get(0).getTaxName());
        assertEquals("[Beverages]", product.getCategories().toString());
        // The server's first product, whose name, variant price and tax name must match what was
        // entered.
        JSONObject stored = get(api().fetchProduct(params("{}"), "test").execute().body().string()).getJSONArray("Products").getJSONObject(0);
        assertEquals("Ginger Tea", stored.getString("productDisplayName"));
        assertEquals(25, stored.getJSONArray("variants").getJSONObject(0).getDouble("sellingPrice"), 0.001);
        assertEquals("GST 5", stored.getJSONArray("taxes").getJSONObject(0).getString("taxDisplayName"));
    }

    /** A tap; ButterKnife's click debouncing lets the next one through once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        idle(50);
    }

    private static View addMenu(MerchantMainActivity main) {
        click(main.findViewById(R.id.imgOverflow));
        // The add menu is a PopupWindow, so its content comes from the latest popup Robolectric
        // recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /**
     * Idles first so a dialog shown by the last tap has been attached. It returns the first
     * fragment of that class and fails the test if none is attached.
     */
    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        idle(100);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("No " + type.getSimpleName() + " shown");
    }

    private static UserService.UserEndpoint api() {
        return ServiceGenerator.createService(UserService.UserEndpoint.class);
    }

    private static String params(String json) {
        // Builds the request body from the signed-in merchant's auth key followed by the given
        // JSON.
        return new RequestBuilder().addParameter(new LoggedInMerchant().getAuthKey()).addLastParameter(json).build();
    }

    private static JSONObject get(String reply) throws Exception {
        // Server replies wrap their data in a "response" object, which is returned.
        return new JSONObject(reply).getJSONObject("response");
    }
}
