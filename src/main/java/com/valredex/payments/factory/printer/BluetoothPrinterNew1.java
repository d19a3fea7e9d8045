/*
 * Builds a text receipt for one payment and streams it, as raw text bytes and ESC control
 * sequences, to a Bluetooth printer through one shared SimpleBluetooth connection. print connects,
 * then after two seconds sends the header, item lines with totals, the paid-by transactions and
 * the footer, in that order, and closes the connection twelve seconds after the call. All layout
 * is counted in character columns of widthOfReceipt, and setWidthOfReceipt changes the name-wrap
 * widths and the logo width with it, so it must be called before print for the wider layout. Each
 * helper writes straight to the connection, so the order of calls is the order the printer
 * receives bytes.
 */
package com.valredex.payments.factory.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.bluetooth.classes.SimpleBluetooth;
import com.valredex.payments.bluetooth.utils.SimpleBluetoothListener;
import com.valredex.payments.model.CustomField;
import com.valredex.payments.model.cart.CartTax;
import com.valredex.payments.model.history.OrderedCustomItem;
import com.valredex.payments.model.history.OrderedProduct;
import com.valredex.payments.model.history.OrderedVariant;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.utility.DeviceUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mmsl.GetPrintableImage.GetPrintableImage;

class BluetoothPrinterNew1 implements IPrinter {
    /**
     * Print-mode bytes sent with ESC !; both start at 0 and keep their value between calls on the
     * same instance.
     */
    byte boldTextFormat;
    byte normalTextFormat;
    private String TAG = getClass().getSimpleName();
    /**
     * Characters per receipt line; every padding, wrap and alignment count below is computed
     * against it.
     */
    private int widthOfReceipt = 32;
    /**
     * Dot width of the printable area, used only to center the logo.
     */
    private int imageSize = 384;
    /**
     * Wrap width for item names: 16 until setWidthOfReceipt runs, which then sets 13 or 29.
     */
    private int maxCharInProductName = 16;
    /**
     * Chunk width for the customer name; the label plus one chunk fills a line (13 + 19 = 32, 13 +
     * 35 = 48).
     */
    private int maxCharInCustomerName = 19;
    /**
     * One connection shared by all output helpers; its listener only logs received data and
     * connected devices.
     */
    private SimpleBluetooth simpleBluetooth = new SimpleBluetooth(ValredexApplication.getInstance(), new SimpleBluetoothListener() {
        @Override
        public void onBluetoothDataReceived(byte[] bytes, String data) {
            super.onBluetoothDataReceived(bytes, data);
            System.out.println("onBluetoothDataReceived in BluetoothPrinter--" + data);
        }
        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            super.onDeviceConnected(device);
            System.out.println("onDeviceConnected in BluetoothPrinter--" + device);
        }
    });

    /**
     * Sets up the Bluetooth helper once per instance; no device is connected until print or
     * connect is called.
     */
    BluetoothPrinterNew1() {
        simpleBluetooth.initializeSimpleBluetooth();
    }

    @Override
    public void setWidthOfReceipt(int value) {
        this.widthOfReceipt = value;
        if (value == 32) {
            this.maxCharInProductName = 13;
            this.imageSize = 384;
            this.maxCharInCustomerName = 19;
        } else {
            this.maxCharInProductName = 29;
            this.imageSize = 576;
            this.maxCharInCustomerName = 35;
        }
    }

    @Override
    public void print(String printerAddress, PaymentListModel paymentListModel, boolean isCopy, boolean isM80Printer) {
        if (simpleBluetooth.getBluetoothUtility().checkIfEnabled()) {
            simpleBluetooth.connectToBluetoothDevice(printerAddress);
            // Give the connection time to come up before sending the receipt
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        // A customer with a first name but no last name prints the first name
                        // only.
                        String completeCustomerName = "";
                        if (paymentListModel.getOrder() != null && paymentListModel.getOrder().getCustomer() != null && paymentListModel.getOrder().getCustomer().getFirstName() != null) {
                            completeCustomerName = paymentListModel.getOrder().getCustomer().getFirstName() + " " + (paymentListModel.getOrder().getCustomer().getLastName() != null ? paymentListModel.getOrder().getCustomer().getLastName() : "");
                        }
                        // Each section writes directly to the printer, so if a later section
                        // throws, the bytes already sent stay printed and the rest is skipped.
                        printHeader(paymentListModel, isCopy, completeCustomerName);
                        printItemDetails(paymentListModel);
                        printTransactionDetails(paymentListModel.getTransactions());
                        printFooter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000L);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    simpleBluetooth.getBluetoothUtility().closeConnections();
                }
            }, 12000L);
        }

    }

    /**
     * Reads the "printer" preferences for the logo switch, business name and GSTIN, and the
     * signed-in user's store address, then prints date, ids, customer, custom fields and the bill
     * label.
     */
    private void printHeader(PaymentListModel paymentListModel, boolean isCopy, String completeCustomerName) {
        SharedPreferences pref = ValredexApplication.getInstance().getSharedPreferences("printer", Context.MODE_PRIVATE);

        if (!pref.getBoolean("disable_logo", false)) {
            // The logo is read from the app's data directory; if decodeFile returns null,
            // printImage fails on getWidth inside its first try and returns without sending
            // anything.
            Bitmap bitmap = BitmapFactory.decodeFile("data/data/" + DeviceUtils.getPackageName(ValredexApplication.getInstance()) + "/printing_logo.png");
            printImage(bitmap);
        }
        // Bold is set only around the business name and switched off right after it.
        makeFontBold();
        if (!TextUtils.isEmpty(pref.getString("business_name", ""))) {
            printTextWithCenterAlignment(pref.getString("business_name", ""));
        } else {
            printTextWithCenterAlignment(ValredexApplication.getInstance().getMerchant().getMerchantCompanyName());
        }
        addNewLine();
        makeFontNormal();
        printTextWithCenterAlignment(ValredexApplication.getInstance().getSignedInUser().getStoreAddress() + " " + ValredexApplication.getInstance().getSignedInUser().getStoreAddress2());
        addNewLine();
        // City, state and pincode lines are printed only when a city name is present.
        if (!TextUtils.isEmpty(ValredexApplication.getInstance().getSignedInUser().getStoreCityName())) {
            printTextWithCenterAlignment(ValredexApplication.getInstance().getSignedInUser().getStoreCityName() + ", " + ValredexApplication.getInstance().getSignedInUser().getStoreStateName());
            addNewLine();
            printTextWithCenterAlignment(ValredexApplication.getInstance().getSignedInUser().getStorePincode());
            addNewLine();
        }
        addNewLine();
        // created_at is in seconds, so it is scaled to milliseconds; the format is a 12-hour clock
        // with an AM/PM marker in English.
        Date date = new Date(paymentListModel.getCreated_at() * 1000L);
        SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        String printDate = spf.format(date);

        printText("Date : " + printDate);
        addNewLine();
        printText("PID : " + paymentListModel.getPaymentId());
        printText("Invoice # : " + paymentListModel.getInvoiceNumber());
        addNewLine();
        if (!TextUtils.isEmpty(completeCustomerName)) {

            printCustomerName(completeCustomerName);

        }
        // A newline is sent for every custom field, so an entry with a null name leaves a blank
        // line.
        if (paymentListModel.getCustomFieldArray() != null) {
            for (CustomField customField : paymentListModel.getCustomFieldArray()) {
                if (customField.getCustomField1Name() != null) {
                    printText(customField.getCustomField1Name().trim() + ": " + customField.getCustomField2Value());
                }
                addNewLine();
            }
        }
        String gstin = pref.getString("gstin", "");
        if (!TextUtils.isEmpty(gstin)) {
            // GSTIN goes through the word-wrapping path because it may be longer than one line.
            printLongMessage("GSTIN: " + gstin);
        }
        addNewLine();
        printTextWithCenterAlignment(isCopy ? "DUPLICATE BILL" : "BILL");
        addNewLine();
    }


    /**
     * \G makes each match start where the previous one ended, \s* drops the spaces between words,
     * and the lookahead makes each chunk end at a word boundary. The first chunk follows the
     * 13-character label; later chunks are indented by widthOfReceipt - maxCharInCustomerName (13
     * in both layouts) so they line up under it. Example at width 32: a name whose first word is
     * 15 characters and second is 9 prints the 15 characters after the label, then 13 spaces and
     * the 9.
     */
    private void printCustomerName(String completeCustomerName) {
        // Splits the name into word-wrapped chunks of at most maxCharInCustomerName characters
        Pattern pattern1 = Pattern.compile("\\G\\s*(.{1," + maxCharInCustomerName + "})(?=\\s|$)", Pattern.DOTALL);
        Matcher matcher = pattern1.matcher(completeCustomerName);
        int i = 1;
        String temp;
        while (matcher.find()) {

            if (i == 1) {
                temp = "Cust. Name : " + matcher.group(1);
                printText(temp);
            } else {
                for (int o = 0; o < widthOfReceipt - maxCharInCustomerName; o++) {
                    addSpace();
                }
                String temp1 = matcher.group(1);
                printText(temp1);
            }
            i++;
            addNewLine();

        }
    }

    private void printItemDetails(PaymentListModel paymentListModel) {
        // The first alternative takes up to maxCharInProductName characters ending at a word
        // boundary; the second hard-cuts that many when a single word is longer. With 13:
        // "Chocolate Milkshake Large" splits into "Chocolate", "Milkshake", "Large".
        Pattern pattern = Pattern.compile("\\G\\s*(.{1," + maxCharInProductName + "}(?=\\s|$)|.{1," + maxCharInProductName + "})", Pattern.DOTALL);
        addNewLine();

        for (OrderedCustomItem orderedCustomItem : paymentListModel.getOrder().getCustomItems()) {
            String value = orderedCustomItem.getName();
            Matcher matcher = pattern.matcher(value.trim());
            // A second matcher over the same text only counts chunks ahead of time;
            // nextLinePadding ends as the chunk count plus one.
            Matcher matcher1 = pattern.matcher(value.trim());
            int nextLinePadding = 1;
            int quantityLength = 0;
            while (matcher1.find()) {
                nextLinePadding++;
            }
            // quantityLength counts the quantity plus two spaces, the column where the name
            // starts, so continuation lines are indented to it.
            String quantity = String.valueOf(orderedCustomItem.getQuantity());
            Log.w("BluetoothPrinter--", "quantity--" + quantity);
            printText(quantity);
            quantityLength = quantityLength + quantity.length();
            addSpace();
            quantityLength++;
            addSpace();
            quantityLength++;
            int i = 1;
            int lineCount = 0;
            while (matcher.find()) {
                printText(matcher.group(1));
                if (i == 1) {
                    // Only the first name chunk carries the line total (unit price × quantity),
                    // right-aligned: padding = width - (quantityLength + chunk + price). E.g. 32 -
                    // (3 + 9 + 6) = 14 spaces; a negative result skips the padding and the price
                    // follows the name directly.
                    lineCount = quantityLength + matcher.group(1).length();
                    String price = Utility.doubleToString(orderedCustomItem.getUnitPrice() * orderedCustomItem.getQuantity());
                    lineCount = lineCount + price.length();

                    for (int o = 0; o < widthOfReceipt - lineCount; o++) {
                        addSpace();
                    }
                    printText(price);

                }
                addNewLine();
                // i is advanced before the test, so the indent is written only when another chunk
                // follows. With 3 chunks (nextLinePadding 4), i becomes 2 and 3 and indents, then
                // becomes 4 and stops.
                if (nextLinePadding != ++i) {
                    for (int k = 0; k < quantityLength; k++) {
                        addSpace();
                    }
                }

            }

            // A discount line appears only when a discount was entered; its label shows the
            // entered value with either % or the rupee sign.
            if (orderedCustomItem.getDiscountEntered() != 0) {
                String disamt;
                if (orderedCustomItem.getDiscountType() != null && orderedCustomItem.getDiscountType().equalsIgnoreCase("%")) {
                    disamt = "Discount @ " + orderedCustomItem.getDiscountEntered() + orderedCustomItem.getDiscountType();
                } else {
                    disamt = "Discount @ " + orderedCustomItem.getDiscountEntered() + "\u20B9";
                }
                Log.w(TAG, "DiscountEntered : " + orderedCustomItem.getDiscountEntered());
                Log.w(TAG, "DiscountType : " + orderedCustomItem.getDiscountType());
                int k = 2 - disamt.length();
                for (int k1 = 0; k1 < k; k1++) {
                    addSpace();
                }
                // Like the label check above, a discount with a null type is treated as a flat
                // discount.
                if ("%".equalsIgnoreCase(orderedCustomItem.getDiscountType())) {
                    // For a percentage discount the stored discount is multiplied by quantity,
                    // e.g. 5 × 3 gives -15; a flat discount is printed as its stored value,
                    // negated.
                    printText(disamt + "    " + Utility.doubleToString(orderedCustomItem.getDiscount() * orderedCustomItem.getQuantity() * -1));
                } else {
                    printText(disamt + "    " + Utility.doubleToString(orderedCustomItem.getDiscount() * -1));
                }
                addNewLine();
            }

            // Prints one line per item tax as name@rate% with the first two characters of the tax
            // type; a type shorter than two characters throws, which print catches, and the rest
            // of the receipt is not sent.
            for (CartTax taxes : orderedCustomItem.getTax()) {
                if (orderedCustomItem.getTax().size() > 0) {
                    String productTaxes = taxes.getName() + "@" + Utility.doubleToString(taxes.getValue()) + "% (" + taxes.getTaxType().substring(0, 2) + ")";
                    Log.w(TAG, "taxName--" + productTaxes);
                    int k = 2 - productTaxes.length();
                    for (int k1 = 0; k1 < k; k1++) {
                        addSpace();
                    }
                    printText(productTaxes);
                    addNewLine();
                }
            }

        }


        // Each variant prints as its own line, named "product (variant)" when the variant has a
        // name, otherwise just the product name.
        for (OrderedProduct orderedProduct : paymentListModel.getOrder().getProducts()) {
            for (OrderedVariant orderedVariant : orderedProduct.getVariants()) {
                Matcher matcher;
                if (!TextUtils.isEmpty(orderedVariant.getName())) {
                    matcher = pattern.matcher(orderedProduct.getProductDisplayName().trim() + " (" + orderedVariant.getName().trim() + ")");
                } else {
                    matcher = pattern.matcher(orderedProduct.getProductDisplayName().trim());
                }
                Matcher matcher1;
                if (!TextUtils.isEmpty(orderedVariant.getName())) {
                    matcher1 = pattern.matcher(orderedProduct.getProductDisplayName().trim() + " (" + orderedVariant.getName().trim() + ")");
                } else {
                    matcher1 = pattern.matcher(orderedProduct.getProductDisplayName().trim());
                }
                int nextLinePadding = 1;
                int quantityLength = 0;
                while (matcher1.find()) {
                    nextLinePadding++;
                }
                String quantity;
                // For unit type "Other" the quantity text is cut at its first '.', e.g. "3.0"
                // prints as "3".
                if (!orderedProduct.getUnitType().equalsIgnoreCase("Other")) {
                    quantity = String.valueOf(orderedVariant.getQuantity());
                } else {
                    String qty = String.valueOf(orderedVariant.getQuantity());
                    int index = qty.indexOf(".");
                    quantity = qty.substring(0, index);
                }
                printText(quantity);
                quantityLength = quantityLength + quantity.length();
                addSpace();
                quantityLength++;
                addSpace();
                quantityLength++;
                int i = 1;
                int lineCount = 0;
                while (matcher.find()) {
                    printText(matcher.group(1));
                    Logger.v("TAG", "string   " + matcher.group(1));
                    if (i == 1) {
                        lineCount = quantityLength + matcher.group(1).length();
                        String price = Utility.doubleToString(orderedVariant.getUnitPrice() * orderedVariant.getQuantity());
                        lineCount = lineCount + price.length();

                        for (int o = 0; o < widthOfReceipt - lineCount; o++) {
                            addSpace();
                        }
                        printText(price);

                    }
                    addNewLine();
                    if (nextLinePadding != ++i) {
                        for (int k = 0; k < quantityLength; k++) {
                            addSpace();
                        }
                    }
                }
                String unit;
                // The unit breakdown, e.g. "(₹price*quantity unit)", concatenates the raw values
                // rather than going through doubleToString.
                if (!orderedProduct.getUnitType().equalsIgnoreCase("Other")) {
                    unit = "(\u20B9" + orderedVariant.getUnitPrice() + "*" + orderedVariant.getQuantity() + orderedProduct.getUnit() + ")";
                } else {
                    String qty = String.valueOf(orderedVariant.getQuantity());
                    int index = qty.indexOf(".");
                    String productQuantity = qty.substring(0, index);
                    unit = "(\u20B9" + orderedVariant.getUnitPrice() + "*" + productQuantity + orderedProduct.getUnit() + ")";
                }
                Log.w(TAG, "unit--" + unit);
                int k = 2 - unit.length();
                for (int k1 = 0; k1 < k; k1++) {
                    addSpace();
                }
                printText(unit);
                addNewLine();
                String HSNCode = orderedProduct.getHsnCode();
                Log.w(TAG, "HSNCode--" + HSNCode);
                // The HSN line is printed only for a non-empty code.
                if (!TextUtils.isEmpty(HSNCode) && HSNCode != null) {
                    int k2 = 2 - HSNCode.length();
                    for (int k1 = 0; k1 < k2; k1++) {
                        addSpace();
                    }
                    printText("HSN : " + HSNCode);
                    addNewLine();
                }
                // Same discount rules as for custom items above, applied per variant.
                if (orderedVariant.getDiscountEntered() != 0) {
                    String disamt;
                    if (orderedVariant.getDiscountType() != null && orderedVariant.getDiscountType().equalsIgnoreCase("%")) {
                        disamt = "Discount @ " + orderedVariant.getDiscountEntered() + orderedVariant.getDiscountType();
                    } else {
                        disamt = "Discount @ " + orderedVariant.getDiscountEntered() + "\u20B9";
                    }
                    Log.w(TAG, "DiscountEntered : " + orderedVariant.getDiscountEntered());
                    Log.w(TAG, "DiscountType : " + orderedVariant.getDiscountType());
                    k = 2 - disamt.length();
                    for (int k1 = 0; k1 < k; k1++) {
                        addSpace();
                    }
                    if ("%".equalsIgnoreCase(orderedVariant.getDiscountType())) {
                        printText(disamt + "    " + Utility.doubleToString(orderedVariant.getDiscount() * orderedVariant.getQuantity() * -1));
                    } else {
                        printText(disamt + "    " + Utility.doubleToString(orderedVariant.getDiscount() * -1));
                    }
                    addNewLine();
                }
                for (CartTax taxes : orderedVariant.getTax()) {
                    if (orderedVariant.getTax().size() > 0) {
                        String productTaxes = taxes.getName() + "@" + Utility.doubleToString(taxes.getValue()) + "% (" + taxes.getTaxType().substring(0, 2) + ")";
                        Log.w(TAG, "taxName--" + productTaxes);
                        k = 2 - productTaxes.length();
                        for (int k1 = 0; k1 < k; k1++) {
                            addSpace();
                        }
                        printText(productTaxes);
                        addNewLine();
                    }
                }
            }
        }

        // Totals follow: separator, sub total, one line per calculated tax, then optional charges,
        // discount and round-off.
        seperator();
        addNewLine();

        printTextRightAndLeftAlign("Sub Total", Utility.doubleToString(paymentListModel.getOrder().getSubTotal()));

        String taxName;
        for (CartTax taxes : paymentListModel.getOrder().getCalculatedTax()) {
            // Names longer than 13 characters are shortened to 10 plus "...", e.g. 17 characters
            // become 13; setName writes this back into the order's tax object.
            if (taxes.getName().length() > 13) {
                String t = taxes.getName().substring(0, 10) + "...";
                taxes.setName(t);
            }
            taxName = taxes.getName() + "@" + Utility.doubleToString(taxes.getValue()) + "% (" + taxes.getTaxType().substring(0, 2) + ")";
            printTextRightAndLeftAlign(taxName, Utility.doubleToString(taxes.getCalculatedTax()));
        }

        // Service, delivery and bill discount lines print only when positive; round-off prints
        // whenever non-zero, so negative round-offs appear too.
        if (paymentListModel.getOrder().getServiceCharges() > 0) {
            printTextRightAndLeftAlign("Service Charge", Utility.doubleToString(paymentListModel.getOrder().getServiceCharges()));
        }

        if (paymentListModel.getOrder().getDeliveryCharges() > 0) {
            printTextRightAndLeftAlign("Delivery Charges", Utility.doubleToString(paymentListModel.getOrder().getDeliveryCharges()));
        }
        if (paymentListModel.getOrder().getGeneralDiscount() > 0) {
            printTextRightAndLeftAlign("Bill Discount", "-" + Utility.doubleToString((paymentListModel.getOrder().getGeneralDiscount())));

        }
        if (paymentListModel.getOrder().getRoundOffAmount() != 0) {
            String roundOffAmount = Utility.doubleToString(paymentListModel.getOrder().getRoundOffAmount());
            printTextRightAndLeftAlign("Round Off", roundOffAmount);
        }
        seperator();
        addNewLine();
        // The total shown is the payment amount from the model, not a sum of the lines printed
        // above.
        printTextRightAndLeftAlign("Total", Utility.doubleToString(paymentListModel.getPaymentAmount()));

    }

    /**
     * Lists only approved, deposit-queued and deposited transactions, labelled by their type. For
     * the three card types, card number, approval code, auth code and holder name are added, each
     * only when non-empty.
     */
    private void printTransactionDetails(List<Transaction> transactions) {

        seperator();
        addNewLine();
        printText("Paid by :");
        addNewLine();
        for (Transaction transactionObj : transactions) {
            if (transactionObj.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId() || transactionObj.getTransactionStatusId() == PaymentConstants.TransactionStatus.DEPOSIT_QUEUE.getTransactionStatusId() || transactionObj.getTransactionStatusId() == PaymentConstants.TransactionStatus.DEPOSITED.getTransactionStatusId()) {
                printTextRightAndLeftAlign(PaymentConstants.TransactionType.getTransactionType(transactionObj.getTransactionTypeId()).getTransactionType(), Utility.doubleToString(transactionObj.getTransactionAmount()));
                if (transactionObj.getTransactionTypeId() == PaymentConstants.TransactionType.CARD.getTransactionTypeId() || transactionObj.getTransactionTypeId() == PaymentConstants.TransactionType.CARD_RENNETIX.getTransactionTypeId() || transactionObj.getTransactionTypeId() == PaymentConstants.TransactionType.CARD_IDFC.getTransactionTypeId()) {
                    if (!TextUtils.isEmpty(transactionObj.getMaskedPAN())) {
                        printTextRightAndLeftAlign("Card No :", transactionObj.getMaskedPAN());
                    }
                    if (!TextUtils.isEmpty(transactionObj.getApprCode())) {
                        printTextRightAndLeftAlign("Appr Code :", transactionObj.getApprCode());
                    }
                    if (!TextUtils.isEmpty(transactionObj.getAuthCode())) {
                        printTextRightAndLeftAlign("Auth Code :", transactionObj.getAuthCode());
                    }
                    if (!TextUtils.isEmpty(transactionObj.getCardHolderName())) {
                        printTextRightAndLeftAlign("Name :", transactionObj.getCardHolderName().trim());
                    }
                }
            }
        }
    }

    /**
     * Sends a separator, the optional return policy, the optional centered custom text and the
     * brand lines, then four more line feeds.
     */
    private void printFooter() {
        SharedPreferences pref;
        String confirmationText;
        String confirmation;
        seperator();
        pref = ValredexApplication.getInstance().getSharedPreferences("printer", Context.MODE_PRIVATE);
        confirmationText = pref.getString("return_policy", "");
        if (!TextUtils.isEmpty(confirmationText)) {
            confirmation = "Return Policy : " + confirmationText;
            printText(confirmation);
            addNewLine();
        }
        addNewLine();
        confirmationText = pref.getString("custom_text", "");
        if (!TextUtils.isEmpty(confirmationText)) {
            printTextWithCenterAlignment(confirmationText);
            addNewLine();
        }
        addNewLine();
        printTextWithCenterAlignment("Powered by");
        addNewLine();
        printTextWithCenterAlignment("valreDex");
        addNewLine();
        addNewLine();
        addNewLine();
        addNewLine();
    }


    /**
     * Word-wraps to widthOfReceipt and sends the chunks back to back with no line break of its
     * own; the spaces between chunks are dropped by \s*. A null message sends nothing.
     */
    private void printLongMessage(String message) {

        if (message == null) {
            return;
        }
        Pattern patter = Pattern.compile("\\G\\s*(.{1," + widthOfReceipt + "})(?=\\s|$)", Pattern.DOTALL);
        Matcher matcherd = patter.matcher(message);


        while (matcherd.find()) {

            simpleBluetooth.sendData(matcherd.group(1).getBytes());

        }
    }

    /**
     * Pads between the two strings so together they span widthOfReceipt, e.g. "Sub Total" (9) and
     * a 6-character amount at 32 columns get 17 spaces. It sends no line break, and if the pair is
     * wider than the line there is no padding.
     */
    private void printTextRightAndLeftAlign(String message1, String message2) {
        int k = widthOfReceipt - message1.length() - message2.length();
        printText(message1);
        for (int k1 = 0; k1 < k; k1++) {
            addSpace();
        }
        printText(message2);
    }

    /**
     * Flushes queued output before the mode change, then ORs 0x10 into the stored byte, which
     * keeps the bit for later calls.
     */
    private void makeFontBold() {

        simpleBluetooth.flush();
        boldTextFormat |= 0x10;
        // ESC ! n : select print mode
        simpleBluetooth.sendData(new byte[]{27, 33, boldTextFormat});
    }

    /**
     * normalTextFormat starts at 0 and is only ever masked, so this always sends ESC ! 0 after
     * flushing.
     */
    private void makeFontNormal() {

        simpleBluetooth.flush();
        normalTextFormat &= (byte) 0xF7;
        simpleBluetooth.sendData(new byte[]{27, 33, normalTextFormat});
    }

    /**
     * Bytes use the platform default charset (UTF-8 on Android), so the rupee sign goes out as
     * three bytes, while column counts treat it as one. A null string is skipped.
     */
    private void printText(String data) {
        if (data == null) {
            return;
        }
        simpleBluetooth.sendData(data.getBytes());
    }

    /**
     * Converts the bitmap with GetPrintableImage and sends it as ESC '#' width, height high byte,
     * height low byte, then the data. If conversion fails, including for a null bitmap, it returns
     * without sending anything.
     */
    private void printImage(Bitmap bitmap) {
        Logger.v("TAG", "Printing Image");
        int[] printArray = null;
        int printWidth = 10;
        int printHeight = 10;
        try {
            GetPrintableImage printableImage = new GetPrintableImage();
            printArray = printableImage.GetPrintableArray(ValredexApplication.getInstance(), bitmap.getWidth(), bitmap);
            printWidth = printableImage.getPrintWidth();
            printHeight = printableImage.getPrintHeight();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            simpleBluetooth.flush();
            // Five header bytes precede the data, and each int of the array contributes only its
            // low 8 bits.
            byte[] command = new byte[printArray.length + 5];
            command[0] = 0x1b;
            command[1] = '#';
            command[2] = (byte) printWidth;
            command[3] = (byte) (printHeight / 256);
            command[4] = (byte) (printHeight % 256);
            for (int k = 0; k < printArray.length; k++) {
                command[k + 5] = (byte) (printArray[k] & 0xff);
            }

            // Left offset that centers the image, sent as low byte then high byte
            int SpaceNeeded = (imageSize - bitmap.getWidth()) / 2;
            // The offset is padded to four hex digits and split. E.g. 384 - 200 = 184, /2 = 92,
            // gives "005c", so msb "00" and lsb "5c".
            String hex = Integer.toHexString(SpaceNeeded);
            for (int i = hex.length(); i < 4; i++) {
                hex = "0" + hex;
            }
            String msb = hex.substring(0, 2);
            String lsb = hex.substring(2, hex.length());
            Logger.v("TAG", "MSB " + msb + " LSB " + lsb + " Space " + SpaceNeeded + " imagewidth " + bitmap.getWidth());

            // ESC $ with low then high byte is sent before the image command, so the image starts
            // at that offset.
            byte[] leftSpaceByte = new byte[]{0x1b, 0x24, (byte) (Integer.valueOf(lsb, 16) & 0xff), (byte) (Integer.valueOf(msb, 16) & 0xff)};
            simpleBluetooth.sendData(leftSpaceByte);
            simpleBluetooth.sendData(command);

        } catch (Exception e) {
            System.out.println("Problems reading from or writing to serial port." + e.getMessage());
        }
    }

    private void addNewLine() {
        // The line break is a single 13 (carriage return); no 10 is sent.
        simpleBluetooth.sendData(13);
    }

    private void addSpace() {
        simpleBluetooth.sendData(32);
    }

    /**
     * Each wrapped chunk is left-padded by half the unused columns, rounded down. E.g. "BILL" at
     * 32 columns gets 14 spaces. No line break is sent between chunks.
     */
    private void printTextWithCenterAlignment(String message) {
        if (message == null) {
            return;
        }
        Pattern patter = Pattern.compile("\\G\\s*(.{1," + widthOfReceipt + "})(?=\\s|$)", Pattern.DOTALL);
        Matcher matcherd = patter.matcher(message);

        while (matcherd.find()) {
            int emptySpaces = (widthOfReceipt - matcherd.group(1).length()) / 2;
            for (int i = 0; i < emptySpaces; i++) {
                addSpace();
            }
            simpleBluetooth.sendData(matcherd.group(1).getBytes());
        }
    }

    private void seperator(){
        // 32 dots at width 32; every other width gets 48 dots.
        if (widthOfReceipt == 32) {
            simpleBluetooth.sendData("................................".getBytes());
        } else {
            simpleBluetooth.sendData("................................................".getBytes());
        }
    }

    /**
     * Opens the connection without printing; print also connects on its own.
     */
    public void connect(String address) {
        simpleBluetooth.connectToBluetoothDevice(address);
    }
}
