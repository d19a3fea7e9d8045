/*
 * Keeps the fixed list of banks offered for EMI and tells a card's network from the leading digits
 * of its number. detectTypeOfCard removes white space, then tries each network's pattern in
 * declaration order, and the first match wins where prefixes overlap. toString then gives the
 * display name.
 */
package com.valredex.payments.utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * EMI helpers: the banks an EMI can be taken with (their names are matched to the gateway names
 * of the bank info reply) and card network detection from a card number.
 */
public class EMIUtils {

    /**
     * Upper-case bank names in one list that every caller shares.
     */
    public static final ArrayList<String> emiBankOptions = new ArrayList<>(Arrays.asList(
            "HDFC", "ICICI", "AXIS", "KOTAK", "SBI", "CITI", "HSBC", "INDUSIND", "RBL", "STANDARD CHARTERED"));

    /**
     * Card networks by number prefix. toString gives the card name the gateway expects.
     */
    public enum CardType {
        /**
         * Each pattern needs only the prefix, followed by any number of digits. A partial number
         * such as "4" already gives VISA.
         */
        VISA("^4[0-9]*$", "Visa"),
        MASTERCARD("^(5[1-5]|2[2-7])[0-9]*$", "MasterCard"),
        AMEX("^3[47][0-9]*$", "Amex"),
        DINERS("^3(0[0-5]|[68])[0-9]*$", "Diners"),
        DISCOVER("^6(011|5)[0-9]*$", "Discover"),
        JCB("^35[0-9]*$", "JCB"),
        RUPAY("^(60|65|81|82|508)[0-9]*$", "RuPay"),
        MAESTRO("^(50|5[6-9]|6[0-9])[0-9]*$", "Maestro"),
        /**
         * UNKNOWN has no pattern, so the loop never matches it; it is only returned as the
         * fallback.
         */
        UNKNOWN(null, "Unknown");

        private final Pattern pattern;

        private final String cardName;

        CardType(String regex, String cardName) {
            this.pattern = regex == null ? null : Pattern.compile(regex);
            this.cardName = cardName;
        }

        /**
         * The first network whose prefix matches the digits of the number, spaces ignored; UNKNOWN
         * for an empty or unmatched number.
         */
        public static CardType detectTypeOfCard(String cardNumber) {
            if (cardNumber == null) {
                return UNKNOWN;
            }
            String digits = cardNumber.replaceAll("\\s", "");
            if (digits.isEmpty()) {
                return UNKNOWN;
            }
            // Order decides overlaps: "6011…" reaches DISCOVER before RUPAY, and "5081…" reaches
            // RUPAY before MAESTRO. Any character other than a digit, such as a dash, makes every
            // pattern fail.
            for (CardType cardType : values()) {
                if (cardType.pattern != null && cardType.pattern.matcher(digits).matches()) {
                    return cardType;
                }
            }
            return UNKNOWN;
        }

        @Override
        public String toString() {
            return cardName;
        }
    }
}
