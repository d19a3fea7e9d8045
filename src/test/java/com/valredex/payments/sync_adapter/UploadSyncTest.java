package com.valredex.payments.sync_adapter;

import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.database.offline.transaction.OfflineTransactionDataSource;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.main.model.history.HistoryPresenter;
import com.valredex.payments.main.model.history.IHistoryView;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.history.Order;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.payments.model.payment_acitivty_model.IPaymentMethodView;
import com.valredex.payments.payments.model.payment_acitivty_model.PaymentMethodPresenter;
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
import org.robolectric.shadows.ShadowBinder;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.call;
import static com.valredex.payments.AgainstServer.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadSyncTest {

    @Test
    public void aSyncSendsTheProductsAndSalesMadeOffline() throws Exception {
        AgainstServer.signIn("sync-upload@shop.test");
        LoggedInMerchant merchant = new LoggedInMerchant();
        ProductDataSource products = ProductDataSource.getInstance(RuntimeEnvironment.getApplication());
        // a product kept on the device only, as AddProductInteractor builds one: local ids, status 2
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
        product.setStatus(2);
        products.saveProduct(product, merchant.getMerchantId());

        // a cash sale while the server can't be reached is kept as an offline transaction
        UserSettings.getInstance().setOfflineTransactionEnabled(true);
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("merchant.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        PaymentListModel sale = new PaymentListModel();
        sale.setPaymentCurrencyId("25");
        sale.setPaymentSubTotal(50);
        sale.setPaymentAmount(50);
        sale.setOrder(new Order());
        List<Object[]> screen = new ArrayList<>();
        new PaymentMethodPresenter(recorder(IPaymentMethodView.class, screen), sale, null, null).amountTender(50);
        await("the offline sale", () -> offlineSales() == 1);
        AgainstServer.server(); // the server can be reached again

        // the sync framework (the system) runs the app's sync adapter
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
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
        await("the product sent", () -> products.getProduct("product_status != 1 AND merchant_id = " + merchant.getMerchantId()).isEmpty());
        Product sent = products.getProduct("merchant_id = " + merchant.getMerchantId()).get(0);
        assertEquals("Lemon Soda", sent.getProductDisplayName());
        assertFalse(sent.getId().startsWith("local_"));
        UserService.UserEndpoint api = ServiceGenerator.createService(UserService.UserEndpoint.class);
        assertTrue(api.fetchProduct(new RequestBuilder().addParameter(merchant.getAuthKey()).addLastParameter("{}").build(), "test")
                .execute().body().string().contains("Lemon Soda"));
        List<Object[]> history = new ArrayList<>();
        new HistoryPresenter(recorder(IHistoryView.class, history)).loadPaymentListFromServer(0, System.currentTimeMillis() + 60000);
        await("the history", () -> call(history, "paymentsListLoadedSuccessfully") != null);
        @SuppressWarnings("unchecked")
        List<PaymentListModel> payments = (List<PaymentListModel>) call(history, "paymentsListLoadedSuccessfully")[1];
        assertEquals(1, payments.size());
        assertEquals(50, payments.get(0).getPaymentAmount(), 0.001);
    }

    private static int offlineSales() {
        return OfflineTransactionDataSource.getInstance(RuntimeEnvironment.getApplication()).getTransactionList("1").toBlocking().first().size();
    }
}
