/*
 * Turns a payment record into a receipt and streams it to a Bluetooth thermal printer as raw text
 * and control bytes. print connects, waits two seconds, then runs printHeader, printItemDetails
 * (only when the payment has an order), printTransactionDetails and printFooter in that order.
 * Each of these sends bytes straight through the shared SimpleBluetooth link, line by line. Layout
 * depends on widthOfReceipt, which setWidthOfReceipt ties to the name-wrap limits and the logo
 * centring width. Item totals accumulate in instance fields during printItemDetails and are read
 * back for the Sub Total line, and the static helpers at the end turn a bitmap into a one-bit
 * raster command for printers that are not M80.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mmsl.GetPrintableImage.GetPrintableImage;
import mmsl.GetPrintableImage.diffuse;

/**
 * One instance keeps one SimpleBluetooth link and its layout settings, so receipts printed through
 * the same instance share widths, font bytes and the running-total fields.
 */
public class BluetoothPrinterNew implements IPrinter
{
    /**
     * Font mode bytes, sent as the third byte of the mode command by makeFontBold and
     * makeFontNormal; both start at zero and keep their bits between calls because each call
     * changes the field in place.
     */
    byte normalTextFormat;
    byte boldTextFormat;
    private String TAG = getClass().getSimpleName();
    /**
     * Characters per printed line, 32 by default; setWidthOfReceipt treats 32 as the narrow layout
     * and any other value as the wide one.
     */
    private int widthOfReceipt = 32;
    /**
     * Full print width used to centre the logo in printImage: 384 for the 32-character layout, 576
     * otherwise.
     */
    private int imageSize=384;

    /**
     * Wrap lengths for item and tax names and for the customer name, kept in step with
     * widthOfReceipt by setWidthOfReceipt.
     */
    private int maxCharInProductName = 17;
    private int maxCharInCustomerName = 19;
    /**
     * Single Bluetooth link used for every send; created and initialised in the constructor.
     */
    private SimpleBluetooth simpleBluetooth;
    /**
     * Tax summary column widths, filled in printFooter before the right-aligned rows are printed;
     * printTextRightMiddleLeftAlign reads them only when isAlignAtRight is true.
     */
    private int leftMaxWidth, middleMaxWidth, rightMaxWidth;

    /**
     * Lookup pair for strToHexString: the four-bit string at index i of binaryArray matches the
     * character at index i of hexStr, so "1010" at index 10 maps to 'A'.
     */
    private static String hexStr =  "0123456789ABCDEF";
    private static String[] binaryArray =
            {"0000","0001","0010","0011",
                    "0100","0101","0110","0111",
                    "1000","1001","1010","1011",
                    "1100","1101","1110","1111"};

    /**
     * These totals accumulate on the instance and are reset at the start of each receipt's item
     * details.
     */
    private double totalInclusiveTaxForAllProducts = 0;
    /**
     * Unit price times quantity summed over all items, with inclusive tax still inside;
     * printItemDetails subtracts totalInclusiveTaxForAllProducts from it for the Sub Total line.
     */
    private double subTotalOfAllItems;

