/*
 * Lists each payment category with its server id, icon and name resources, and the transaction
 * types it offers. The ids are not ordinals: CARD is declared first with id 2 and CASH second with
 * id 1. Turning a stored id back into a category therefore means searching values() by getId.
 * Declaration order is the display order.
 */
package com.valredex.payments.utility;

import com.valredex.payments.R;

/**
 * The payment categories a merchant enables (setting "PaymentCategoriesEnabled" holds their ids)
 * and the transaction types each one offers. Categories without sub-types have no options.
 * The settings rows follow this order: card first, then cash.
 */
public enum PaymentOption {
    /**
     * The card types here are separate constants from the VISA, MASTERCARD and RUPAY used under
     * CASH_AT_POS, so one network is told apart by category.
     */
    CARD(2, R.drawable.icon_card, R.string.cardpayments, new TransactionTypeExtra[]{
            TransactionTypeExtra.VISAFORCARD, TransactionTypeExtra.MASTERCARDFORCARD, TransactionTypeExtra.RUPAYFORCARD,
            TransactionTypeExtra.MAESSTRO, TransactionTypeExtra.DISCOVER, TransactionTypeExtra.DINERCLUB}),
    /**
     * A null options array marks a category with no sub-types, as for CREDIT, CHEQUE, EMI and
     * SPLIT below.
     */
    CASH(1, R.drawable.icon_rupee_cash, R.string.cash, null),
    WALLET(3, R.drawable.icon_wallet, R.string.digital_wallet, new TransactionTypeExtra[]{
            TransactionTypeExtra.CITRUS, TransactionTypeExtra.FREECAHRGE, TransactionTypeExtra.OLA,
            TransactionTypeExtra.MOBIKWIK, TransactionTypeExtra.M_PESA, TransactionTypeExtra.POCKETS}),
    UPI(4, R.drawable.icon_payment_upi, R.string.upi, new TransactionTypeExtra[]{
            TransactionTypeExtra.UPI, TransactionTypeExtra.UPI_QR, TransactionTypeExtra.BHARAT_QR}),
    OTHER(5, R.drawable.icon_other_payment, R.string.Others, new TransactionTypeExtra[]{
            TransactionTypeExtra.CHEQUE, TransactionTypeExtra.CREDIT, TransactionTypeExtra.BITCOINS,
            TransactionTypeExtra.AADHAAR_PAY}),
    CASH_AT_POS(6, R.drawable.icon_cash_at_pos, R.string.cash_at_pos, new TransactionTypeExtra[]{
            TransactionTypeExtra.VISA, TransactionTypeExtra.MASTERCARD, TransactionTypeExtra.RUPAY}),
    CREDIT(7, R.drawable.icon_credit, R.string.credit, null),
    CHEQUE(8, R.drawable.icon_payment_cheque, R.string.cheque, null),
    EMI(9, R.drawable.icon_emi, R.string.emi, null),
    SPLIT(10, R.drawable.icon_history_split, R.string.split, null);

    private final int id;

    private final int icon;

    private final int nameResource;

    private final TransactionTypeExtra[] options;

    PaymentOption(int id, int icon, int nameResource, TransactionTypeExtra[] options) {
        this.id = id;
        this.icon = icon;
        this.nameResource = nameResource;
        this.options = options;
    }

    public int getId() {
        return id;
    }

    /**
     * The transaction types offered under this category, or null when it has none.
     */
    public TransactionTypeExtra[] getOptions() {
        // The array itself is returned, not a copy, so callers must check for null and must not
        // write into it.
        return options;
    }

    public int getIcon() {
        return icon;
    }

    public int getNameResource() {
        return nameResource;
    }
}
