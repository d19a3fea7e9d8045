/*
 * Shows one payment's details in a dialog fragment and offers send-receipt, print, sales-return
 * and void actions for it. getInstance packs the payment into the fragment arguments. onCreateView
 * reads it back, fills the header, derives a type label and icon from the payment's transactions,
 * and builds a horizontal transaction list and a vertical order-line list. It then enables or dims
 * the action buttons by payment status and transaction type. A void asks for confirmation and
 * calls the presenter; onPaymentVoidedSuccessfully chains an inventory update, and
 * onUpdateInventory notifies the parent-fragment callback captured in onCreate and dismisses the
 * dialog.
 */
package com.valredex.payments.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.factory.printer.IPrinter;
import com.valredex.payments.factory.printer.PrinterFactory;
import com.valredex.payments.main.model.transaction.ITransactionView;
import com.valredex.payments.main.model.transaction.TransactionPresenter;
import com.valredex.payments.main.view.adapter.OrderDetailsAdapter;
import com.valredex.payments.main.view.adapter.TransactionTypeAdapter;
import com.valredex.payments.model.history.OrderedCustomItem;
import com.valredex.payments.model.history.OrderedProduct;
import com.valredex.payments.model.history.OrderedVariant;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.model.settings.DevicePrinter;
import com.valredex.payments.payments.model.cardTransaction.BijliPayTransactionHelper;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Dialog fragment that acts as the ITransactionView for its own TransactionPresenter, so void
 * progress, success and errors come back to this class as the loading, success and error hooks
 * below.
 */
public class DialogTransactionDetails extends DialogFragment implements ITransactionView {
    private String TAG = getClass().getSimpleName();

    private ProgressView progressView;

    @BindView(R.id.send)
    TextView send;

    @BindView(R.id.voided)
    TextView voided;

    @BindView(R.id.print)
    TextView print;

    @BindView(R.id.salesreturn)
    TextView salesreturn;

    @BindView(R.id.status)
    TextView status;

    @BindView(R.id.customerName)
    TextView customerName;

    @BindView(R.id.txtTime)
    TextView txtTime;

