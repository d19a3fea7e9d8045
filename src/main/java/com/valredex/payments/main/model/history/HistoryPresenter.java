/*
 * Connects the history screen to the HistoryInteractor. Each load shows a loading indicator, and
 * the presenter itself is the listener, so the callbacks hide it before they forward the results.
 * It can also return the quantities of an order's variants to local inventory.
 */
package com.valredex.payments.main.model.history;

import android.database.DatabaseUtils;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.products.varaint.VariantDataSource;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.history.OrderedProduct;
import com.valredex.payments.model.history.OrderedVariant;
import com.valredex.payments.model.history.PaymentListModel;

import java.util.List;

public class HistoryPresenter implements IHistoryPresenter, OnPaymentListFetched {
    private IHistoryView iHistoryView;
    private HistoryInteractor interactor;

    public HistoryPresenter(IHistoryView iHistoryView) {
        this.iHistoryView = iHistoryView;
        // The presenter creates and owns its interactor, so none is injected.
        interactor = new HistoryInteractor();
    }

    @Override
    public void loadPaymentListFromDatabase(long startDate, long endDate, String filter) {
        iHistoryView.displayLoading();
        interactor.loadPaymentListFromDataBase(this, startDate, endDate, filter);
    }

    @Override
    public void loadPaymentForPaymentId(String paymentId) {
        iHistoryView.displayLoading();
        interactor.loadPaymentForPaymentId(this, paymentId);
    }

    @Override
    public void loadPaymentListFromServer(long startDate, long endDate) {
        iHistoryView.displayLoading();
        interactor.loadPaymentListFromServer(this, startDate, endDate);
    }

    @Override

    public void paymentsListLoadedSuccessfully(List<PaymentListModel> paymentList, int count, double amount) {
        iHistoryView.hideLoading();
        iHistoryView.paymentsListLoadedSuccessfully(paymentList, count, amount);
    }

    @Override
    public void failedLoadingPaymentsList(String message) {
        iHistoryView.hideLoading();
        iHistoryView.failedLoadingPaymentsList(message);
    }

    /**
     * Does nothing unless inventory is enabled. For each ordered variant it reads the stored
     * inventory, adds the ordered quantity back and writes the result, so 4 in stock plus 2
     * ordered becomes 6. Each variant's read and write are separate calls, with no wrapping
     * transaction in this code.
     */
    public void updateInventory(PaymentListModel order) {
        if (UserSettings.getInstance().isInventoryEnabled()) {
            for (OrderedProduct product : order.getOrder().getProducts()) {
                for (OrderedVariant orderedVariant : product.getVariants()) {
                    VariantDataSource dataSource = VariantDataSource.getInstance(ValredexApplication.getInstance());
                    // Both ids are escaped as SQL string literals before they go into the query.
                    String query = "Select product_inventory FROM product_variant_table"
                            + " WHERE " +
                            "variant_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(orderedVariant.getVariantId())) + " AND product_id"
                            + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(product.getProductId()));

                    double oldQuantity = dataSource.getVariantAvailableQuantityCount(query);
                    double newQuantity = oldQuantity + orderedVariant.getQuantity();

                    // The update is keyed by variant id alone, while the read above also matched
                    // the product id.
                    dataSource.updateInventory(newQuantity, orderedVariant.getVariantId());
                }
            }
        }
    }
}
