/*
 * Pairs each PaymentConstants.TransactionType with a display name and a drawable icon, and
 * resolves a numeric transaction type id to a constant or its type. Both lookups scan the
 * constants in declaration order and fall back to DEFAULT, so an unknown id still gets a name and
 * an icon to show.
 */
package com.valredex.payments.utility;

import com.valredex.payments.R;

/**
 * Several constants share a display name or an icon, so neither one alone identifies a type; only
 * the wrapped type carries the id that lookups compare.
 */
public enum TransactionTypeExtra {
    CASH(PaymentConstants.TransactionType.CASH,"Cash",R.drawable.icon_rupee_cash),
    CITRUS(PaymentConstants.TransactionType.CITRUS,"Citrus",R.drawable.icon_history_citrus),
    FREECAHRGE(PaymentConstants.TransactionType.FREECAHRGE,"Freecharge",R.drawable.icon_freecharge_no_outline),
    OLA(PaymentConstants.TransactionType.OLA,"OLA Money",R.drawable.icon_ola_no_outline),
    BITCOINS(PaymentConstants.TransactionType.BITCOINS,"Bitcoins",R.drawable.icon_payment_bitcoins),
    COD(PaymentConstants.TransactionType.COD,"COD Payment",R.drawable.icon_history_cash),
    POINTS(PaymentConstants.TransactionType.POINTS,"Reward",R.drawable.icon_history_cash),
    CARD(PaymentConstants.TransactionType.CARD,"Card Payment",R.drawable.icon_card),
    CHEQUE(PaymentConstants.TransactionType.CHEQUE,"Cheque",R.drawable.icon_payment_cheque),
    /**
     * This constant and the next show the same name as CARD but a different icon, and each wraps
     * its own type.
     */
    CARD_IDFC(PaymentConstants.TransactionType.CARD_IDFC,"Card Payment",R.drawable.icon_history_card),
    CARD_RENNETIX(PaymentConstants.TransactionType.CARD_RENNETIX,"Card Payment",R.drawable.icon_history_card),
    MOBIKWIK(PaymentConstants.TransactionType.MOBIKWIK,"Mobikwik",R.drawable.icon_mobikwik_no_outline),
    M_PESA(PaymentConstants.TransactionType.M_PESA,"mPesa",R.drawable.icon_mpesa_no_outline),
    POCKETS(PaymentConstants.TransactionType.POCKETS,"Pockets",R.drawable.icon_pockets_no_outline),
    UPI(PaymentConstants.TransactionType.UPI,"UPI Payment",R.drawable.icon_payment_upi),
    UPI_QR(PaymentConstants.TransactionType.UPI_QR,"UPI QR ",R.drawable.icon_payment_upi_qr_code),
    AADHAAR_PAY(PaymentConstants.TransactionType.AADHAAR_PAY,"Aadhaar Pay",R.drawable.icon_aadhaar_pay),
    BHARAT_QR(PaymentConstants.TransactionType.BHARAT_QR,"Bharat QR ",R.drawable.icon_bharat_qr),
    EMI(PaymentConstants.TransactionType.EMI,"EMI ",R.drawable.icon_emi),
    VISA(PaymentConstants.TransactionType.VISA,"Visa",R.drawable.icon_visa),
    MASTERCARD(PaymentConstants.TransactionType.MASTERCARD,"MasterCard",R.drawable.icon_mastercard),
    RUPAY(PaymentConstants.TransactionType.RUPAY,"RuPay",R.drawable.icon_rupay),
    /**
     * These three reuse the names and icons of the three constants above them. If two wrapped
     * types ever share an id, the lookups return whichever constant comes first.
     */
    VISAFORCARD(PaymentConstants.TransactionType.VISAFORCARD,"Visa",R.drawable.icon_visa),
    MASTERCARDFORCARD(PaymentConstants.TransactionType.MASTERCARDFORCARD,"MasterCard",R.drawable.icon_mastercard),
    RUPAYFORCARD(PaymentConstants.TransactionType.RUPAYFORCARD,"RuPay",R.drawable.icon_rupay),
    MAESSTRO(PaymentConstants.TransactionType.MAESSTRO,"Maestro",R.drawable.icon_maestro),
    DISCOVER(PaymentConstants.TransactionType.DISCOVER,"Discover",R.drawable.icon_discover),
    DINERCLUB(PaymentConstants.TransactionType.DINERCLUB,"Diner'sClub",R.drawable.icon_diners),
    CREDIT(PaymentConstants.TransactionType.CREDIT,"Credit",R.drawable.icon_credit),
    /**
     * The fallback for id 0 and for any id that matches no constant. It is also scanned last, so
     * an id equal to its own type's id resolves to it.
     */
    DEFAULT(PaymentConstants.TransactionType.DEFAULT,"Default",R.drawable.icon_history_cash);



    /**
     * The wrapped type; getType returns it as is.
     */
    private PaymentConstants.TransactionType transactionType;

    private final String transactionTypeCommonName;

    private final int icon;

    TransactionTypeExtra(PaymentConstants.TransactionType type, String typeName, int icon){
        this.transactionType = type;
        this.transactionTypeCommonName = typeName;
        this.icon = icon;
    }

    /**
     * Id 0 returns DEFAULT's type without scanning. Otherwise the first constant whose type id
     * equals the argument wins, and the match is logged. An id carried by no type falls through to
     * DEFAULT's type.
     */
    public static PaymentConstants.TransactionType getTransactionType(int transactionTypeId){
        if(transactionTypeId == 0){
            return DEFAULT.getType();
        }
        for(TransactionTypeExtra type : TransactionTypeExtra.values()){
            PaymentConstants.TransactionType transactionType = type.getType();

            // The raw int ids are compared, and only a match is logged.
            if(transactionTypeId == transactionType.getTransactionTypeId()){
                Logger.v("HistoryAdapter", "TRANSACTION TYPE : " + transactionType.getTransactionType());
                return transactionType;
            }
        }

        return DEFAULT.getType();
    }

    /**
     * Runs the same search as getTransactionType but returns the constant itself, giving callers
     * its name and icon. For any id, both methods pick the same constant.
     */
    public static TransactionTypeExtra getTransactionExtraType(int transactionTypeId){
        if(transactionTypeId == 0){
            return DEFAULT;
        }
        for(TransactionTypeExtra type : TransactionTypeExtra.values()){
            PaymentConstants.TransactionType transactionType = type.getType();

            if(transactionTypeId == transactionType.getTransactionTypeId()){
                Logger.v("HistoryAdapter", "TRANSACTION TYPE : " + transactionType.getTransactionType());
                return type;
            }
        }

        return DEFAULT;
    }

    public PaymentConstants.TransactionType getType(){
        return this.transactionType;
    }

    /**
     * A drawable resource id, for use with the platform's resource lookups.
     */
    public int getExtraIcon(){
        return this.icon;
    }

    /**
     * The display name exactly as declared.
     */
    public String getExtraName(){
        return this.transactionTypeCommonName;
    }

}