    /**
     * The listener only logs received data and connections. initializeSimpleBluetooth is called
     * once here, so the link is set up before any print call uses it.
     */
    BluetoothPrinterNew(){


        simpleBluetooth =   new SimpleBluetooth(ValredexApplication.getInstance(), new SimpleBluetoothListener() {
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

        simpleBluetooth.initializeSimpleBluetooth();
    }

    /**
     * Prints asynchronously and does nothing when Bluetooth is off. Both Handlers bind to the
     * calling thread's Looper, so the caller must be on a thread that has one, such as the main
     * thread. Printing starts 2000 ms after the connect call and the connection is closed 12000 ms
     * after it, which leaves about ten seconds for all sends.
     */
    @Override
    public void print(final String printer_id, final PaymentListModel paymentListModel, final boolean isDuplicateBill, final boolean isM80printer) {

        if(simpleBluetooth.getBluetoothUtility().checkIfEnabled()) {

            // Starts connecting to the device identified by printer_id; the fixed two-second delay
            // below gives the connection time before the first byte goes out.
            simpleBluetooth.connectToBluetoothDevice(printer_id);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Any exception from the print steps, including the checked one that
                    // printFooter declares, is only logged. A failure part-way leaves a partly
                    // printed receipt and skips the remaining sections.
                    try {


                        // A customer with a first name but no last name prints the first name
                        // only.
                        String customer_name = (paymentListModel.getOrder() != null && paymentListModel.getOrder().getCustomer() != null && paymentListModel.getOrder().getCustomer().getFirstName() != null) ? paymentListModel.getOrder().getCustomer().getFirstName() + " " + (paymentListModel.getOrder().getCustomer().getLastName() != null ? paymentListModel.getOrder().getCustomer().getLastName() : "") : "";

                        printHeader(paymentListModel, isDuplicateBill, customer_name, isM80printer);

                        // Item details need the order; without one the receipt goes straight from
                        // the header to the payment lines.
                        if (paymentListModel.getOrder() != null) {
                            printItemDetails(paymentListModel);
                        }
                        printTransactionDetails(paymentListModel.getTransactions());
                        printFooter(paymentListModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
            // Closes the connections on a fixed timer whether or not printing has finished, so a
            // long receipt must complete its sends inside this window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    simpleBluetooth.getBluetoothUtility().closeConnections();
                }
            }, 12000);

        }

    }

    /**
     * Prints the logo. Both branches first convert the bitmap with GetPrintableImage to obtain a
     * print width and height; if that step throws, for example on a null bitmap, the method
     * returns without sending anything.
     */
    private void printImage(final Bitmap dibitmap, final boolean isM80printer) {
        Logger.v("TAG","Printing Image");

        int[] Imagepolardata = null;
        int printwidth = 0, printheight = 0;


        try {

            GetPrintableImage getPrintableImageWidthHeight = new GetPrintableImage();

            // GetPrintableImage is given the bitmap's own width as the target, and its resulting
            // print width and height are read back for the header below.
            Imagepolardata = getPrintableImageWidthHeight.GetPrintableArray(ValredexApplication.getInstance(), dibitmap.getWidth(), dibitmap);
            printwidth = getPrintableImageWidthHeight.getPrintWidth();
            printheight = getPrintableImageWidthHeight.getPrintHeight();


        } catch (Exception e) {

            e.printStackTrace();

            return;
        }
        // M80 printers get the GetPrintableImage array behind a five-byte header, preceded by a
        // left-margin command. Other printers get the raster bytes built by decodeBitmap, sent
        // between alignment commands.
        if(isM80printer)
        {
            try {



                simpleBluetooth.flush();

                // Header layout: two command bytes, the print width in one byte, then the height
                // as a high byte (height / 256) and a low byte (height % 256); height 300 gives 1
                // and 44. Only the low eight bits of each int in the array are kept.
                byte[] PrintArray = new byte[Imagepolardata.length + 5];

                PrintArray[0] = (byte) 0x1b;
                PrintArray[1] = (byte) 0x23;
                PrintArray[2] = (byte) printwidth;
                PrintArray[3] = (byte) (printheight / 256);
                PrintArray[4] = (byte) (printheight % 256);

                for (int k = 0; k < Imagepolardata.length; k++) {

                    PrintArray[k + 5] = (byte) (Imagepolardata[k] & 0xff);
                }

                // Left margin that centres the image: with imageSize 384 and a 200-pixel-wide
                // logo, (384 - 200) / 2 = 92.
                int space = (imageSize - dibitmap.getWidth())/ 2;

                // The margin becomes four hex digits by left-padding with zeros and is then split
                // in two; 92 is "5c", padded to "005c", giving high part "00" and low part "5c".
                String spaceInHex = Integer.toHexString(space);

                int l = spaceInHex.length();
                for(int i = l;i < 4; i++)
                {
                    spaceInHex = "0" + spaceInHex;

                }
                String spaceDE = spaceInHex.substring(0,2);
                String spaceDE1 = spaceInHex.substring(2,spaceInHex.length());


                Logger.v("TAG", "MSB " + spaceDE  + " LSB " + spaceDE1 + " Space " + space + " imagewidth " + dibitmap.getWidth());



                // The margin goes out low byte first, then high byte, so 92 is sent as 0x5C, 0x00.
                byte[] arr = {0x1B, 0x24,(byte) (Integer.valueOf(spaceDE1,16) & 0xFF),(byte) (Integer.valueOf(spaceDE,16) & 0xFF)};
                simpleBluetooth.sendData(arr);
                simpleBluetooth.sendData(PrintArray);



            } catch (Exception e) {
                System.out.println("Problems reading from or writing to serial port." + e.getMessage());
            }
        }

        else {

            try {

                simpleBluetooth.flush();

                diffuse dither = new diffuse() ;

                // decodeBitmap returns null for rows wider than 255 bytes or images taller than
                // 255 rows. The length read on the next line then throws and the catch below
                // reports it, so no logo is printed.
                byte[] decodedImage = decodeBitmap(dibitmap);


                byte[] PrintArray = new byte[decodedImage.length + 5];

                PrintArray[0] = (byte) 0x1b;
                PrintArray[1] = (byte) 0x23;
                PrintArray[2] = (byte) printwidth;
                PrintArray[3] = (byte) (printheight / 256);
                PrintArray[4] = (byte) (printheight % 256);

                for (int k = 0; k < decodedImage.length; k++) {

                    PrintArray[k + 5] = (byte) (decodedImage[k] & 0xff);
                }

                int space = (imageSize - dibitmap.getWidth())/2;

                String spaceInHex = Integer.toHexString(space);

                int l = spaceInHex.length();
                for(int i = l;i < 4; i++)
                {
                    spaceInHex = "0" + spaceInHex;

                }
                String spaceDE = spaceInHex.substring(0,2);
                String spaceDE1 = spaceInHex.substring(2,spaceInHex.length());


                Logger.v("TAG", "MSB " + spaceDE  + " LSB " + spaceDE1 + " Space " + space + " imagewidth " + dibitmap.getWidth());


                byte[] arr = {0x1B, 0x61, 0X01}; // center align
                byte[] arr1 = {0x1B, 0x61, 0X00}; // align left

                // Per the inline comments, the raster command is wrapped in centre and left
                // alignment, so the logo is centred and the text after it goes back to left
                // alignment.
                simpleBluetooth.sendData(arr);
                simpleBluetooth.sendData(decodedImage);

                simpleBluetooth.sendData(arr1);

            } catch (Exception e) {
                System.out.println("Problems reading from or writing to serial port." + e.getMessage());
            }
        }

    }

    /**
     * Sets bit 0x10 in boldTextFormat and sends it as the font mode after calling flush; since the
     * field keeps the bit, every later call sends the same byte.
     */
    private void makeFontBold() {
        simpleBluetooth.flush();
        boldTextFormat |= 0x10;
        byte[] cc = new byte[]{0x1B, 0x21, boldTextFormat};
        simpleBluetooth.sendData(cc);
    }

    /**
     * Clears bit 0x08 of normalTextFormat, which starts at zero, and sends the result as the font
     * mode byte; the header and footer call it right after their bold text.
     */
    private void makeFontNormal() {
        simpleBluetooth.flush();
        normalTextFormat &= 0xF7;
        byte[] cc = new byte[]{0x1B, 0x21, normalTextFormat};
        simpleBluetooth.sendData(cc);
    }


    /**
     * Prints in order: the logo unless disable_logo is set, the business name in bold, the store
     * address, date and identifiers, customer name, custom fields, GSTIN and the bill title. All
     * settings come from the "printer" SharedPreferences file.
     */
    private void printHeader(PaymentListModel paymentListModel, boolean isDuplicateBill, String customer_name, boolean isM80Printer) {

        SharedPreferences preferences = ValredexApplication.getInstance().getSharedPreferences("printer", Context.MODE_PRIVATE);
        boolean is_logo_disabled = preferences.getBoolean("disable_logo", false);
        if (!is_logo_disabled) {
            Log.e("logo", "true");
            Bitmap  bit_map = BitmapFactory.decodeFile("data/data/" + DeviceUtils.getPackageName(ValredexApplication.getInstance()) + "/printing_logo.png");
            // The logo is read from printing_logo.png in the app's data folder named by its
            // package. If the file is missing, decodeFile gives null and printImage returns from
            // its first catch without sending anything.
            Bitmap dibitmap = BitmapFactory.decodeFile("data/data/" + DeviceUtils.getPackageName(ValredexApplication.getInstance()) + "/printing_logo.png");
            printImage(dibitmap, isM80Printer);
        }
        makeFontBold();

        // A non-empty business_name preference wins; otherwise the merchant's company name is
        // printed.
        String bussiness_name = preferences.getString("business_name", "");
        if(!TextUtils.isEmpty(bussiness_name)) {
            printTextWithCenterAlignment(preferences.getString("business_name", ""));

        }else
        {
            printTextWithCenterAlignment(ValredexApplication.getInstance().getMerchant().getMerchantCompanyName());
        }
        addNewLine();

        makeFontNormal();

        // show_location = true hides the store address
        Log.e("check", ValredexApplication.getInstance().getSignedInUser().getStoreAddress() + " and" + ValredexApplication.getInstance().getSignedInUser().getStoreAddress2()  );
        boolean showLocation = preferences.getBoolean("show_location", false);
        if (!showLocation) {
            printTextWithCenterAlignment(ValredexApplication.getInstance().getSignedInUser().getStoreAddress() + " " + ValredexApplication.getInstance().getSignedInUser().getStoreAddress2());
            addNewLine();
            printTextWithCenterAlignment(ValredexApplication.getInstance().getSignedInUser().getStoreCityName() + ", " + ValredexApplication.getInstance().getSignedInUser().getStoreStateName());
            addNewLine();
            printTextWithCenterAlignment(ValredexApplication.getInstance().getSignedInUser().getStorePincode());
            addNewLine();
        }
        addNewLine();

        // created_at is in seconds; times 1000L gives the milliseconds Date expects, and the L
        // suffix makes the product a long.
        String dateString = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date(paymentListModel.getCreated_at() * 1000L));
        printText("Date : " + dateString);
        addNewLine();
        printText("PID : " + paymentListModel.getPaymentId());
        addNewLine();
        printText("Invoice # : " + paymentListModel.getInvoiceNumber());
        addNewLine();


        // Empty when the order has no customer or no first name, as built in print.
        if (!TextUtils.isEmpty(customer_name)) {
            printCustomerName(customer_name);
        }


        // Each custom field prints as "name: value" when a name is present. A newline is sent for
        // every field, so a field without a name still leaves an empty line.
        if(paymentListModel.getCustomFieldArray() != null) {
            List<CustomField> list = paymentListModel.getCustomFieldArray();

            for (CustomField customField : list) {
                if(customField.getCustomField1Name() != null) {
                    printText(customField.getCustomField1Name().trim() + ": " + customField.getCustomField2Value());
                }
                addNewLine();
            }
        }

        // GSTIN goes through printLongMessage, so it wraps at whitespace to the receipt width.
        String gstin = preferences.getString("gstin", "");
        if (!TextUtils.isEmpty(gstin)) {

            printLongMessage("GSTIN: " + gstin);
        }

        addNewLine();
        // Title wording depends on whether this is a reprint, as flagged by isDuplicateBill.
        printTextWithCenterAlignment(isDuplicateBill ? "DUPLICATE BILL OF SUPPLY" : "BILL OF SUPPLY");
        addNewLine();

    }

