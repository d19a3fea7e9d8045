/*
 * Static lookup and validation helpers for GST forms. Invoice type names map both ways to short
 * codes, and a fixed table maps numeric state codes to place-of-supply names with lookups in
 * either direction. Two regular expressions check a GSTIN and an invoice prefix.
 */
package com.valredex.payments.gst.utility;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class GSTUtility {


    /**
     * Computed in long as 10^12 times 10^3, well within long range, then widened to double.
     */
    public static final double maxInvoiceValue = 1000000000000L * 1000L; //10^15
    public static int INWARD_INVOICE_REQUEST = 101;
    public static int OUTWARD_INVOICE_REQUEST = 100;
    public static int ACTION_POST = 2001;
    public static int ACTION_PUT = 2002;


    /**
     * Display names in list order; these four strings are the only names getIdForInvoiceType maps
     * to a code.
     */
    public static final ArrayList<String> invoiceType = new ArrayList<String>() {
        {
            add("Regular B2B Invoices");
            add("Deemed Exports");
            add("SEZ Exports with payment");
            add("SEZ exports without payment");
        }
    };

    /**
     * Case-insensitive match on the literal, so null or any other name returns "" instead of
     * throwing. getIdForInvoiceType("deemed exports") gives "DE", and getInvoiceTypeForId("de")
     * gives "Deemed Exports" back.
     */
    public static String getIdForInvoiceType(String invoiceName) {
        if ("Regular B2B Invoices".equalsIgnoreCase(invoiceName))
            return "R";
        if ("Deemed Exports".equalsIgnoreCase(invoiceName))
            return "DE";
        if ("SEZ Exports with payment".equalsIgnoreCase(invoiceName))
            return "SEWP";
        if ("SEZ exports without payment".equalsIgnoreCase(invoiceName))
            return "SEWOP";
        return "";
    }

    public static String getInvoiceTypeForId(String id) {
        if ("R".equalsIgnoreCase(id))
            return "Regular B2B Invoices";
        if ("DE".equalsIgnoreCase(id))
            return "Deemed Exports";
        if ("SEWP".equalsIgnoreCase(id))
            return "SEZ Exports with payment";
        if ("SEWOP".equalsIgnoreCase(id))
            return "SEZ exports without payment";
        return "";
    }


    private static final Map<String, String> placeOfSupply = createMap();

    /**
     * Keys are state codes without leading zeros, so "7" finds Delhi while "07" finds nothing. The
     * map is wrapped unmodifiable, so any put on it throws UnsupportedOperationException.
     */
    private static Map<String, String> createMap() {
        Map<String, String> myMap = new HashMap<>();
        myMap.put("35", "Andaman & Nicobar Islands");
        myMap.put("28", "Andhra Pradesh");
        myMap.put("12", "Arunachal Pradesh");
        myMap.put("18", "Assam");
        myMap.put("10", "Bihar");
        myMap.put("4", "Chandigarh");
        myMap.put("22", "Chhattisgarh");
        myMap.put("26", "Dadra & Nagar Haveli");
        myMap.put("25", "Daman & Diu");
        myMap.put("7", "Delhi");
        myMap.put("30", "Goa");
        myMap.put("24", "Gujarat");
        myMap.put("2", "Himachal Pradesh");
        myMap.put("6", "Haryana");
        myMap.put("1", "Jammu & Kashmir");
        myMap.put("20", "Jharkhand");
        myMap.put("29", "Karnataka");
        myMap.put("32", "Kerala");
        myMap.put("31", "Lakshdweep");
        myMap.put("23", "Madhya Pradesh");
        myMap.put("27", "Maharashtra");
        myMap.put("14", "Manipur");
        myMap.put("17", "Meghalaya");
        myMap.put("15", "Mizoram");
        myMap.put("13", "Nagaland");
        myMap.put("21", "Odisha");
        myMap.put("34", "Pondicherry");
        myMap.put("3", "Punjab");
        myMap.put("8", "Rajasthan");
        myMap.put("11", "Sikkim");
        myMap.put("33", "Tamil Nadu");
        myMap.put("36", "Telangana");
        myMap.put("16", "Tripura");
        myMap.put("9", "Uttar Pradesh");
        myMap.put("5", "Uttranchal");
        myMap.put("19", "West Bengal");
        return Collections.unmodifiableMap(myMap);
    }

    /**
     * HashMap iteration order is unspecified, so the names are sorted alphabetically for a stable
     * list; "Andaman & Nicobar Islands" comes first.
     */
    public static ArrayList<String> getPlaceOfSupply() {
        ArrayList<String> placeOfSupplyNames = new ArrayList<>();
        for (String key : placeOfSupply.keySet()) {
            placeOfSupplyNames.add(placeOfSupply.get(key));
        }
        Collections.sort(placeOfSupplyNames);
        return placeOfSupplyNames;
    }

    /**
     * Returns null for an unknown or null code, unlike getPlaceOfSupplyForId, which returns "" in
     * those cases.
     */
    public static String getPlaceOfSupplyNameForId(String stateId) {
        return placeOfSupply.get(stateId);
    }

    public static String getPlaceOfSupplyForId(String placeOfSupplyId) {
        if (TextUtils.isEmpty(placeOfSupplyId))
            return "";
        // A linear scan that gives the same result as a direct get for non-empty codes.
        for (String key : placeOfSupply.keySet()) {
            if (key.equals(placeOfSupplyId))
                return placeOfSupply.get(key);
        }
        return "";
    }

    /**
     * Reverse lookup by exact, case-sensitive name: "Delhi" returns "7" while "delhi" returns "".
     * Names are unique, so at most one key can match.
     */
    public static String getIdForPlaceOfSupply(String placeOfSupplyName) {

        if (TextUtils.isEmpty(placeOfSupplyName))
            return "";
        for (String key : placeOfSupply.keySet()) {
            if (placeOfSupplyName.equals(placeOfSupply.get(key))) {
                return key;
            }
        }
        return "";

    }

    public static boolean isGSTINValid(String gstin) {
        if (TextUtils.isEmpty(gstin)) return false;
        // Requires exactly 15 characters: two digits, five uppercase letters, four digits, one
        // uppercase letter, one character from 1-9 or A-Z, a literal Z, then one digit or
        // uppercase letter. matches() tests the whole string, so lowercase or extra characters
        // fail.
        Pattern regex = Pattern.compile("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[Z]{1}[0-9A-Z]{1}");
        java.util.regex.Matcher matcher = regex.matcher(gstin);
        return matcher.matches();
    }

    public static boolean isInvoicePrefixValid(String invoicePrefix) {
        if (TextUtils.isEmpty(invoicePrefix))
            return false;
        // Exactly six characters drawn from uppercase letters, digits, whitespace, slash and
        // hyphen; "INV/01" passes, while "INV1" and "inv001" fail.
        Pattern regex = Pattern.compile("[A-Z0-9\\s/-]{6}");
        java.util.regex.Matcher matcher=  regex.matcher(invoicePrefix);
        return matcher.matches();
    }

}
