/*
 * Contract through which onboarding code asks its host to show an OTP dialog carrying a message.
 */
package com.valredex.payments.accounts.model.onboardnewmerchant;

public interface IonBoardMerchant {
    public void showOtpDialog(String message);
}
