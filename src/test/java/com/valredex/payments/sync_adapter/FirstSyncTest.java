/*
 * Checks the first sync after login against the test server. A tax and then a product that uses it
 * are created through the merchant API, as if from another device, and then a login must bring
 * both into the local database. AgainstServer.signIn comes first so that LoggedInMerchant holds
 * the merchant id and auth key that the API calls use. The local checks go through await because
 * the synced rows may arrive after logIn returns.
 */
package com.valredex.payments.sync_adapter;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.database.products.tax.TaxDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.utility.networking.UserService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FirstSyncTest {

    @Test
    public void theMainScreenSyncsTheMerchantsTaxesAndProductsAfterLogin() throws Exception {
        AgainstServer.signIn("sync@shop.test");
        int merchantId = new LoggedInMerchant().getMerchantId();
        // another device of the merchant made a tax and a product
        UserService.UserEndpoint api = ServiceGenerator.createService(UserService.UserEndpoint.class);
        String key = new LoggedInMerchant().getAuthKey();
        // The tax is created first because the product's taxes list needs the taxId the server
        // assigns, which is read from the "response" object of the reply.
        JSONObject tax = new JSONObject(api.createTax(new RequestBuilder().addParameter(key).addLastParameter(
                "{\"taxDisplayName\":\"GST 5\",\"taxMode\":\"Exclusive\",\"taxType\":\"Percentage\",\"taxScope\":\"Global\","
                        + "\"taxServiceIncluded\":0,\"taxRuleApplyFor\":\"Cash Register\",\"taxValue\":\"5.0\"}").build(), "test")
                .execute().body().string()).getJSONObject("response");
        api.createProduct(new RequestBuilder().addParameter(key).addLastParameter("{\"productDisplayName\":\"Masala Tea\","
                + "\"variants\":[{\"name\":\"Masala Tea\",\"sku\":\"MT1\",\"sellingPrice\":20}],\"taxes\":[" + tax.getInt("taxId") + "]}")
                .build(), "test").execute();

        // The login comes only after both records exist on the server, so the sync it starts has
        // them to fetch.
        AgainstServer.logIn("sync@shop.test");

        ProductDataSource products = ProductDataSource.getInstance(RuntimeEnvironment.getApplication());
        await("the products", () -> !products.getProduct("merchant_id = " + merchantId).isEmpty());
        // get(0) reads only the first matching row, so the check relies on this merchant having no
        // other product stored locally.
        Product product = products.getProduct("merchant_id = " + merchantId).get(0);
        assertEquals("Masala Tea", product.getProductDisplayName());
        // Only the merchant's first local tax is compared, so a second tax stored for the same
        // merchant could make this fail even when the sync worked.
        assertEquals("GST 5", TaxDataSource.getInstance(RuntimeEnvironment.getApplication())
                .getTaxesSync("merchant_id = " + merchantId).get(0).getTaxName());
    }
}
