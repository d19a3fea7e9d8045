/*
 * Holds the setting names, as string constants, under which the payment options presenter reads
 * settings through the interactor and writes them back.
 */
package com.valredex.payments.setting.model.payment_options;

public interface PaymentOptionsSettingsParams {
    String SECURITY_QUESTION_ENABLE = "isSecurityQuestionRequired";
    String CASHATPOS_OPTION_ENABLE = "cashatposOptionEnabled";
    String EMI_OPTION_ENABLE = "emiPaymentOptionEnabled";
    String ONE_CLICK_CASH_PAYMENT = "OneClickCashPayment";
    String PAYMENT_OPTIONS = "PaymentCategoriesEnabled";
    String TRANSACTION_TYPE_OPTIONS = "TransactionTypeEnabled";
}
