package pos.valredex.com.networking;

import pos.valredex.com.user_merchant.Merchant;
import pos.valredex.com.user_merchant.Store;
import pos.valredex.com.user_merchant.User;

/**
 * Reply of login, registration and key refresh: the envelope with the user as "response" and
 * the merchant and store it belongs to.
 */
public class LoginResponse {

    private int success;
    private String message;
    private String errorCode;
    private int showAlertPopup;
    private int verifyAlert;
    private User response;
    private Merchant merchant;
    private Store store;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getShowAlertPopup() {
        return showAlertPopup;
    }

    public int getVerifyAlert() {
        return verifyAlert;
    }

    public User getResponse() {
        return response;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public Store getStore() {
        return store;
    }
}
