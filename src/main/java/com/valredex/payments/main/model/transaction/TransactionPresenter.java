/*
 * Connects the void and inventory screens to the work behind them. voidTransaction shows loading
 * and hands itself to the interactor as listener. Both listener callbacks hide loading before
 * passing the outcome on. updateInventory restores stock for the ordered variants, and it reports
 * completion to the view whether or not inventory tracking is on.
 */
package com.valredex.payments.main.model.transaction;

import android.database.DatabaseUtils;
import android.os.AsyncTask;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.products.varaint.VariantDataSource;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.history.OrderedProduct;
import com.valredex.payments.model.history.OrderedVariant;
import com.valredex.payments.model.history.PaymentListModel;

public class TransactionPresenter implements ITransactionPresenter, ITransactionListener {

    private ITransactionView view;
    private TransactionInteractor interactor;

    public TransactionPresenter(ITransactionView view) {
        this.view = view;
        interactor = new TransactionInteractor();
    }

    @Override
    public void onPaymentVoidedSuccessfully() {
        view.hideLoading();
        view.onPaymentVoidedSuccessfully();
    }

    @Override
    public void onError(String error) {
        view.hideLoading();
        view.onError(error);
    }

    @Override
    public void printTransactionDetails(PaymentListModel paymentListModel) {
        interactor.printTransactionDetails(paymentListModel);
    }

    @Override
    public void voidTransaction(PaymentListModel paymentListModel) {
        view.showLoading();
        interactor.voidTransaction(this, paymentListModel);
    }

    public void updateInventory(PaymentListModel paymentListModel){
        // When inventory is off, nothing is written, and the view is told right away so its flow
        // continues the same way.
        if(UserSettings.getInstance().isInventoryEnabled()) {
            new UpdateInventoryAsync(paymentListModel).execute();
        }
        else {
            view.onUpdateInventory();
        }
    }

    /**
     * Inner class, so it reaches the presenter's view when finished; doInBackground runs off the
     * main thread and onPostExecute runs on it.
     */
    private class UpdateInventoryAsync extends AsyncTask<Void, Void, Void>{

        private PaymentListModel paymentListModel;

        private UpdateInventoryAsync(PaymentListModel paymentListModel) {
            this.paymentListModel = paymentListModel;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for(OrderedProduct orderedProduct : paymentListModel.getOrder().getProducts()){
                for(OrderedVariant orderedVariant : orderedProduct.getVariants()) {
                    VariantDataSource mVariantDataSource = VariantDataSource.getInstance(ValredexApplication.getInstance());
                    // The ids are escaped as SQL literals before being joined into the query that
                    // reads the current stock of this variant of this product.
                    double totalQuantity = mVariantDataSource.getVariantAvailableQuantityCount("Select product_inventory FROM product_variant_table WHERE variant_id = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(orderedVariant.getVariantId()))
                            + " AND product_id = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(orderedProduct.getProductId())));
                    // Adds the ordered quantity back; for example, a stock of 3 with 2 ordered
                    // becomes 5.
                    totalQuantity += orderedVariant.getQuantity();
                    // The write is keyed by variant id alone, while the read above also matched
                    // product id.
                    mVariantDataSource.updateInventory(totalQuantity, orderedVariant.getVariantId());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Called after every variant has been written, so the view sees one completion for the
            // whole order.
            view.onUpdateInventory();
        }
    }


}
