/*
 * Prints a sales receipt on a Bluetooth receipt printer by streaming text and control bytes
 * through one SimpleBluetooth connection. print connects to the device, waits two seconds, then
 * writes the header, item lines with totals, payments and footer in that order, and closes the
 * connections ten seconds after the call. Every helper sends its bytes straight to the shared
 * simpleBluetooth, so what is printed follows call order exactly. Layout depends on widthOfReceipt
 * and the column limits that setWidthOfReceipt picks. Long text is wrapped by \G-anchored regular
 * expressions that cut it into chunks of bounded length at whitespace.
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

/**
 * Bluetooth printing class
 */
class BluetoothPrinter implements IPrinter {
    
    private String TAG = getClass().getSimpleName();
    
    /**
     * Receipt width in characters; it drives centring, right alignment, wrapping and the separator
     * choice, and is 32 until setWidthOfReceipt changes it.
     */
    private int widthOfReceipt = 32;
    
    /**
     * The one connection that all printing goes through; its listener only logs received data and
     * connection events and keeps the default handling via the super calls.
     */
    private SimpleBluetooth simpleBluetooth = new SimpleBluetooth(
            ValredexApplication.getInstance(),
            new SimpleBluetoothListener() {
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
     * Printable width used to centre the logo: printImage sends half of (imageSize minus bitmap
     * width) as the left offset.
     */
    private int imageSize = 384;
    
    /**
     * Column limits for wrapping names; setWidthOfReceipt overwrites both, so these initial values
     * only apply if it is never called.
     */
    private int maxCharInProductName = 16;
    private int maxCharInCustomerName = 19;
    
    /**
     * Mode bytes sent with ESC ! by makeFontBold and makeFontNormal; both start at zero and keep
     * their bits between calls.
     */
    byte boldTextFormat;
    byte normalTextFormat;
    
    /**
     * Sets up the Bluetooth helper as soon as the printer object exists, so print and connect can
     * use it directly.
     */
    BluetoothPrinter() {
        simpleBluetooth.initializeSimpleBluetooth();
    }
    
    @Override
    public void setWidthOfReceipt(int paperSize) {
        this.widthOfReceipt = paperSize;
        // Width 32 picks the narrow layout and any other value picks the wide one, e.g. 48 gives
        // 29 name columns and a 576-wide image area.
        if (paperSize == 32) {
            maxCharInProductName = 13;
            imageSize = 384;
            maxCharInCustomerName = 19;
        } else {
            maxCharInProductName = 29;
            imageSize = 576;
            maxCharInCustomerName = 35;
        }
    }
    
    @Override
    public void print(final String connectedDeviceMAC, final PaymentListModel paymentListModel, final boolean isDuplicateBill, final boolean isM80Printer) {
        
        // Nothing is sent, and no close is scheduled, when Bluetooth is off.
        if (simpleBluetooth.getBluetoothUtility().checkIfEnabled()) {
            
            simpleBluetooth.connectToBluetoothDevice(connectedDeviceMAC);
            
            // The two-second delay gives the connection time to open before bytes are sent;
            // Handler() binds to the calling thread's Looper, so print must run on a thread that
            // has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    
                    // Any exception while building the receipt ends printing at that point and is
                    // only logged; the close scheduled below still runs.
                    try {
                        String customerName = "";
                        // The customer name is "First Last", with an empty last part when the last
                        // name is null; it stays empty when the order, customer or first name is
                        // missing, and printHeader then skips the name line.
                        if (paymentListModel.getOrder() != null && paymentListModel.getOrder().getCustomer() !=
                                null && paymentListModel.getOrder().getCustomer().getFirstName() != null) {
                            customerName = paymentListModel.getOrder().getCustomer().getFirstName() + " " + (paymentListModel.getOrder().getCustomer().getLastName() != null ? paymentListModel.getOrder().getCustomer().getLastName() : "");
                        }
                        printHeader(paymentListModel, isDuplicateBill, customerName);
                        // Item lines and totals need the order; a payment without one prints only
                        // the header, payments and footer.
                        if (paymentListModel.getOrder() != null) {
                            printItemDetails(paymentListModel);
                        }
                        printTransactionDetails(paymentListModel.getTransactions());
                        printFooter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }
            }, 2000);
            
            // The connections are closed twelve seconds after print is called, whether or not
            // printing has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    simpleBluetooth.getBluetoothUtility().closeConnections();
                }
            }, 12000);
        }
    }
    
    /**
     * Writes the logo, business details, date, payment id, customer, custom fields, GSTIN and the
     * BILL or DUPLICATE BILL title, reading settings from the "printer" shared preferences.
     */
    private void printHeader(PaymentListModel paymentListModel, boolean isDuplicateBill, String customerName) {
        
        SharedPreferences printerSettings = ValredexApplication.getInstance().getSharedPreferences("printer", Context.MODE_PRIVATE);
        
        boolean shouldDisableLogo = printerSettings.getBoolean("disable_logo", false);
        
        if (!shouldDisableLogo) {
            String path = "data/data/" + DeviceUtils.getPackageName(ValredexApplication.getInstance()) + "/printing_logo.png";
            // decodeFile returns null when the file is absent or unreadable; printImage then fails
            // inside its first try block and returns without printing anything.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            printImage(bitmap);
        }
        makeFontBold();
        // A business name saved in the settings takes precedence over the merchant's company name.
        if (!TextUtils.isEmpty(printerSettings.getString("business_name", ""))) {
            printTextWithCenterAlignment(printerSettings.getString("business_name", ""));
        } else {
            printTextWithCenterAlignment(ValredexApplication.getInstance().getMerchant().getMerchantCompanyName());
        }
        addNewLine();
        makeFontNormal();
        printTextWithCenterAlignment(ValredexApplication.getInstance().getSignedInUser().getStoreAddress() + " " + ValredexApplication.getInstance().getSignedInUser().getStoreAddress2());
        addNewLine();
        // City, state and pincode print only when a city name is set.
        if (!TextUtils.isEmpty(ValredexApplication.getInstance().getSignedInUser().getStoreCityName())) {
            printTextWithCenterAlignment(ValredexApplication.getInstance().getSignedInUser().getStoreCityName() + ", " + ValredexApplication.getInstance().getSignedInUser().getStoreStateName());
            addNewLine();
            printTextWithCenterAlignment(ValredexApplication.getInstance().getSignedInUser().getStorePincode());
            addNewLine();
        }
        addNewLine();
        // created_at is in seconds and is multiplied by 1000 for Date; the format uses a 12-hour
        // clock with an AM/PM marker.
        printText("Date : " + new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date(paymentListModel.getCreated_at() * 1000L)));
        addNewLine();
        printText("PID : " + paymentListModel.getPaymentId());
        addNewLine();
        if (!TextUtils.isEmpty(customerName)) {
            printCustomerName(customerName);
        }
        if (paymentListModel.getCustomFieldArray() != null) {
            for (CustomField cf : paymentListModel.getCustomFieldArray()) {
                // Each custom field ends with a new line even when its name is null and nothing
                // else is printed for it.
                if (cf.getCustomField1Name() != null){
                    printText(cf.getCustomField1Name().trim() + ": " + cf.getCustomField2Value());
                }
                addNewLine();
            }
        }
        String gstin = printerSettings.getString("gstin", "");
        if (!TextUtils.isEmpty(gstin)) {
            // The GSTIN goes through printLongMessage, so a value wider than the receipt is split
            // at whitespace.
            printLongMessage("GSTIN: " + gstin);
        }
        addNewLine();
        printTextWithCenterAlignment(isDuplicateBill? "DUPLICATE BILL" : "BILL");
        addNewLine();
    }
    
    /**
     * Prints the name after a 13-character label and wraps it at maxCharInCustomerName;
     * continuation lines are indented by widthOfReceipt minus that limit, which is 13 for both
     * widths (32-19 and 48-35), so they line up under the first part.
     */
    private void printCustomerName(String customerName) {
        String header = "Cust. Name : ";
        // Each match starts where the previous one ended (\G), skips leading whitespace and takes
        // up to the limit so long as whitespace or the end follows; a word longer than the limit
        // cannot match, and wrapping stops there.
        String regex = "\\G\\s*(.{1," + maxCharInCustomerName + "})(?=\\s|$)";
        
        Pattern p = Pattern.compile(regex, Pattern.DOTALL);
        Matcher m = p.matcher(customerName);
        int i = 1;
        while (m.find()) {
            if (i == 1) {
                printText(header + m.group(1));
            } else {
                for (int j = 0; j < widthOfReceipt - maxCharInCustomerName; j++) {
                    addSpace();
                }
                printText(m.group(1));
            }
            i++;
            addNewLine();
        }
    }
    
    /**
     * Prints one block per custom item and per catalogue variant, then the sub total, taxes,
     * charges, discount, round off and total.
     */
    private void printItemDetails(PaymentListModel paymentListModel) {
        //for split them in multiple lines
        String regex = "\\G\\s*(.{1," + maxCharInProductName + "}(?=\\s|$)|.{1," + maxCharInProductName + "})";
        // Unlike the other wrapping patterns, the second alternative cuts a word longer than the
        // limit into pieces. For example, with a limit of 13, "Masala Chai Special" gives "Masala
        // Chai" and then "Special".
        Pattern p = Pattern.compile(regex, Pattern.DOTALL);
        
        addNewLine();
        
        //custom items
        for (OrderedCustomItem customItem : paymentListModel.getOrder().getCustomItems()) {
            String productName = customItem.getName();
            double price = customItem.getUnitPrice();
            int quantity = customItem.getQuantity();
            
            Matcher m = p.matcher(productName.trim());
            // A second matcher over the same text only counts the chunks, so linesRequired ends up
            // one more than the number of chunks.
            Matcher mCount = p.matcher(productName.trim());
            int linesRequired = 1;
            while (mCount.find()) {
                linesRequired++;
            }
            
            String q = String.valueOf(quantity);
            
            Log.w("BluetoothPrinter--", "quantity--" + q);
            
            // Right-aligns the quantity in three columns, e.g. "7" gets two leading spaces.
            for (int i = 0; i < 3 - q.length(); i++) {
                addSpace();
            }
            
            printText(q);
            
            addSpace();
            addSpace();
            
            int currentLine = 1;
            
            while (m.find()) {
                printText(m.group(1));
                Logger.v("TAG", "string   " + m.group(1));
                // Only the first chunk carries the amount: it is padded to the name width, then
                // the quantity times unit price is right-aligned in nine columns after one space.
                if (currentLine == 1) {
                    for (int i = m.group(1).length(); i < maxCharInProductName; i++) {
                        addSpace();
                    }
                    String amount = Utility.doubleToString((price * quantity));
                    Log.w(TAG, "p--" + amount);
                    for (int i = 0; i < 9 - amount.length(); i++) {
                        addSpace();
                    }
                    addSpace();
                    printText(amount);
                }
    
                addNewLine();
    
                // currentLine reaches linesRequired after the last chunk, so only lines that have
                // another chunk after them get five spaces. With two chunks linesRequired is 3, so
                // the first line gets the indent and the second does not; the five spaces match
                // the quantity column and its two spaces.
                if (linesRequired != ++currentLine) {
                    for (int k = 0; k < 5; k++) {
                        addSpace();
                    }
                }
            }
            
            //if item level discount is present
            double discount = customItem.getDiscountEntered();
            // A discount of "%" type is per unit and is multiplied by the quantity, while any
            // other type is printed as one amount. For example, 5 per unit on 3 units prints -15.
            if (discount != 0) {
                
                String disp = "Discount @ " + discount + customItem.getDiscountType();
                Log.w(TAG, "DiscountEntered : " + discount);
                Log.w(TAG, "DiscountType : " + customItem.getDiscountType());
                for (int i = 0; i < 2 - disp.length(); i++) {
                    addSpace();
                }
                if ("%".equalsIgnoreCase(customItem.getDiscountType())) {
                    printText(disp + "    " + Utility.doubleToString(customItem.getDiscount() * quantity * (-1)));
                } else {
                    printText(disp + "    " + Utility.doubleToString(customItem.getDiscount() * (-1)));
                }
                addNewLine();
            }
            
            //if item level tax is added
            for (CartTax ct : customItem.getTax()) {
                if (customItem.getTax().size() > 0) {
                    
                    // Only the first two characters of the tax type are shown; a type shorter than
                    // two characters throws, and the catch in print ends the receipt there.
                    String taxName = ct.getName() + "@" + Utility.doubleToString(ct.getValue()) + "%" + " (" + ct.getTaxType().substring(0, 2) + ")";
                    Log.w(TAG, "taxName--" + taxName);
                    
                    for (int i = 0; i < 2 - taxName.length(); i++) {
                        addSpace();
                    }
                    
                    printText(taxName);
                    addNewLine();
                }
            }
        }
        
        //this is for catelog products
        for (OrderedProduct product : paymentListModel.getOrder().getProducts()) {
            for (OrderedVariant variant : product.getVariants()) {
                // A variant's name, when present, is appended to the product name in parentheses
                // and wrapped with it.
                Matcher m = null;
                if (!TextUtils.isEmpty(variant.getName())) {
                    m = p.matcher(product.getProductDisplayName().trim() + " (" + variant.getName().trim() + ")");
                } else {
                    m = p.matcher(product.getProductDisplayName().trim());
                }
                int linesRequired = 1;
                // Builds the same text as m, so the count matches the chunks printed below.
                Matcher mCount = TextUtils.isEmpty(variant.getName()) ? p.matcher(product.getProductDisplayName().trim()) : p.matcher(product.getProductDisplayName().trim() + " (" + variant.getName().trim() + ")");
                while (mCount.find()) {
                    linesRequired++;
                }
                
                String q = String.valueOf(variant.getQuantity());
                
                for (int i = 0; i < 3 - q.length(); i++) {
                    addSpace();
                }
                
                // The product unit follows the quantity directly.
                printText(q + product.getUnit());
                
                addSpace();
                addSpace();
                
                int currentLine = 1;
                
                while (m.find()) {
                    printText(m.group(1));
                    Logger.v("TAG", "string   " + m.group(1));
                    if (currentLine == 1) {
                        for (int i = m.group(1).length(); i < maxCharInProductName; i++) {
                            addSpace();
                        }
                        String amount = Utility.doubleToString((variant.getUnitPrice() * variant.getQuantity()));
                        for (int i = 0; i < 9 - amount.length(); i++) {
                            addSpace();
                        }
                        addSpace();
                        printText(amount);
                    }
    
                    addNewLine();
    
                    if (linesRequired != ++currentLine) {
                        for (int k = 0; k < 5; k++) {
                            addSpace();
                        }
                    }
                }
                
                
                // Shows unit price, quantity and unit, e.g. price 40.0, quantity 2 and unit "kg"
                // give "(₹40.0*2kg)"; the price is concatenated as a plain double, not formatted
                // through Utility.
                String unit = "(\u20b9" + variant.getUnitPrice() + "*" + variant.getQuantity() + product.getUnit() + ")";
    
                Log.w(TAG, "unit--" + unit);
                for (int i = 0; i < 2 - unit.length(); i++) {
                    addSpace();
                }
                printText(unit);
                addNewLine();
                
                String HSNCode = product.getHsnCode();
                Log.w(TAG, "HSNCode--" + HSNCode);
                
                
                // The HSN line appears only for a non-empty code.
                if (!TextUtils.isEmpty(HSNCode) && HSNCode != null) {
                    for (int i = 0; i < 2 - HSNCode.length(); i++) {
                        addSpace();
                    }
                    printText("HSN : " + HSNCode);
                    addNewLine();
                }
                
                //if item level discount is present
                double discount = variant.getDiscountEntered();
                if (discount != 0) {
                    
                    String disp = "Discount @ " + discount + variant.getDiscountType();
                    Log.w(TAG, "DiscountEntered : " + discount);
                    Log.w(TAG, "DiscountType : " + variant.getDiscountType());
                    for (int i = 0; i < 2 - disp.length(); i++) {
                        addSpace();
                    }
                    if ("%".equalsIgnoreCase(variant.getDiscountType())) {
                        printText(disp + "    " + Utility.doubleToString(variant.getDiscount() * variant.getQuantity() * (-1)));
                    } else {
                        printText(disp + "    " + Utility.doubleToString(variant.getDiscount() * (-1)));
                    }
                    addNewLine();
                }
                
                //if item level tax is added
                for (CartTax ct : variant.getTax()) {
                    if (variant.getTax().size() > 0) {
                        
                        String taxName = ct.getName() + "@" + Utility.doubleToString(ct.getValue()) + "%" + " (" + ct.getTaxType().substring(0, 2) + ")";
                        Log.w(TAG, "taxName--" + taxName);
                        
                        for (int i = 0; i < 2 - taxName.length(); i++) {
                            addSpace();
                        }
                        
                        printText(taxName);
                        addNewLine();
                    }
                }
            }
        }
        
        seperator();
        
        printTextRightAndLeftAlign("Sub Total", Utility.doubleToString(paymentListModel.getOrder().getSubTotal()));
        
        // Order-level taxes print one line each as name, rate and type against the computed
        // amount.
        for (CartTax ct : paymentListModel.getOrder().getCalculatedTax()) {
            
            // Names longer than 13 characters are cut to 10 plus "...", which is exactly 13;
            // setName changes the order's CartTax object itself, not a copy.
            if (ct.getName().length() > 13) {
                ct.setName(ct.getName().substring(0, 10) + "...");
            }
            printTextRightAndLeftAlign(ct.getName() + "@" + Utility.doubleToString(ct.getValue()) + "%" + " (" + ct.getTaxType().substring(0, 2) + ")", Utility.doubleToString(ct.getCalculatedTax()));
        }
        
        
        // Service and delivery charges and the general discount print only when positive, and
        // round off whenever it is not zero, since it can be negative.
        if (paymentListModel.getOrder().getServiceCharges() > 0) {
            printTextRightAndLeftAlign("Service Charge", Utility.doubleToString(paymentListModel.getOrder().getServiceCharges()));
        }
        
        if (paymentListModel.getOrder().getDeliveryCharges() > 0) {
            printTextRightAndLeftAlign("Delivery Charges", Utility.doubleToString(paymentListModel.getOrder().getDeliveryCharges()));
        }
        
        if (paymentListModel.getOrder().getGeneralDiscount() > 0) {
            printTextRightAndLeftAlign("Discount", "-" + Utility.doubleToString(paymentListModel.getOrder().getGeneralDiscount()));
        }
        
        if (paymentListModel.getOrder().getRoundOffAmount() != 0) {
            printTextRightAndLeftAlign("Round Off", Utility.doubleToString(paymentListModel.getOrder().getRoundOffAmount()));
        }
    
        seperator();
        
        // The total shown is the payment amount, not a sum of the lines above.
        printTextRightAndLeftAlign("Total", Utility.doubleToString(paymentListModel.getPaymentAmount()));
    }
    
    /**
     * Lists only payments whose status is approved, in the deposit queue or deposited; for the
     * three card types it adds card number, approval and auth codes and holder name when present.
     */
    private void printTransactionDetails(List<Transaction> transactions) {
        
        seperator();
        
        printText("Paid by :");
        addNewLine();
        
        for (Transaction payment : transactions) {
            if (payment.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId() ||
                    payment.getTransactionStatusId() == PaymentConstants.TransactionStatus.DEPOSIT_QUEUE.getTransactionStatusId() ||
                    payment.getTransactionStatusId() == PaymentConstants.TransactionStatus.DEPOSITED.getTransactionStatusId()) {
                // The transaction type id is turned into its label through
                // PaymentConstants.TransactionType, and the amount is right-aligned against it.
                printTextRightAndLeftAlign(PaymentConstants.TransactionType.getTransactionType(payment.getTransactionTypeId()).getTransactionType(), Utility.doubleToString(payment.getTransactionAmount()));
                if (payment.getTransactionTypeId() == PaymentConstants.TransactionType.CARD.getTransactionTypeId() || payment.getTransactionTypeId() == PaymentConstants.TransactionType.CARD_RENNETIX.getTransactionTypeId() || payment.getTransactionTypeId() == PaymentConstants.TransactionType.CARD_IDFC.getTransactionTypeId()) {
                    
                    if (!TextUtils.isEmpty(payment.getMaskedPAN())) {
                        printTextRightAndLeftAlign("Card No :", payment.getMaskedPAN());
                    }
                    if (!TextUtils.isEmpty(payment.getApprCode())) {
                        printTextRightAndLeftAlign("Appr Code :", payment.getApprCode());
                    }
                    if (!TextUtils.isEmpty(payment.getAuthCode())) {
                        printTextRightAndLeftAlign("Auth Code :", payment.getAuthCode());
                    }
                    if (!TextUtils.isEmpty(payment.getCardHolderName())) {
                        printTextRightAndLeftAlign("Name :", payment.getCardHolderName().trim());
                    }
                }
            }
        }
    }
    
    /**
     * Ends the receipt with the separator, an optional return policy, optional centred custom
     * text, the "Powered by" credit and blank lines.
     */
    private void printFooter() {
        seperator();
        
        SharedPreferences printerSettings = ValredexApplication.getInstance().getSharedPreferences("printer", Context.MODE_PRIVATE);
        String returnPolicy = printerSettings.getString("return_policy", "");
        
        if (!TextUtils.isEmpty(returnPolicy)) {
            printText("Return Policy : " + returnPolicy);
            addNewLine();
        }
    
        addNewLine();
        String customMessage = printerSettings.getString("custom_text", "");
        if (!TextUtils.isEmpty(customMessage)) {
            printTextWithCenterAlignment(customMessage);
            addNewLine();
        }
    
        addNewLine();
    
        printTextWithCenterAlignment("Powered by");
        addNewLine();
        printTextWithCenterAlignment("valreDex");
        addNewLine();
        // Four trailing new lines feed the last printed text out of the printer.
        addNewLine();
        addNewLine();
        addNewLine();
    }
    
    /**
     * Sends the text in whitespace-bounded chunks of at most widthOfReceipt characters, adding no
     * spaces or new lines between chunks; null prints nothing.
     */
    private void printLongMessage(String data) {
        
        if (data == null) {
            return;
        }
        
        String regex = "\\G\\s*(.{1," + widthOfReceipt + "})(?=\\s|$)";
        Pattern p = Pattern.compile(regex, Pattern.DOTALL);
        Matcher m = p.matcher(data);
        while (m.find()) {
            simpleBluetooth.sendData(m.group(1).getBytes());
        }
    }
    
    /**
     * Puts text at the left and text1 at the right of one line by filling the gap with spaces,
     * e.g. width 32 with "Sub Total" and "120.00" leaves 32-9-6 = 17 spaces; a negative gap adds
     * none, and no new line is sent.
     */
    private void printTextRightAndLeftAlign(String text, String text1) {
        int space = widthOfReceipt - text.length() - text1.length();
        printText(text);
        for (int i = 0; i < space; i++) {
            addSpace();
        }
        printText(text1);
    }
    
    /**
     * Flushes pending output, ORs bit 0x10 into boldTextFormat and sends ESC ! with it; repeated
     * calls send the same byte because the OR adds nothing new.
     */
    private void makeFontBold() {
        simpleBluetooth.flush();
        boldTextFormat |= 0x10 & 0xFF;
        simpleBluetooth.sendData(new byte[]{0x1b, 0x21, boldTextFormat});
    }
    
    /**
     * Flushes, clears bit 0x08 in normalTextFormat and sends ESC ! with it; the value is separate
     * from boldTextFormat.
     */
    private void makeFontNormal() {
        simpleBluetooth.flush();
        normalTextFormat &= 0xF7 & 0xFF;
        simpleBluetooth.sendData(new byte[]{0x1B, 0x21, normalTextFormat});
    }
    
    /**
     * Sends the text as bytes in the platform default charset; null prints nothing.
     */
    private void printText(String text) {
        
        if (text == null) {
            return;
        }
        
        simpleBluetooth.sendData(text.getBytes());
    }
    
    /**
     * Turns the bitmap into printer data with GetPrintableImage, sets the left offset so the image
     * is centred within imageSize, then sends the image command. A null bitmap or a conversion
     * failure ends the method before anything is sent.
     */
    private void printImage(Bitmap bitmap) {
        
        Logger.v("TAG", "Printing Image");
        
        int[] p;
        
        int width;
        int height;
        try {
            GetPrintableImage printableImage = new GetPrintableImage();
            p = printableImage.GetPrintableArray(ValredexApplication.getInstance(), bitmap.getWidth(), bitmap);
            width = printableImage.getPrintWidth();
            height = printableImage.getPrintHeight();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        
        try {
            
            simpleBluetooth.flush();
            
            // The image command is ESC # followed by the width byte, the height as high and low
            // bytes, and each value of the printable array cut to its low byte; for example, a
            // height of 300 gives 1 and 44.
            byte[] nv = new byte[p.length + 5];
            nv[0] = 0x1b;
            nv[1] = 0x23;
            nv[2] = (byte) width;
            nv[3] = (byte) (height / 256);
            nv[4] = (byte) (height % 256);
            for (int k = 0; k < p.length; k++) {
                nv[k + 5] = (byte) (p[k] & 0xFF);
            }
    
            String MSB;
            String LSB;
            // The offset is split into low and high bytes through a four-digit hex string. With
            // imageSize 384 and a 200-wide bitmap, space is 92, i.e. "005c", so MSB is "00", LSB
            // is "5c", and ESC $ is sent with 0x5C then 0x00.
            int space = (imageSize - bitmap.getWidth()) / 2;
    
            String spaceHex = Integer.toHexString(space);
    
            for (int i = spaceHex.length(); i < 4; i++) {
                spaceHex = "0" + spaceHex;
            }
            MSB = spaceHex.substring(0, 2);
            LSB = spaceHex.substring(2, spaceHex.length());
    
            Logger.v("TAG", "MSB " + MSB + " LSB " + LSB + " Space " + space + " imagewidth " + bitmap.getWidth());
    
            byte[] cc = new byte[]{
                    (byte) 0x1B, (byte) 0x24, (byte) (Integer.valueOf(LSB, 16) & 0xFF), (byte) (Integer.valueOf(MSB, 16) & 0xFF)
            };
    
            // The offset command must go before the image data so that it applies to the image.
            simpleBluetooth.sendData(cc);
            simpleBluetooth.sendData(nv);
        } catch (Exception ex) {
            System.out.println("Problems reading from or writing to serial port." + ex.getMessage());
        }
    }
    
    /**
     * Sends 13, the ASCII carriage return, as the line break.
     */
    private void addNewLine() {
        simpleBluetooth.sendData(13);
    }
    
    /**
     * Sends 32, the ASCII space character.
     */
    private void addSpace() {
        simpleBluetooth.sendData(32);
    }
    
    /**
     * Wraps the text at widthOfReceipt and left-pads each chunk by half the free width, e.g.
     * "BILL" at width 32 gets (32-4)/2 = 14 spaces; no new line is sent between or after chunks,
     * and null prints nothing.
     */
    private void printTextWithCenterAlignment(String text) {
        
        if (text == null) {
            return;
        }
        
        String regex = "\\G\\s*(.{1," + widthOfReceipt + "})(?=\\s|$)";
        Pattern p = Pattern.compile(regex, Pattern.DOTALL);
        Matcher m = p.matcher(text);
        while (m.find()) {
            int space = (widthOfReceipt - m.group(1).length()) / 2;
            for (int j = 0; j < space; j++) {
                addSpace();
            }
            simpleBluetooth.sendData(m.group(1).getBytes());
        }
    }
    
    /**
     * Prints a row of dots, the shorter row for width 32 and the longer row for any other width,
     * with no new line.
     */
    private void seperator() {
        if (widthOfReceipt == 32) {
            simpleBluetooth.sendData("................................".getBytes());
        } else {
            simpleBluetooth.sendData("................................................".getBytes());
        }
    }
    
    /**
     * Opens the connection on its own, without printing or scheduling a close.
     */
    public void connect(String connectedDeviceMAC) {
        simpleBluetooth.connectToBluetoothDevice(connectedDeviceMAC);
    }
    
}