    @BindView(R.id.txtAmount)
    TextView txtAmount;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.txtTransactionID)
    TextView txtTransactionID;

    @BindView(R.id.type)
    TextView type;

    @BindView(R.id.orderDetailsList)
    RecyclerView orderDetailsList;

    @BindView(R.id.imgTransactionType)
    ImageView imgTransactionType;

    @BindView(R.id.customerEmail)
    TextView customerEmail;

    @BindView(R.id.customerMobileNumber)
    TextView customerMobileNumber;

    @BindView(R.id.llPayerName)
    LinearLayout llPayerName;

    @BindView(R.id.textPayerNameValue)
    TextView textPayerNameValue;

    @BindView(R.id.llPayerVA)
    LinearLayout llPayerVA;

    @BindView(R.id.textPayerVAValue)
    TextView textPayerVAValue;

    @BindView(R.id.txtInvoiceNum)
    TextView txtInvoiceNum;

    /**
     * Read from the arguments in onCreateView; every click handler and presenter hook reads it, so
     * none of them can run before the view has been created.
     */
    private PaymentListModel paymentListModel;
    /**
     * Parent fragment captured in onCreate; it is told about a completed void only after the
     * inventory update has also finished.
     */
    private ITransactionDialogCallback callback;
    private OrderDetailsAdapter orderDetailsAdapter;
    private TransactionPresenter presenter;
    private TransactionTypeAdapter transactionTypeAdapter;

    /**
     * Stores the payment as a Parcelable under "paymentListModel", the key onCreateView reads
     * back, so the data survives fragment recreation.
     */
    public static DialogTransactionDetails getInstance(PaymentListModel paymentListModel, int position) {
        DialogTransactionDetails dialogTransactionDetails = new DialogTransactionDetails();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("paymentListModel", paymentListModel);
        dialogTransactionDetails.setArguments(args);
        return dialogTransactionDetails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_detail_dialog, container, false);
        ButterKnife.bind(this, view);
        // The fragment must have been built through getInstance; otherwise getArguments() has no
        // payment to return.
        paymentListModel = getArguments().getParcelable("paymentListModel");
        presenter = new TransactionPresenter(this);

            try {
                // created_at is in seconds, so it is scaled to milliseconds. It is always
                // formatted at a fixed +05:30 offset, whatever the device zone: created_at 0 shows
                // as "01/01/70 05:30".
                Date date = new Date(paymentListModel.getCreated_at() * 1000L);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH);
                sdf1.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                String madeAt = sdf1.format(date);
                txtTime.setText(madeAt);
            } catch (Exception e) {
                e.printStackTrace();
            }

        txtAmount.setText(Utility.doubleToFormattedString(paymentListModel.getPaymentAmount()));

        txtTransactionID.setText("PID " + paymentListModel.getPaymentId());

        // A missing invoice number, and also the literal text "null" in any case, leaves the label
        // with an empty value.
        if (paymentListModel.getInvoiceNumber() == null || paymentListModel.getInvoiceNumber().equalsIgnoreCase("null")) {
            txtInvoiceNum.setText("Invoice Number: ");
        } else {
            txtInvoiceNum.setText("Invoice Number: " + paymentListModel.getInvoiceNumber());
        }


        status.setText(PaymentConstants.PaymentStatus.getNameById(paymentListModel.getPaymentStatusId()));
        // getColorCode returns a colour resource id, not a colour, so it must be resolved through
        // the activity's resources.
        status.setTextColor(getActivity().getResources().getColor(getColorCode(paymentListModel.getPaymentStatusId())));
        Logger.v("ColorCode", "Payment " + getColorCode(paymentListModel.getPaymentStatusId()));
        Logger.v("ColorCode", "Payment ID" + paymentListModel.getPaymentStatusId());
        // A payment with no transactions shows the "no transaction" label. Its icon is the
        // cancelled one only for CANCELLED status; every other status gets the initiated icon.
        if (paymentListModel.getTransactions() == null || paymentListModel.getTransactions().size() == 0) {
            type.setText(ValredexApplication.getInstance().getString(R.string.no_transaction));
            if (paymentListModel.getPaymentStatusId() == PaymentConstants.PaymentStatus.CANCELLED.getPaymentStatusId()) {
                imgTransactionType.setImageResource(R.drawable.icon_history_cancelled);
            } else {
                imgTransactionType.setImageResource(R.drawable.icon_history_initiated);
            }

        } else {
            // Only the first transaction is checked. A StaticQR payment has void and print dimmed
            // here, and any exception from the type lookup is ignored, leaving the buttons as they
            // were.
            try {
                if (PaymentConstants.TransactionType.getTransactionType(paymentListModel.getTransactions().get(0).getTransactionTypeId())
                        == PaymentConstants.TransactionType.StaticQR) {
                    voided.setEnabled(false);
                    voided.setAlpha(0.5f);

                    print.setEnabled(false);
                    print.setAlpha(0.5f);
                }
            } catch (Exception e) {
            }
            // With exactly one transaction, its type, icon and any non-null payer name and payer
            // VA are shown. The payer rows are revealed only here; they stay as the layout defines
            // them for multi-transaction payments.
            if (paymentListModel.getTransactions().size() == 1) {
                type.setText(PaymentConstants.TransactionType.getTransactionType(paymentListModel.getTransactions().get(0).getTransactionTypeId()).getTransactionType());
                {
                    imgTransactionType.setImageResource(PaymentConstants.TransactionType.getTransactionType(paymentListModel.getTransactions().get(0).getTransactionTypeId()).getIcon());
                }

                if (paymentListModel.getTransactions().get(0).getPayerName() != null) {
                    llPayerName.setVisibility(View.VISIBLE);
                    textPayerNameValue.setText(paymentListModel.getTransactions().get(0).getPayerName());
                }
                if (paymentListModel.getTransactions().get(0).getPayerVA() != null) {
                    llPayerVA.setVisibility(View.VISIBLE);
                    textPayerVAValue.setText(paymentListModel.getTransactions().get(0).getPayerVA());
                }

            } else {
                // Several transactions are reduced to one type id, where -2 means a mix that is
                // shown as a split payment.
                int type = getTransactionTypeIdForTransaction(paymentListModel.getTransactions());
                if (type == -2) {
                    this.type.setText(ValredexApplication.getInstance().getString(R.string.split));
                    imgTransactionType.setImageResource(R.drawable.icon_history_split);
                } else {
                    this.type.setText(PaymentConstants.TransactionType.getTransactionType(type).getTransactionType());

                    imgTransactionType.setImageResource(PaymentConstants.TransactionType.getTransactionType(type).getIcon());
                }
            }
        }

        // When the transactions list is null, the size() call throws; the catch below logs it and
        // no transaction or order lists are built.
        try {
            if (paymentListModel.getTransactions().size() != 0) {
                transactionTypeAdapter = new TransactionTypeAdapter(getActivity(), paymentListModel.getTransactions());
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(transactionTypeAdapter);

                List<OrderDetailsAdapter.OrderDetailsAbstract> orderDetailsAbstracts = new ArrayList<>();
                // Custom items and product variants are merged into one flat list, custom items
                // first. Each variant becomes its own line.
                for (OrderedCustomItem item : paymentListModel.getOrder().getCustomItems()) {
                    orderDetailsAbstracts.add(new OrderDetailsAdapter.OrderDetailsAbstract(
                            item.getQuantity()
                            , item.getName()
                            , item.getUnitPrice()
                            , item.getDiscount()
                            , item.getDiscountType()
                            , item.getDiscountEntered()));
                }

                for (OrderedProduct product : paymentListModel.getOrder().getProducts()) {
                    for (OrderedVariant variant : product.getVariants()) {
                        // A variant with a name is appended directly to the product display name,
                        // with no separator; an unnamed variant uses the product name alone.
                        if (variant.getName() == null) {
                            orderDetailsAbstracts.add(new OrderDetailsAdapter.OrderDetailsAbstract(
                                    variant.getQuantity()
                                    , product.getProductDisplayName()
                                    , variant.getUnitPrice()
                                    , variant.getDiscount()
                                    , variant.getDiscountType()
                                    , variant.getDiscountEntered()));
                        } else {
                            orderDetailsAbstracts.add(new OrderDetailsAdapter.OrderDetailsAbstract(
                                    variant.getQuantity()
                                    , product.getProductDisplayName() + variant.getName()
                                    , variant.getUnitPrice()
                                    , variant.getDiscount()
                                    , variant.getDiscountType()
                                    , variant.getDiscountEntered()));
                        }
                    }
                }

                orderDetailsAdapter = new OrderDetailsAdapter(orderDetailsAbstracts, paymentListModel);
                orderDetailsList.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManagerList = new LinearLayoutManager(getActivity());
                orderDetailsList.setLayoutManager(linearLayoutManagerList);
                orderDetailsList.setAdapter(orderDetailsAdapter);
            } else {
                Logger.w("TransactionList", "size = 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("TransactionList catch", "null");
        }

        // Void and print stay usable only for APPROVED, DEPOSITED and DEPOSIT_QUEUE. This block
        // can only disable, so an earlier StaticQR dimming is never undone.
        if (paymentListModel.getPaymentStatusId() != PaymentConstants.PaymentStatus.APPROVED.getPaymentStatusId() && paymentListModel.getPaymentStatusId() != PaymentConstants.PaymentStatus.DEPOSITED.getPaymentStatusId() && paymentListModel.getPaymentStatusId() != PaymentConstants.PaymentStatus.DEPOSIT_QUEUE.getPaymentStatusId()) {
            voided.setEnabled(false);
            voided.setAlpha(0.5f);
            print.setEnabled(false);
            print.setAlpha(0.5f);
        }

        // Send also allows VOIDED, so a receipt can still be sent after voiding. Unlike void and
        // print, it is explicitly re-enabled in the else branch.
        if (paymentListModel.getPaymentStatusId() != PaymentConstants.PaymentStatus.APPROVED.getPaymentStatusId() && paymentListModel.getPaymentStatusId() != PaymentConstants.PaymentStatus.VOIDED.getPaymentStatusId() && paymentListModel.getPaymentStatusId() != PaymentConstants.PaymentStatus.DEPOSITED.getPaymentStatusId() && paymentListModel.getPaymentStatusId() != PaymentConstants.PaymentStatus.DEPOSIT_QUEUE.getPaymentStatusId()) {
            send.setAlpha(0.5f);
            send.setEnabled(false);
        } else {
            send.setAlpha(1f);
            send.setEnabled(true);
        }


        // wallet and QR based payments cannot be voided from here
        for (int i = 0; paymentListModel.getTransactions() != null && i < paymentListModel.getTransactions().size(); i++) {
            // A single matching transaction anywhere in the list is enough to block voiding, even
            // in a split payment. Print is left as set above.
            if (paymentListModel.getTransactions().get(i).getTransactionTypeId()
                    == PaymentConstants.TransactionType.POCKETS.getTransactionTypeId()
                    || paymentListModel.getTransactions().get(i).getTransactionTypeId()
                    == PaymentConstants.TransactionType.UPI.getTransactionTypeId()
                    || paymentListModel.getTransactions().get(i).getTransactionTypeId()
                    == PaymentConstants.TransactionType.UPI_QR.getTransactionTypeId()
                    || paymentListModel.getTransactions().get(i).getTransactionTypeId()
                    == PaymentConstants.TransactionType.BHARAT_QR.getTransactionTypeId()
                    || paymentListModel.getTransactions().get(i).getTransactionTypeId()
                    == PaymentConstants.TransactionType.MOBIKWIK.getTransactionTypeId()
                    || paymentListModel.getTransactions().get(i).getTransactionTypeId()
                    == PaymentConstants.TransactionType.OLA.getTransactionTypeId()){
                voided.setEnabled(false);
                voided.setAlpha(0.5f);
            }
        }

        return view;
    }


    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);

        try {
            // getDialog() is null when the fragment is not shown as a dialog; the catch absorbs
            // that so the view still appears, just without the window animation.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the single transaction type of the payment, or -2 when it is a split payment.
     */
    private int getTransactionTypeIdForTransaction(List<Transaction> transactions) {
        // Type ids are sorted into approved, refunded and other buckets. Approved wins over
        // refunded, which wins over the rest. For example, one approved card plus one failed UPI
        // returns the card type, two approved returns -2, and no approved but one refunded returns
        // the refunded type.
        List<Integer> successTransactions = new ArrayList<>();
        List<Integer> otherTransactios = new ArrayList<>();
        List<Integer> refundTransactions = new ArrayList<>();
        for (Transaction transaction : transactions) {
            if (transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
                successTransactions.add(transaction.getTransactionTypeId());
            } else if (transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.REFUNDED.getTransactionStatusId()) {
                refundTransactions.add(transaction.getTransactionTypeId());
            } else {
                otherTransactios.add(transaction.getTransactionTypeId());
            }
        }
        if (successTransactions.size() == 1) {
            return successTransactions.get(0);
        } else if (successTransactions.size() > 1) {
            return -2;
        }

        if (refundTransactions.size() > 1) {
            return -2;
        } else if (refundTransactions.size() == 1) {
            return refundTransactions.get(0);
        }

        // The set holds the distinct types among the other transactions. Exactly one distinct
        // type, such as two failed card attempts, returns that type. None, as with an empty list,
        // or several distinct types returns -2.
        Set<Integer> duplicates = findDuplicates(otherTransactios);
        if (duplicates.size() == 1) {
            return otherTransactios.get(0);
        }
        return -2;
    }

    /**
     * Returns every distinct value in the list, not only the repeated ones; a HashSet keeps one
     * copy of each.
     */
    private Set<Integer> findDuplicates(List<Integer> listContainingDuplicates) {
        final Set<Integer> set1 = new HashSet<>();
        for (Integer yourInt : listContainingDuplicates) {
            set1.add(yourInt);

        }

        return set1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is kept across configuration changes, which is why onDestroyView clears the
        // dismiss message.
        setRetainInstance(true);

        try {
            // The host must be a parent fragment implementing ITransactionDialogCallback; any
            // other parent type fails here with a ClassCastException.
            callback = (ITransactionDialogCallback) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog's content is set, so it is
        // done as soon as the dialog exists. The transparent background lets the layout's own
        // shape show.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The width is forced to 90% of the screen while the height wraps the content: a
            // 1080-pixel-wide screen gives a 972-pixel dialog.
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;


            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);

            int screenWidth = size.x;
            int screenHeight = size.y;

            Logger.v("TAG", "WIDTH IS :" + screenWidth);
            Logger.v("TAG", "HEIGHT IS :" + screenHeight);

            dialog.getWindow().setLayout((int) (screenWidth * 0.9), height);


            // These reduced sizes, 990 for a 1080 width, are only logged and never applied to the
            // window.
            Logger.v("TAG", "WIDTH IS :" + (screenWidth - screenWidth / 12));
            Logger.v("TAG", "HEIGHT IS :" + (screenHeight - screenHeight / 10));
        }
    }

    @Override
    public void onDestroyView() {
        // Without this, a retained dialog fragment is dismissed when its view is destroyed on
        // rotation. Clearing the dismiss message keeps it open.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @OnClick(R.id.send)
    public void openDialog() {
        // Only the payment id is handed on; the receipt dialog works from that id alone.
        DialogTransactionSendReceipt dialogTransactionSendReceipt = DialogTransactionSendReceipt.newInstance(paymentListModel.getPaymentId());
        dialogTransactionSendReceipt.show(getFragmentManager(), "dialogTransactionSendReceipt");
    }

    @OnClick(R.id.salesreturn)
    public void salesReturn() {

        // Passes the text currently shown in the time field to the sales-return dialog under the
        // TotalAmount name, or an empty string when that text is null.
        String TotalAmount = "";
        if (txtTime.getText() != null) {
            TotalAmount = txtTime.getText().toString();
        }

        DialogSalesReturn dialogSaleReturns = DialogSalesReturn.getInstance(paymentListModel, TotalAmount);
        dialogSaleReturns.show(getFragmentManager(), "DialogSalesReturn");
    }

    @OnClick(R.id.print)
    public void printReceipt() {
        // Saved printers are a JSON list under "DevicePrinter" in the "Device" preferences. A
        // missing entry, or one that fails to parse, leaves the list empty and shows the "no
        // printer" toast.
        SharedPreferences sharedPref = ValredexApplication.getInstance().getSharedPreferences("Device", Context.MODE_PRIVATE);
        String jsonList = sharedPref.getString("DevicePrinter", "");
        ArrayList<DevicePrinter> printersDeviceList = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonList)) {
            try {
                printersDeviceList = new Gson().fromJson(jsonList, new TypeToken<List<DevicePrinter>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (printersDeviceList.size() == 0) {
            Utility.showToast(getActivity(), getActivity().getString(R.string.no_printer_added));
        } else {
            // Only the first saved printer is used. Bold output is chosen when its model name
            // contains "MP80", and the receipt width comes from its paper size.
            IPrinter iPrinter = PrinterFactory.getPrintDetails("Bluetooth");
            boolean bold;
            bold = printersDeviceList.get(0).getPrinterModel().contains("MP80");
            iPrinter.setWidthOfReceipt(printersDeviceList.get(0).getPaperSize());
            iPrinter.print(printersDeviceList.get(0).getPrinterMacAddress(), paymentListModel, true, bold);
        }


    }

    @OnClick(R.id.close)
    public void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.voided)
    public void voidPayment() {
        // The confirm dialog reports the chosen button as a status, and only status 1 goes on to
        // void.
        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance(
                getActivity().getString(R.string.confirm_void_transaction)
                , getActivity().getString(R.string.cancel)
                , getActivity().getString(R.string.void_)
                , "#FF3E02");
        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int status) {
                if (status == 1) {
                    // When the first transaction is a BijliPay card or cash-at-POS, the BijliPay
                    // SDK is initialised before the presenter's void request.
                    if (paymentListModel.getTransactions().get(0).getTransactionTypeId()==PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId()||paymentListModel.getTransactions().get(0).getTransactionTypeId() == PaymentConstants.TransactionType.CASH_AT_POS.getTransactionTypeId()){
                        BijliPayTransactionHelper.initialiseSDK(ValredexApplication.getInstance());
                    }
                    presenter.voidTransaction(paymentListModel);
                }
            }
        });
        dialogFragmentConfirm.show(getFragmentManager(), "dialogFragmentConfirm");
    }

    @Override
    public void onPaymentVoidedSuccessfully() {
        presenter.updateInventory(paymentListModel);
    }

    @Override
    public void onUpdateInventory() {
        // The parent is notified first, then the success toast is shown if the application
        // instance exists, and the dialog closes last.
        callback.onPaymentVoided();
        if (ValredexApplication.getInstance() != null) {
            Utility.showToast(getActivity(), ValredexApplication.getInstance().getString(R.string.transaction_voided_success));
        }
        dismiss();
    }

    @Override
    public void onError(String error) {
        Utility.showToast(getActivity(), error);
    }

    @Override
    public void showLoading() {
        // The spinner is created only while attached to an activity, and it cannot be cancelled by
        // the user. A void is the only flow here that shows it, hence its label.
        if (getActivity() != null) {
            progressView = ProgressView.create(getActivity()).setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                    .setLabel(getActivity().getString(R.string.voiding_a_transaction))
                    .setDimAmount(0.5f)
                    .setCancellable(false);
            progressView.show();
        }

    }

    @Override
    public void hideLoading() {
        // Safe to call when nothing was shown, as when showLoading ran while detached.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }

    }

    /**
     * Implemented by the parent fragment to hear that a payment was voided and its inventory
     * updated.
     */
    public interface ITransactionDialogCallback {
        void onPaymentVoided();
    }

    /**
     * Maps a payment status id to a colour resource. Ids 2 and 9 share the in-process colour, and
     * 7 or any other unlisted id falls to the refunded colour: id 4 gives status_approved, id 7
     * gives status_refunded.
     */
    private int getColorCode(int paymentStatusId) {
        int colorCode=0;
        switch (paymentStatusId) {
            case 1:
                colorCode=R.color.status_initiated;
                break;
            case 2:
                colorCode=R.color.status_in_process;
                break;
            case 3:
                colorCode=R.color.status_pending;
                break;
            case 4:
                colorCode=R.color.status_approved;
                break;
            case 5:
                colorCode=R.color.status_deposited;
                break;
            case 6:
                colorCode=R.color.status_failed;
                break;
            case 8:
                colorCode=R.color.status_voided;
                break;
            case 9:
                colorCode=R.color.status_in_process;
                break;
            case 10:
                colorCode=R.color.status_cancelled;
                break;
            case 11:
                colorCode=R.color.status_deposited_queue;
                break;
            default:
                colorCode=R.color.status_refunded;
        }
        return colorCode;
    }
}
