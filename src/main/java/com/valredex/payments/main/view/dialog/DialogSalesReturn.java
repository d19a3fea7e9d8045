/*
 * Shows one past payment, with its time, its payment id and an icon for its transaction type, plus
 * a list of the ordered custom items and product variants so the user can raise a credit note for
 * them. getInstance packs the PaymentListModel and the date string into the arguments.
 * onCreateView reads them back, creates the SalesReturnPresenter, fills the header, picks the icon
 * and builds the list. The credit note button hands control to the presenter, which can pull the
 * request through getSalesReturnRequest and report back through the loading, success and error
 * methods of ISalesReturnDialogView. The dialog is 90% of the screen width and is kept across
 * configuration changes.
 */
package com.valredex.payments.main.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.model.salesreturn.ISalesReturnDialogView;
import com.valredex.payments.main.model.salesreturn.SalesReturnPresenter;
import com.valredex.payments.main.view.adapter.SalesReturnAdapter;
import com.valredex.payments.model.SalesReturnRequest;
import com.valredex.payments.model.history.OrderedCustomItem;
import com.valredex.payments.model.history.OrderedProduct;
import com.valredex.payments.model.history.OrderedVariant;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DialogSalesReturn extends DialogFragment implements ISalesReturnDialogView {

    public static final String TAG = "DialogSalesReturn";

    /**
     * Spacing passed to VerticalSpaceItemDecoration between rows of the item list.
     */
    private static final int VERTICAL_ITEM_SPACE = 20;

    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtTransactionID)
    TextView txtTransactionID;
    @BindView(R.id.imgTransactionType)
    ImageView imgTransactionType;
    @BindView(R.id.recycler_sales_view)
    RecyclerView recycler_sales_view;


    private SalesReturnPresenter presenter;
    private PaymentListModel paymentListModel;
    /**
     * Bundle key for the date string, shared by getInstance and onCreateView.
     */
    private static String Date = "Date";
    private String date;
    /**
     * The adapter and the request are both created only in initData, and only when the payment has
     * transactions and an order. creditNote does nothing while either is null.
     */
    private SalesReturnAdapter salesreturnadapter;
    private SalesReturnRequest salesReturnList;
    private ProgressView progressView;

    public DialogSalesReturn() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DialogSalesReturn.
     */
    public static DialogSalesReturn getInstance(PaymentListModel paymentListModel, String date) {
        // The model travels as a Parcelable in the arguments, and onCreateView reads it back from
        // the bundle.
        DialogSalesReturn dialogRefund = new DialogSalesReturn();
        final Bundle args = new Bundle();
        args.putParcelable("paymentListModel", paymentListModel);
        args.putString(Date, date);
        dialogRefund.setArguments(args);
        return dialogRefund;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        if (dialog != null) {
            final Display display = getActivity().getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);

            final int width = size.x;
            final int height = size.y;

            // The width is 90% of the display, truncated to an int: a screen 1080 pixels wide
            // gives 972. The height follows the content.
            dialog.getWindow().setLayout((int) (width * 0.90), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sales_return_dialog, container, false);
        ButterKnife.bind(this, view);
        // Requires arguments built by getInstance with a non-null model, because the payment id
        // and the icon lookup below read the model without a null check. A missing date key falls
        // back to an empty string.
        if (getArguments() != null) {
            paymentListModel = getArguments().getParcelable("paymentListModel");
            date = getArguments().getString(Date, "");
        }
        presenter = new SalesReturnPresenter(this);
        txtTime.setText(date);
        // Shown as "PID " followed by the id, so id 1234 gives "PID 1234".
        txtTransactionID.setText("PID " + paymentListModel.getPaymentId());
        setTransactionType();
        initData();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Sets the window animation style. Any exception is printed, and the window keeps its
            // default animations.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @OnClick(R.id.btnCreditNote)
    public void creditNote() {
        // Without an order or transactions there is no request or adapter, so the tap is ignored.
        if (salesReturnList == null || salesreturnadapter == null) {
            return;
        }
        presenter.processalesReturn();
    }


    /**
     * Rows are built only when the model exists, has at least one transaction and has an order.
     * Custom items come first, each with an empty SKU, an empty variant id and the last flag true.
     * Product variants follow, with their SKU, their variant id and false.
     */
    private void initData() {
        if (paymentListModel != null) {
            if (paymentListModel.getTransactions() != null && paymentListModel.getTransactions().size() > 0) {
                if (paymentListModel.getOrder() != null) {
                    List<SalesReturnAdapter.OrderDetailsAbstract> orderDetailsAbstractList = new ArrayList<>();
                    if (paymentListModel.getOrder().getCustomItems() != null && paymentListModel.getOrder().getCustomItems().size() > 0) {
                        for (OrderedCustomItem orderCustomItem : paymentListModel.getOrder().getCustomItems()) {
                            orderDetailsAbstractList.add(new SalesReturnAdapter.OrderDetailsAbstract(orderCustomItem.getQuantity(), orderCustomItem.getName(),
                                    orderCustomItem.getUnitPrice(), orderCustomItem.getDiscount(), orderCustomItem.getDiscountType(), orderCustomItem.getDiscountEntered(), "", "", true));

                        }
                    }

                    if (paymentListModel.getOrder().getProducts() != null && paymentListModel.getOrder().getProducts().size() > 0) {
                        for (OrderedProduct orderProduct : paymentListModel.getOrder().getProducts()) {
                            // Each product's variant list is iterated without a null check, so
                            // every product must carry a non-null list.
                            for (OrderedVariant orderVariant : orderProduct.getVariants()) {
                                // A variant without a name shows only the product name. Otherwise
                                // the two are joined with no separator, so "Shirt" and "Large"
                                // give "ShirtLarge".
                                if (orderVariant.getName() == null)
                                    orderDetailsAbstractList.add(new SalesReturnAdapter.OrderDetailsAbstract(orderVariant.getQuantity(), orderProduct.getProductDisplayName(),
                                            orderVariant.getUnitPrice(), orderVariant.getDiscount(), orderVariant.getDiscountType(), orderVariant.getDiscountEntered(), orderVariant.getSku(), orderVariant.getVariantId(), false));
                                else
                                    orderDetailsAbstractList.add(new SalesReturnAdapter.OrderDetailsAbstract(orderVariant.getQuantity(), orderProduct.getProductDisplayName()+orderVariant.getName(),
                                            orderVariant.getUnitPrice(), orderVariant.getDiscount(), orderVariant.getDiscountType(), orderVariant.getDiscountEntered(), orderVariant.getSku(), orderVariant.getVariantId(), false));

                            }
                        }
                    }

                    // The request starts with only the order id; getSalesReturnRequest fills in
                    // the selected products later.
                    salesReturnList = new SalesReturnRequest();
                    salesReturnList.setOrderId(paymentListModel.getOrderId());

                    setSalesReturnAdapter(orderDetailsAbstractList);
                }
            }
        }
    }

    /**
     * Called once per created view, from initData. The adapter also receives the whole order
     * alongside the rows.
     */
    private void setSalesReturnAdapter(List<SalesReturnAdapter.OrderDetailsAbstract> orderedProductVariantList) {
        salesreturnadapter = new SalesReturnAdapter(orderedProductVariantList, paymentListModel.getOrder());
        recycler_sales_view.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recycler_sales_view.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_sales_view.setLayoutManager(mLayoutManager);
        recycler_sales_view.setAdapter(salesreturnadapter);
    }


    /**
     * Set transaction type icon with respect to transactions list.
     */
    private void setTransactionType() {
        // With no transactions, the icon follows the payment status. With one transaction, it
        // shows that transaction's type whatever its status. With several, it shows the type
        // chosen by getTransactionTypeIdForTransaction, or the split icon.
        if (paymentListModel.getTransactions() != null && paymentListModel.getTransactions().size() != 0) {
            if (paymentListModel.getTransactions().size() == 1) {
                imgTransactionType.setImageResource(PaymentConstants.TransactionType.getTransactionType(paymentListModel.getTransactions().get(0).getTransactionTypeId()).getIcon());

            } else {
                int transactionType = getTransactionTypeIdForTransaction(paymentListModel.getTransactions());
                // -2 marks a split payment
                if (transactionType == -2) {
                    imgTransactionType.setImageResource(R.drawable.icon_history_split);
                } else {
                    imgTransactionType.setImageResource(PaymentConstants.TransactionType.getTransactionType(transactionType).getIcon());
                }
            }


        } else {
            // Any status other than cancelled shows the initiated icon.
            if (paymentListModel.getPaymentStatusId() == (PaymentConstants.PaymentStatus.CANCELLED.getPaymentStatusId())) {
                imgTransactionType.setImageResource(R.drawable.icon_history_cancelled);
            } else {
                imgTransactionType.setImageResource(R.drawable.icon_history_initiated);
            }
        }
    }

    /**
     * Returns the type of the only approved transaction; with more than one approved, -2 (split).
     * With none approved, the type of the only refunded transaction, or -2 if several were refunded.
     * Otherwise the type shared by all remaining transactions, or -2 if their types differ.
     */
    private int getTransactionTypeIdForTransaction(List<Transaction> transactions) {
        ArrayList<Integer> approved = new ArrayList<>();
        ArrayList<Integer> others = new ArrayList<>();
        ArrayList<Integer> refunded = new ArrayList<>();
        // Each transaction goes into exactly one group by its status, and only its type id is
        // kept.
        for (Transaction transaction : transactions) {
            if (transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
                approved.add(transaction.getTransactionTypeId());
            } else if (transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.REFUNDED.getTransactionStatusId()) {
                refunded.add(transaction.getTransactionTypeId());
            } else {
                others.add(transaction.getTransactionTypeId());
            }
        }
        // Example: an approved transaction of type 4 plus one of type 7 with another status
        // returns 4. Two approved transactions return -2 whatever their types.
        if (approved.size() == 1) {
            return approved.get(0);
        } else if (approved.size() > 1) {
            return -2;
        } else {
            if (refunded.size() > 1) {
                return -2;
            }
            if (refunded.size() == 1) {
                return refunded.get(0);
            }

            // This is reached only when no transaction is approved or refunded, so others holds
            // every transaction. Because this method is called only with two or more transactions,
            // others has at least two entries. Types [3, 3] give one distinct value and return 3;
            // types [3, 5] give two and return -2.
            if (findDuplicates(others).size() == 1) {
                return others.get(0);
            }
            return -2;
        }
    }

    /**
     * Collects the distinct values of the list; a result of size 1 means every element is equal.
     */
    private Set<Integer> findDuplicates(List<Integer> listContainingDuplicates) {
        return new HashSet<>(listContainingDuplicates);
    }


    @OnClick(R.id.imgClose)
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void showLoading() {
        // A spinner that cannot be cancelled, with the screen dimmed by half. The reference is
        // kept so hideLoading can close it.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Voiding a transaction...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no spinner was created or when it is already closed.
        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }

    /**
     * The order of this sale with the products and quantities ticked in the list.
     */
    @Override
    public SalesReturnRequest getSalesReturnRequest() {
        // Requires that initData created the request and the adapter, which creditNote checks
        // before calling the presenter. Each call replaces the products with the adapter's current
        // selection.
        salesReturnList.setProducts(salesreturnadapter.getProdcutsSalesReturnsList());
        return salesReturnList;
    }

    @Override
    public void onSalesReturnSuccessful() {
        Utility.showToast(getActivity(), getString(R.string.credit_note_created));
        // The dialog closes only after the success message is shown.
        dismiss();
    }

    @Override
    public void onError(String error) {
        // The dialog stays open after an error, so the user can try again.
        Utility.showToast(getActivity(), error);
    }


    @Override
    public void onDestroyView() {
        // keeps the retained dialog from being dismissed along with its view
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
