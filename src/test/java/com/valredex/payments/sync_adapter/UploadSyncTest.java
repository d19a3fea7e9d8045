/*
 * Checks that a sync uploads what the device kept only locally: a product built straight into the
 * local database and a cash sale made while the server was unreachable. The test points
 * merchant.api.url at a closed port so that the sale is stored as an offline transaction, restores
 * the server, and then binds SyncService as the system would and calls startSync. It then waits
 * until no offline transaction is left and no product of the merchant has a status other than 1.
 * Last, it checks the server's product list and the history screen.
 */
package com.valredex.payments.sync_adapter;

import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.database.offline.transaction.OfflineTransactionDataSource;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.main.view.fragment.CashRegisterTest;
import com.valredex.payments.main.view.fragment.HistoryTest;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.utility.networking.UserService;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.charge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
public class UploadSyncTest {

    @Test
    public void aSyncSendsTheProductsAndSalesMadeOffline() throws Exception {
        // the back office lets the shop keep its sales while the server can't be reached
        MerchantMainActivity main = AgainstServer.signIn("sync-upload@shop.test", "OfflineTransactions", "True");
        // The register keeps a failed sale offline only when this setting is on, so the test waits
        // for it before paying.
        await("the offline-sale setting", () -> UserSettings.getInstance().isOfflineTransactionEnabled());
        LoggedInMerchant merchant = new LoggedInMerchant();
        ProductDataSource products = ProductDataSource.getInstance(RuntimeEnvironment.getApplication());
        // a product kept on the device only, as AddProductInteractor builds one: local ids, status 2; no screen keeps
        // one unsent (the product screens post it to the server first and store only the server's copy), so it is the sync's input
        Variant variant = new Variant();
        variant.setId("local_variant1");
        variant.setProductId("local_1");
        variant.setName("Lemon Soda");
        variant.setSku("LS1");
        variant.setSellingPrice(25);
        Product product = new Product();
        product.setId("local_1");
        product.setProductName("Lemon Soda");
        product.setStoreLocationId(merchant.getStoreId());
        product.setVariants(new ArrayList<>(List.of(variant)));
        // Status 2 marks the product as unsent; the wait further down treats product_status 1 as
        // sent.
        product.setStatus(2);
        products.saveProduct(product, merchant.getMerchantId());

        // a cash sale on the register while the server can't be reached is kept as an offline transaction
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("merchant.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        // The keys 5, 0, 0, 0 enter 5000, which the history shows as ₹ 50.00, so amounts are in
        // hundredths of a rupee.
        CashRegisterTest.payCash(main, charge(main, R.id.btnFive, R.id.btnZero, R.id.btnZero, R.id.btnZero).getView(), "5000");
        await("the offline sale", () -> offlineSales() == 1);
        // This must come after the offline sale is stored and before the sync starts, or the
        // upload would fail too.
        AgainstServer.server(); // the server can be reached again

        // the sync framework (the system) runs the app's sync adapter
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // Binding with the SyncAdapter action yields the adapter's binder; the results are awaited
        // below rather than read at once after startSync.
        ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")))
                .startSync(new ISyncContext.Stub() {
                    @Override
                    public void sendHeartbeat() {
                    }

                    @Override
                    public void onFinished(SyncResult result) {
                    }
                }, SyncUtils.CONTENT_AUTHORITY, GenericAccountService.GetAccount(), new Bundle());

        await("the sale sent", () -> offlineSales() == 0);
        // The product counts as sent once no row of this merchant has a status other than 1.
        await("the product sent", () -> products.getProduct("product_status != 1 AND merchant_id = " + merchant.getMerchantId()).isEmpty());
        Product sent = products.getProduct("merchant_id = " + merchant.getMerchantId()).get(0);
        assertEquals("Lemon Soda", sent.getProductDisplayName());
        // The local_ prefix is gone, so the row read here carries an id other than the one given
        // on the device.
        assertFalse(sent.getId().startsWith("local_"));
        UserService.UserEndpoint api = ServiceGenerator.createService(UserService.UserEndpoint.class);
        // The server's own product list for this merchant must contain the name, which shows that
        // the upload reached it and not only the local table.
        assertTrue(api.fetchProduct(new RequestBuilder().addParameter(merchant.getAuthKey()).addLastParameter("{}").build(), "test")
                .execute().body().string().contains("Lemon Soda"));
        RecyclerView sales = HistoryTest.openHistory(main).getView().findViewById(R.id.transactionList);
        // The first history row is the cash sale: the 5000 entered on the keypad, shown as ₹
        // 50.00.
        assertEquals("₹ 50.00", ((TextView) sales.getChildAt(0).findViewById(R.id.txtAmount)).getText().toString());
    }

    /**
     * Blocks for the first list that the data source emits for getTransactionList("1") and returns
     * its size, so await can poll it.
     */
    private static int offlineSales() {
        return OfflineTransactionDataSource.getInstance(RuntimeEnvironment.getApplication()).getTransactionList("1").toBlocking().first().size();
    }
}
