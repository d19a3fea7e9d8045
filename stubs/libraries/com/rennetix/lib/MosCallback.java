// Stand-in for the card reader SDK's MosCallback (library not served): a reader with no card attached that approves each sale it is given.
// It keeps its sales in memory for the process, so the metadata of a sale (by the caller's reference) and its void (by the reader's id) find it.
// Results come on the main thread, after the sleep time; reason code "NA" means no error.
package com.rennetix.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MosCallback {

    private static final Map<String, Sale> SALES_BY_REFERENCE = new HashMap<>();
    private static int lastSaleNumber;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String username;
    private String password;
    private TransactionResult transactionResult;
    private String transactionType = "sale";
    private long sleepTime;

    private static class Sale {
        String transactionId;
        JSONObject data;
        boolean voided;
    }

    public MosCallback(Context context) {
    }

    public void initialise(String username, String password, TransactionResult transactionResult) {
        this.username = username;
        this.password = password;
        this.transactionResult = transactionResult;
    }

    /** The stand-in reader takes no signature, so the view is left as it is. */
    public void initializeSignatureView(FrameLayout signatureView, String penColor, String backgroundColor) {
    }

    public void initialiseFields(String transactionType, String mobileNumber, String appKey, boolean sendReceipt, String email,
                                 String accountNumber, String description, String date, String tip) {
        this.transactionType = transactionType;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void processTransaction(String reference, double amount, double otherAmount, String description, Currency currency) {
        if (!loggedIn()) {
            return;
        }
        Sale sale = new Sale();
        synchronized (SALES_BY_REFERENCE) {
            lastSaleNumber++;
            sale.transactionId = String.format(Locale.US, "MOS%08d", lastSaleNumber);
            Date now = new Date();
            sale.data = new JSONObject();
            try {
                sale.data.put("transactionType", transactionType);
                sale.data.put("amount", String.format(Locale.US, "%.2f", amount + otherAmount));
                sale.data.put("currency", currency.name());
                sale.data.put("approvalCode", String.format(Locale.US, "%06d", lastSaleNumber));
                sale.data.put("retrievalReferenceNumber", String.format(Locale.US, "%012d", lastSaleNumber));
                sale.data.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(now));
                sale.data.put("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            SALES_BY_REFERENCE.put(reference, sale);
        }
        command("Processing transaction");
        result(new ResultData(true, "NA", "Transaction approved", sale.data.toString(), sale.transactionId));
    }

    public void getMetaData(String reference) {
        if (!loggedIn()) {
            return;
        }
        Sale sale;
        synchronized (SALES_BY_REFERENCE) {
            sale = SALES_BY_REFERENCE.get(reference);
        }
        if (sale == null) {
            result(new ResultData(false, "E404", "Transaction not found", "null", ""));
        } else {
            result(new ResultData(true, "NA", "Transaction found", sale.data.toString(), sale.transactionId));
        }
    }

    public void doVoid(String transactionId) {
        if (!loggedIn()) {
            return;
        }
        Sale found = null;
        synchronized (SALES_BY_REFERENCE) {
            for (Sale sale : SALES_BY_REFERENCE.values()) {
                if (sale.transactionId.equals(transactionId)) {
                    found = sale;
                }
            }
            if (found != null && !found.voided) {
                found.voided = true;
                result(new ResultData(true, "NA", "Transaction voided", found.data.toString(), found.transactionId));
                return;
            }
        }
        result(new ResultData(false, found == null ? "E404" : "E409",
                found == null ? "Transaction not found" : "Transaction already voided", "null", transactionId));
    }

    private boolean loggedIn() {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            result(new ResultData(false, "E401", "Invalid username or password", "null", ""));
            return false;
        }
        return true;
    }

    private void command(final String command) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                transactionResult.onCommand(command);
            }
        }, sleepTime);
    }

    private void result(final ResultData resultData) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                transactionResult.onResult(resultData);
            }
        }, sleepTime);
    }
}