    /**
     * Sends the text unchanged, with no wrapping and no newline; null is ignored. getBytes uses
     * the platform's default charset.
     */
    private void printText(final String message) {
        if(message == null){
            return;
        }

        simpleBluetooth.sendData(message.getBytes());
    }

    /**
     * Splits the text at whitespace into chunks of at most widthOfReceipt characters and sends
     * each after (width - length) / 2 leading spaces; a 10-character chunk at width 32 gets 11
     * spaces. No newline is sent between or after chunks, so callers add addNewLine themselves.
     */
    private void printTextWithCenterAlignment(final String message) {

        if(message == null){
            return;
        }

        // \G anchors each match at the end of the previous one, \s* drops the whitespace between
        // chunks, and the lookahead makes every chunk end just before whitespace or at the end of
        // the text.
        Pattern pattern = Pattern.compile("\\G\\s*(.{1," + widthOfReceipt + "})(?=\\s|$)", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(message);
        while (matcher.find()) {

            String group = matcher.group(1);
            int length = group.length();
            int space = (widthOfReceipt - length) / 2;
            for (int i = 0; i < space; i++) {
                addSpace();
            }
            simpleBluetooth.sendData(matcher.group(1).getBytes());

        }
    }

    /**
     * Sends one space byte straight to the printer, unlike addSpace(StringBuilder), which only
     * appends to a buffer.
     */
    private void addSpace() {
            simpleBluetooth.sendData(" ".getBytes()[0]);
    }

    /**
     * Same wrapping as printTextWithCenterAlignment but with no leading spaces; chunks are sent
     * back to back with no newline.
     */
    private void printLongMessage(final String message) {
        if(message == null){
            return;
        }

        Pattern pattern = Pattern.compile("\\G\\s*(.{1," + widthOfReceipt + "})(?=\\s|$)", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(message);
        while (matcher.find()) {

            simpleBluetooth.sendData(matcher.group(1).getBytes());


        }
    }

    /**
     * Prints "Cust. Name : " (13 characters) and the first chunk of up to maxCharInCustomerName
     * characters, so at width 32 the first line holds at most 13 + 19 = 32. Each later chunk gets
     * widthOfReceipt - maxCharInCustomerName spaces first, 13 in both layouts (32 - 19, 48 - 35),
     * lining it up under the name. Everything is sent as one string.
     */
    private void printCustomerName(final String customer_name) {
        Pattern pattern = Pattern.compile("\\G\\s*(.{1," + maxCharInCustomerName + "})(?=\\s|$)", Pattern.DOTALL);
        StringBuilder data = new StringBuilder();
        Matcher matcher = pattern.matcher(customer_name);

        int i = 1;
        while (matcher.find()) {
            if (i == 1) {

                addText(data, "Cust. Name : " + matcher.group(1));

            } else {


                for(int j = 0; j<widthOfReceipt-maxCharInCustomerName; j++)
                    addSpace(data);
                addText(data, matcher.group(1));
            }

            i++;
        }

        PrintData(data.toString());
    }

    /**
     * Appends one space to the buffer; nothing reaches the printer until the buffer is passed to
     * PrintData.
     */
    private void addSpace(StringBuilder builder) {
        try {

            builder.append(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Prints custom items first, then every variant of every product: a name line with its amount,
     * a price-times-quantity line, an optional HSN line, an optional discount line and one line
     * per tax, and finally the totals block. The two running totals are reset first, so each
     * receipt's Sub Total starts from zero. The payment must have an order.
     */
    private void printItemDetails(PaymentListModel paymentListModel) {
        subTotalOfAllItems = 0;
        totalInclusiveTaxForAllProducts = 0;
        // Unlike the other wrap patterns, the second alternative lets a word longer than
        // maxCharInProductName be cut into pieces of that length instead of ending the matching.
        Pattern pattern = Pattern.compile("\\G\\s*(.{1," + maxCharInProductName + "}(?=\\s|$)|.{1," + maxCharInProductName + "})", Pattern.DOTALL);

        addNewLine();


        for (OrderedCustomItem orderedCustomItem : paymentListModel.getOrder().getCustomItems()) {

            String newString2 = "";

            // When the first word is longer than maxCharInProductName, a space is inserted after
            // its first maxCharInProductName characters; with 17, a 20-letter first word becomes
            // 17 letters, a space and 3 letters. The remaining words are then appended after it.
            // Otherwise the trimmed name is used unchanged.
            String[] parts = orderedCustomItem.getName().trim().split("\\s+");

            if (parts[0].length() > maxCharInProductName) {
                newString2 = parts[0].substring(0, maxCharInProductName) + " " + parts[0].substring(maxCharInProductName);

                for (int i = 1; i < parts.length; i++) {
                    newString2 += parts[i];
                }
            } else {
                newString2 = orderedCustomItem.getName().trim();
            }

            Matcher matcher = pattern.matcher(newString2);
            Matcher matcher2 = pattern.matcher(newString2);


            int x = 0;
            int count = 1;
            int p = 0;
            while (matcher2.find()) {
                count++;
            }
            StringBuilder data = new StringBuilder();

            // Adds the unit price times the quantity, matching the line amount.
            subTotalOfAllItems = subTotalOfAllItems + orderedCustomItem.getUnitPrice() * orderedCustomItem.getQuantity();

            double taxExclusive = 0;

            // Taxes of type "Inclusive" are summed per item into taxExclusive and across the
            // receipt into totalInclusiveTaxForAllProducts; the per-item sum is subtracted from
            // the line amount below.
            for (CartTax tax : orderedCustomItem.getTax()) {

                if (tax.getTaxType().equals("Inclusive")) {
                    taxExclusive = taxExclusive + tax.getCalculatedTax();
                    totalInclusiveTaxForAllProducts = totalInclusiveTaxForAllProducts + tax.getCalculatedTax();
                }

            }



            int j = 1;
            // Only the first name chunk carries the amount, right-aligned with widthOfReceipt
            // minus chunk length minus amount length spaces. Unit price 118, quantity 1 and
            // inclusive tax 18 print 100, and a 10-character chunk with a 6-character amount at
            // width 32 gets 16 spaces. Later chunks are sent alone with no newline between them.
            while (matcher.find()) {
                x = matcher.group(1).length();
                addText(data, matcher.group(1));
                Logger.v("TAG", "string " + "  " + matcher.group(1));
                if (j == 1) {
                    int q = x + p;
                    String spaces = Utility.doubleToString(orderedCustomItem.getUnitPrice() * orderedCustomItem.getQuantity() - taxExclusive);
                    Log.w(TAG, "p--" + spaces);
                    q = q + spaces.length();
                    int k = spaces.length();
                    for (int i = 0; i < (widthOfReceipt - q); i++) {
                        addSpace(data);
                    }
                    addText(data, spaces);
                }

                PrintData(data.toString());
                data = new StringBuilder();
                j++;

            }
            addNewLine();

            StringBuilder data1 = new StringBuilder();
            // The second line shows unit price and quantity joined by "*", using Java's string
            // conversion of those values.
            addText(data1, orderedCustomItem.getUnitPrice() + "*" + orderedCustomItem.getQuantity());
            PrintData(data1.toString());
            addNewLine();

            // A zero discount prints nothing. With type "%" the label shows the percentage and the
            // amount is getDiscount() times quantity, negated; any other type is labelled in Rs
            // and uses getDiscount() negated once. Discount 5 on quantity 3 prints -15 for "%" but
            // -5 otherwise.
            double discountAmount = orderedCustomItem.getDiscountEntered();
            StringBuilder data5 = new StringBuilder();
            if (discountAmount != 0) {
                String discount = "Discount @ ";

                if ("%".equalsIgnoreCase(orderedCustomItem.getDiscountType())) {
                    discount = discount + discountAmount + orderedCustomItem.getDiscountType();

                } else {
                    discount = discount + discountAmount + " Rs";

                }

                Log.w(TAG, "DiscountEntered : " + discountAmount);
                Log.w(TAG, "DiscountType : " + orderedCustomItem.getDiscountType());


                int l = discount.length();

                if ("%".equalsIgnoreCase(orderedCustomItem.getDiscountType())) {

                    addText(data5, Utility.doubleToString(orderedCustomItem.getDiscount() * orderedCustomItem.getQuantity() * -1));


                } else {

                    addText(data5, Utility.doubleToString(orderedCustomItem.getDiscount() * -1));

                }
                printTextRightAndLeftAlign(discount, data5.toString());

                // With no taxes on the item, this newline ends the discount line; otherwise the
                // first tax line follows it directly.
                if (orderedCustomItem.getTax().size() == 0) {
                    addNewLine();
                }
            }


            int m = 0;
            // Each tax prints its name, rate and Incl/Excl label on the left with the calculated
            // tax on the right, wrapped by the same pattern; later chunks of a long label print
            // alone. The m < size check sends a newline between taxes but not after the last one.
            for (CartTax tax : orderedCustomItem.getTax()) {

                m++;
                String type = "Excl";
                if (tax.getTaxType().equals("Inclusive")) {
                    type = "Incl";


                }
                String taxes = tax.getName() + " " + Utility.doubleToString(tax.getValue()) + "% (" + type + ")";

                taxes = taxes.trim();

                Matcher matcher1 = pattern.matcher(taxes);
                StringBuilder data2 = new StringBuilder();
                boolean isFirstTaxLine = true;
                while (matcher1.find()) {
                    data2 = new StringBuilder();

                    addText(data2, matcher1.group(1));
                    if (isFirstTaxLine) {
                        printTextRightAndLeftAlign(data2.toString(), Utility.doubleToString(tax.getCalculatedTax()));
                        isFirstTaxLine = false;
                    } else {
                        PrintData(data2.toString());
                    }

                }
                if (m < orderedCustomItem.getTax().size()) {
                    addNewLine();
                }


            }


        }

        // Each variant of a product is printed as its own item, with a non-empty variant name
        // added in parentheses, as in "Tea (Large)".
        for (OrderedProduct orderedProduct : paymentListModel.getOrder().getProducts()) {
            for (int i = 0; i < orderedProduct.getVariants().size(); i++) {

                StringBuilder data = new StringBuilder();

                Matcher matcher;

                if(!TextUtils.isEmpty(orderedProduct.getVariants().get(i).getName())){
                    matcher = pattern.matcher(orderedProduct.getProductDisplayName().trim() + " (" + orderedProduct.getVariants().get(i).getName().trim() + ")");
                }else {
                    matcher = pattern.matcher(orderedProduct.getProductDisplayName().trim());
                }



                Matcher matcher2 = !TextUtils.isEmpty(orderedProduct.getVariants().get(i).getName()) ? pattern.matcher(orderedProduct.getProductDisplayName().trim() + " (" + orderedProduct.getVariants().get(i).getName().trim() + ")") : pattern.matcher(orderedProduct.getProductDisplayName().trim());

                int x = 0;
                int count = 1;
                int p = 0;
                while (matcher2.find()) {
                    count++;
                }

                // Same accumulation as for custom items, using the variant's price, quantity and
                // taxes.
                subTotalOfAllItems = subTotalOfAllItems + orderedProduct.getVariants().get(i).getUnitPrice() * orderedProduct.getVariants().get(i).getQuantity();

                double taxExclusive = 0;

                for (CartTax tax : orderedProduct.getVariants().get(i).getTax()) {

                    if (tax.getTaxType().equals("Inclusive")) {
                        taxExclusive = taxExclusive + tax.getCalculatedTax();
                        totalInclusiveTaxForAllProducts = totalInclusiveTaxForAllProducts + tax.getCalculatedTax();
                    }

                }

                int j = 1;
                while (matcher.find()) {
                    x = matcher.group(1).length();
                    addText(data, matcher.group(1));
                    Logger.v("TAG", "string " + "  " + matcher.group(1));
                    if (j == 1) {
                        int q = x + p;
                        String spaces = Utility.doubleToString(orderedProduct.getVariants().get(i).getUnitPrice() * orderedProduct.getVariants().get(i).getQuantity() - taxExclusive);
                        q = q + spaces.length();
                        int k = spaces.length();
                        for (int l = 0; l < (widthOfReceipt - q); l++) {
                            addSpace(data);
                        }
                        addText(data, (spaces));
                    }

                    PrintData(data.toString());
                    data = new StringBuilder();
                    j++;
                }
                addNewLine();

                StringBuilder data1 = new StringBuilder();
                // Unlike custom items, the product's unit is appended directly after the quantity.
                String quantity = orderedProduct.getVariants().get(i).getUnitPrice() + "*" + orderedProduct.getVariants().get(i).getQuantity() + orderedProduct.getUnit();
                Log.w(TAG, "unit--" + quantity);
                addText(data1, quantity);
                PrintData(data1.toString());
                addNewLine();

                StringBuilder data3 = new StringBuilder();
                String hsn_code = orderedProduct.getHsnCode();

                Log.w(TAG, "HSNCode--" + hsn_code);
                // HSN codes shorter than two characters get leading spaces up to two, so "5" gets
                // one; longer codes get none because the loop bound is zero or negative.
                if (!TextUtils.isEmpty(hsn_code) && hsn_code != null) {

                    int space = 2 - hsn_code.length();
                    for (int k = 0; k < space; k++) {
                        addSpace(data3);
                    }
                    addText(data3, "HSN : " + hsn_code);

                    PrintData(data3.toString());
                    addNewLine();
                }

                StringBuilder data5 = new StringBuilder();
                double discountAmount = orderedProduct.getVariants().get(i).getDiscountEntered();
                if (discountAmount != 0) {
                    String discount = "Discount @ ";

                    if ("%".equalsIgnoreCase(orderedProduct.getVariants().get(i).getDiscountType())) {
                        discount = discount + discountAmount + orderedProduct.getVariants().get(i).getDiscountType();

                    } else {
                        discount = discount + discountAmount + " Rs";

                    }

                    Log.w(TAG, "DiscountEntered : " + discountAmount);
                    Log.w(TAG, "DiscountType : " + orderedProduct.getVariants().get(i).getDiscountType());


                    int l = discount.length();

                    if ("%".equalsIgnoreCase(orderedProduct.getVariants().get(i).getDiscountType())) {

                        addText(data5, Utility.doubleToString(orderedProduct.getVariants().get(i).getDiscount() * orderedProduct.getVariants().get(i).getQuantity() * -1));


                    } else {

                        addText(data5, Utility.doubleToString(orderedProduct.getVariants().get(i).getDiscount() * -1));

                    }
                    printTextRightAndLeftAlign(discount, data5.toString());


                    if (orderedProduct.getVariants().get(i).getTax().size() == 0) {
                        addNewLine();

                    }
                }

                int size = orderedProduct.getVariants().get(i).getTax().size();
                // Same tax lines as for custom items, except that a newline follows every chunk of
                // every tax, since size is always positive inside this loop.
                for (CartTax tax : orderedProduct.getVariants().get(i).getTax()) {

                    String type = "Excl";
                    if (tax.getTaxType().equals("Inclusive")) {
                        type = "Incl";


                    }
                    String taxes = tax.getName() + " " + Utility.doubleToString(tax.getValue()) + "% (" + type + ")";

                    taxes = taxes.trim();

                    Matcher matcher1 = pattern.matcher(taxes);
                    StringBuilder data2 = new StringBuilder();
                    boolean isFirstTaxLine = true;
                    while (matcher1.find()) {
                        data2 = new StringBuilder();

                        addText(data2, matcher1.group(1));
                        if (isFirstTaxLine) {
                            printTextRightAndLeftAlign(data2.toString(), Utility.doubleToString(tax.getCalculatedTax()));
                            isFirstTaxLine = false;
                        } else {
                            PrintData(data2.toString());

                        }
                        if (size > 0) {
                            addNewLine();
                        }


                    }

                }
            }
            // One newline after all variants of a product.
            addNewLine();


        }



            // Totals block, one label-and-amount line per entry. Sub Total removes the inclusive
            // tax counted inside the item amounts, so items of 118 and 50 with 18 inclusive tax
            // give 150.
            seperator();
            addNewLine();



        printTextRightAndLeftAlign("Sub Total", Utility.doubleToString(subTotalOfAllItems - totalInclusiveTaxForAllProducts));

        // Total Tax is summed from the order's calculated tax list rather than from the item taxes
        // printed above.
        double totalCalculatedTax = 0;
        for (CartTax tax : paymentListModel.getOrder().getCalculatedTax()) {

            totalCalculatedTax = totalCalculatedTax + tax.getCalculatedTax();
        }

        // Service, delivery and both discount lines print only when positive, and discounts get a
        // leading minus. Round Off prints whenever it is non-zero, so a negative adjustment also
        // shows.
        if (paymentListModel.getOrder().getServiceCharges() > 0) {
            printTextRightAndLeftAlign("Service Charge", Utility.doubleToString(paymentListModel.getOrder().getServiceCharges()));

        }

        if (paymentListModel.getOrder().getDeliveryCharges() > 0) {
            printTextRightAndLeftAlign("Delivery Charges", Utility.doubleToString(paymentListModel.getOrder().getDeliveryCharges()));

        }

        if(totalCalculatedTax > 0) {
            printTextRightAndLeftAlign("Total Tax", Utility.doubleToString(totalCalculatedTax));

        }

        if (paymentListModel.getOrder().getTotalDiscount() > 0) {
            printTextRightAndLeftAlign("Bill Discount", "-" + Utility.doubleToString(paymentListModel.getOrder().getTotalDiscount()));

        }

        if (paymentListModel.getOrder().getGeneralDiscount() > 0) {
            printTextRightAndLeftAlign("Total Discount", "-" + Utility.doubleToString(paymentListModel.getOrder().getGeneralDiscount()));

        }

        if (paymentListModel.getOrder().getRoundOffAmount() != 0) {
            printTextRightAndLeftAlign("Round Off", Utility.doubleToString(paymentListModel.getOrder().getRoundOffAmount()));

        }
        seperator();
        addNewLine();

        // The final Total is the payment amount itself, not a sum of the lines above.
        printTextRightAndLeftAlign("Total", Utility.doubleToString(paymentListModel.getPaymentAmount()));
    }

    /**
     * Same as printText: sends the string's bytes unchanged and ignores null.
     */
    private void PrintData(final String message) {
        if(message == null){
            return;
        }

        simpleBluetooth.sendData(message.getBytes());

    }


    private void addText(StringBuilder builder, String data) {

        builder.append(data);
    }

    private void addNewLine() {
        simpleBluetooth.sendData("\n".getBytes());
    }

    /**
     * Puts message_receive on the left and message on the right of one line, with width minus both
     * lengths in spaces between them; "Sub Total" (9) and a 6-character amount at width 32 get 17
     * spaces. If the two texts together exceed the width, no spaces are added and they are simply
     * joined. No newline follows.
     */
    private void printTextRightAndLeftAlign(final String message_receive, String message) {


        StringBuilder data = new StringBuilder();



        int length = message_receive.length();
        int width = widthOfReceipt;
        int space = width - length - message.length();


        addText(data, message_receive);
        for (int i = 0; i < space; i++) {
            addSpace(data);
        }

        addText(data, message);

        PrintData(data.toString());
    }

    /**
     * Lays out three columns on one line. With isAlignAtRight, the left and middle texts are
     * padded to the column widths from printFooter plus half the unused width; otherwise the free
     * space is split evenly around the middle text. Only at width 32 are texts cut to 12
     * characters plus "...": left and middle from 15 characters, right from 16.
     */
    private void printTextRightMiddleLeftAlign(String message_receive, String message, String message2, boolean isAlignAtRight) {


        StringBuilder data = new StringBuilder();


        if (widthOfReceipt == 32) {

            if (message_receive.length() >= 15) {
                message_receive = message_receive.substring(0, 12) + "...";
            }
            if (message.length() >= 15) {
                message = message.substring(0, 12) + "...";
            }
            if (message2.length() > 15) {
                message2 = message2.substring(0, 12) + "...";
            }

        }


        int length = message_receive.length();
        int width = widthOfReceipt;


        // Free space for the even split, with 6 extra when the left text is shorter than 5
        // characters. "Tax Name", "Taxable" and "Tax Amt" at width 32 leave 32 - 8 - 7 - 7 = 10,
        // so 5 spaces go on each side of the middle column.
        int space = length < 5 ? width - length - message2.length() - message.length() + 6 : width - length - message2.length() - message.length();



        if (isAlignAtRight && widthOfReceipt == 32) {

            // Column widths 8, 6 and 5 at width 32 give (32 - 19) / 2 = 6, so the left text is
            // padded to 14 characters and the middle one to 12; the right text follows with no
            // padding.
            int extraMarginForLeftSide = (widthOfReceipt - leftMaxWidth - middleMaxWidth - rightMaxWidth) / 2;

            addText(data, message_receive);
            for (int i = 0; i < leftMaxWidth + extraMarginForLeftSide - message_receive.length(); i++) {
                addSpace(data);
            }
            addText(data, message);
            for (int j = 0; j < middleMaxWidth + extraMarginForLeftSide - message.length(); j++) {
                addSpace(data);
            }
        }
        else if(isAlignAtRight && widthOfReceipt == 48){

            // Same column layout at width 48, where no truncation was applied above.
            int extraMarginForLeftSide = (widthOfReceipt - leftMaxWidth - middleMaxWidth - rightMaxWidth) / 2;

            addText(data, message_receive);
            for (int i = 0; i < leftMaxWidth + extraMarginForLeftSide - message_receive.length(); i++) {
                addSpace(data);
            }
            addText(data, message);
            for (int j = 0; j < middleMaxWidth + extraMarginForLeftSide - message.length(); j++) {
                addSpace(data);
            }
        } else {
            // Both gaps get space / 2, so odd free space loses one character: 11 gives 5 and 5.
            int spaceInHalf = space / 2;

            addText(data, message_receive);

            for (int i = 0; i < spaceInHalf; i++) {
                addSpace(data);
            }

            addText(data, message);

            for (int i = 0; i < spaceInHalf; i++) {
                addSpace(data);
            }

        }


        addText(data, message2);

        PrintData(data.toString());
    }

    /**
     * Starts with a newline, then sends a dotted line the full receipt width, as its comment says:
     * 32 dots at width 32 and 48 at any other width.
     */
    private void seperator() {
        addNewLine();
        if (widthOfReceipt == 32) {
            byte[] cc = new byte[]{
                    0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
                    0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
                    0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
                    0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E
            }; // Separator Dot Line

            simpleBluetooth.sendData(cc);

        } else {
            byte[] cc = new byte[]{
                    0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
                    0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
                    0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
                    0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
                    0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E,
                    0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E, 0x2E}; // Separator Dot Line
            simpleBluetooth.sendData(cc);

        }

    }

    /**
     * Under "Paid by :", lists each transaction whose status is approved, queued for deposit or
     * deposited, as its type name with the amount right-aligned; other statuses are skipped. For
     * the three card types, masked card number, approval code, auth code and holder name follow,
     * each only when non-empty. No newline is sent between these lines.
     */
    private void printTransactionDetails(List<Transaction> transactions) {

        seperator();
        addNewLine();
        printText("Paid by :");
        addNewLine();
        for (Transaction transaction : transactions) {

            if(transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()
                    || transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.DEPOSIT_QUEUE.getTransactionStatusId()
                    || transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.DEPOSITED.getTransactionStatusId()) {

                printTextRightAndLeftAlign(PaymentConstants.TransactionType.getTransactionType(transaction.getTransactionTypeId()).getTransactionType(), Utility.doubleToString(transaction.getTransactionAmount()));
                if (transaction.getTransactionTypeId() == PaymentConstants.TransactionType.CARD.getTransactionTypeId() || transaction.getTransactionTypeId() == PaymentConstants.TransactionType.CARD_RENNETIX.getTransactionTypeId() || transaction.getTransactionTypeId() == PaymentConstants.TransactionType.CARD_IDFC.getTransactionTypeId()) {
                    if (!TextUtils.isEmpty(transaction.getMaskedPAN()))
                        printTextRightAndLeftAlign("Card No :", transaction.getMaskedPAN());
                    if (!TextUtils.isEmpty(transaction.getApprCode()))
                        printTextRightAndLeftAlign("Appr Code :", transaction.getApprCode());
                    if (!TextUtils.isEmpty(transaction.getAuthCode()))
                        printTextRightAndLeftAlign("Auth Code :", transaction.getAuthCode());
                    if (!TextUtils.isEmpty(transaction.getCardHolderName()))
                        printTextRightAndLeftAlign("Name :", transaction.getCardHolderName().trim());
                }
            }

        }
    }


    /**
     * Prints the tax summary only when the order has calculated taxes, then the return policy,
     * custom text and closing lines taken from the "printer" preferences, and ends with three
     * newlines.
     */
    private void printFooter(PaymentListModel paymentListModel) throws Exception {

        if (paymentListModel.getOrder().getCalculatedTax().size() > 0) {
            seperator();
            addNewLine();
            makeFontBold();

            printTextWithCenterAlignment("Tax Summary");
            makeFontNormal();
            addNewLine();
            addNewLine();

            if (paymentListModel.getOrder().getCalculatedTax().size() > 0) {

                // The column header spans two printed rows: the first holds the three headings,
                // the second a centred "Amt".
                printTextRightMiddleLeftAlign("Tax Name", "Taxable", "Tax Amt", false);
            }
            addNewLine();
            if (paymentListModel.getOrder().getCalculatedTax().size() > 0) {

                printTextWithCenterAlignment("Amt");
            }
            addNewLine();

            // Column widths start from the first tax and grow to the longest name, taxable value
            // and tax amount in the list. Taxable value is calculated tax times 100 over the rate,
            // so 9 at 9% gives 100. The widths use the full names, measured before the shortening
            // below.
            double totalTaxableAmount = paymentListModel.getOrder().getCalculatedTax().get(0).getCalculatedTax() * 100 / paymentListModel.getOrder().getCalculatedTax().get(0).getValue();
            leftMaxWidth = paymentListModel.getOrder().getCalculatedTax().get(0).getName().length();
            middleMaxWidth = Utility.doubleToString(totalTaxableAmount).length();
            rightMaxWidth = Utility.doubleToString(paymentListModel.getOrder().getCalculatedTax().get(0).getCalculatedTax()).length();
            for (CartTax tax : paymentListModel.getOrder().getCalculatedTax()) {

                String middleValue = Utility.doubleToString(tax.getCalculatedTax() * 100 / tax.getValue());
                if (leftMaxWidth < tax.getName().length()) {
                    leftMaxWidth = tax.getName().length();
                }
                if (middleMaxWidth < middleValue.length()) {
                    middleMaxWidth = middleValue.length();
                }
                if (rightMaxWidth < Utility.doubleToString(tax.getCalculatedTax()).length()) {
                    rightMaxWidth = Utility.doubleToString(tax.getCalculatedTax()).length();
                }


            }


            double gst = 0;

            // Names longer than 13 characters become their first 10 plus "..." through setName, so
            // the order's CartTax objects are changed for later readers too. gst sums the tax
            // amounts for the closing total line.
            for (CartTax tax : paymentListModel.getOrder().getCalculatedTax()) {
                gst = gst + tax.getCalculatedTax();
                if (tax.getName().length() > 13) {
                    tax.setName(tax.getName().substring(0, 10) + "...");

                }
                String taxName = tax.getName();
                String taxRate = Utility.doubleToString(tax.getValue());
                String taxType = tax.getTaxType().substring(0, 2);
                double taxableValue = tax.getCalculatedTax() * 100 / tax.getValue();


                printTextRightMiddleLeftAlign(tax.getName(), Utility.doubleToString(taxableValue), Utility.doubleToString(tax.getCalculatedTax()), true);
                addNewLine();
            }

            // Total Tax Collected prints only when the summed tax is positive.
            if (gst > 0) {
                if (gst > 0) {
                    seperator();
                    printTextRightAndLeftAlign("Total Tax Collected", Utility.doubleToString(gst));

                }

            }


        }



        // The return_policy preference is sent unwrapped between two separators, custom_text is
        // centred when present, and a fixed two-line credit closes the receipt.
        seperator();
        SharedPreferences preferences = ValredexApplication.getInstance().getSharedPreferences("printer", Context.MODE_PRIVATE);
        String returnPolicy = preferences.getString("return_policy", "");
        if (!TextUtils.isEmpty(returnPolicy)) {
            printText("Return Policy : " + returnPolicy);
        }
        seperator();
        addNewLine();
        String customText = preferences.getString("custom_text", "");
        if (!TextUtils.isEmpty(customText)) {
            printTextWithCenterAlignment(customText);
            addNewLine();
        }
        addNewLine();

        printTextWithCenterAlignment("Powered by");
        addNewLine();
        printTextWithCenterAlignment("valreDex");
        addNewLine();
        addNewLine();
        addNewLine();

    }

    /**
     * Width 32 selects the narrow settings (names 17, customer 19, logo width 384); any other
     * value, not only 48, selects the wide ones (26, 35, 576), while widthOfReceipt keeps the
     * value passed. It should be called before print so all layout uses matching limits.
     */
    @Override
    public void setWidthOfReceipt(int widthOfReceipt) {
        this.widthOfReceipt = widthOfReceipt;

        if (widthOfReceipt == 32) {
            maxCharInProductName = 17;
            imageSize=384;
            maxCharInCustomerName = 19;

        } else {
            maxCharInProductName = 26;
            imageSize=576;
            maxCharInCustomerName = 35;

        }
    }


    /**
     * Turns a bitmap into one command: a fixed header, the row width in bytes, the height, then
     * one bit per pixel row by row. Rows are padded with 0 bits to a multiple of 8, so a 100-pixel
     * row gets 4 extra bits and becomes 13 bytes. Returns null when the width exceeds 255 bytes or
     * the height 255 rows, because each is written as two hex digits.
     */
    public static byte[] decodeBitmap(Bitmap bmp)
    {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        List<String> list = new ArrayList<String>(); //binaryString list
        StringBuffer sb;

        int zeroCount = bmpWidth % 8;

        String zeroStr = "";
        if (zeroCount > 0) {
            for (int i = 0; i < (8 - zeroCount); i++) {
                zeroStr = zeroStr + "0";
            }
        }

        for (int i = 0; i < bmpHeight; i++) {
            sb = new StringBuffer();
            for (int j = 0; j < bmpWidth; j++) {
                int color = bmp.getPixel(j, i);

                // Only the red, green and blue bytes of the ARGB pixel are used; alpha is ignored.
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;

                // if color close to white, bit='0', else bit='1'
                if (r > 160 && g > 160 && b > 160)
                    sb.append("0");
                else
                    sb.append("1");
            }
            if (zeroCount > 0) {
                sb.append(zeroStr);
            }
            list.add(sb.toString());
        }

        List<String> bmpHexList = binaryListToHexStringList(list);
        // Width and height follow the header, each as two hex digits plus "00", that is the value
        // as a low byte with a zero high byte; 13 bytes wide and 80 rows give "0d00" and "5000".
        String commandHexString = "1D763000";
        String widthHexString = Integer
                .toHexString(bmpWidth % 8 == 0 ? bmpWidth / 8
                        : (bmpWidth / 8 + 1));
        if (widthHexString.length() > 2) {
            return null;
        } else if (widthHexString.length() == 1) {
            widthHexString = "0" + widthHexString;
        }
        widthHexString = widthHexString + "00";

        String heightHexString = Integer.toHexString(bmpHeight);
        if (heightHexString.length() > 2) {
            return null;
        } else if (heightHexString.length() == 1) {
            heightHexString = "0" + heightHexString;
        }
        heightHexString = heightHexString + "00";

        List<String> commandList = new ArrayList<String>();
        commandList.add(commandHexString+widthHexString+heightHexString);
        commandList.addAll(bmpHexList);

        return hexList2Byte(commandList);

    }

    /**
     * Converts each row's bit string eight bits at a time into two hex digits. Bits beyond the
     * last full group of eight would be dropped, but decodeBitmap's padding keeps every row a
     * multiple of eight.
     */
    private static List<String> binaryListToHexStringList(List<String> list) {
        List<String> hexList = new ArrayList<String>();
        for (String binaryStr : list) {
            StringBuffer sb = new StringBuffer();
            String str = binaryStr;
            String sTemp;
            for (int i = 0; i < str.length() / 8; i++) {
                sTemp = str.substring(0, 8);
                sb.append(strToHexString(sTemp));
                str = str.substring(8);
            }
            hexList.add(sb.toString());
        }
        return hexList;

    }

    /**
     * Maps the high and low four bits separately through binaryArray and hexStr, so "01011100"
     * becomes "5" + "C".
     */
    private static String strToHexString(String binaryStr) {
        String hex = "";
        String f4 = binaryStr.substring(0, 4);
        String b4 = binaryStr.substring(4, 8);
        for (int i = 0; i < binaryArray.length; i++) {
            if (f4.equals(binaryArray[i]))
                hex += hexStr.substring(i, i + 1);
        }
        for (int i = 0; i < binaryArray.length; i++) {
            if (b4.equals(binaryArray[i]))
                hex += hexStr.substring(i, i + 1);
        }

        return hex;
    }

    /**
     * Each hex string becomes its bytes, and the byte arrays are joined in list order, header
     * first.
     */
    private static byte[] hexList2Byte(List<String> list) {
        List<byte[]> commandList = new ArrayList<byte[]>();

        for (String hexStr : list) {
            commandList.add(hexStringToBytes(hexStr));
        }
        byte[] bytes = sysCopy(commandList);
        return bytes;
    }

    /**
     * Reads two hex digits per byte, high digit first; an odd trailing digit is ignored by the
     * integer division. Null or empty input returns null.
     */
    private static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Concatenates the arrays: it first totals their lengths, then copies each one at the running
     * offset.
     */
    private static byte[] sysCopy(List<byte[]> srcArrays) {
        int len = 0;
        for (byte[] srcArray : srcArrays) {
            len += srcArray.length;
        }
        byte[] destArray = new byte[len];
        int destLen = 0;
        for (byte[] srcArray : srcArrays) {
            System.arraycopy(srcArray, 0, destArray, destLen, srcArray.length);
            destLen += srcArray.length;
        }
        return destArray;
    }

    /**
     * Position of the character in the hex digit string, so 'C' gives 12 and any other character
     * gives -1; callers upper-case their input first.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
