/*
 * Holds store settings read from the login reply: two integer inventory flags, an invoice setting
 * kept as a string, and a list of name and value parameters. There are no setters, so values come
 * only from whatever fills the fields.
 */
package pos.valredex.com.user_merchant;

import java.util.List;

/**
 * The store object of the login reply: its inventory and invoice settings and its detail
 * parameters (e.g. "gstin").
 */
public class Store {

    private int inventoryTracking;
    private int negativeInventory;
    private String is_InvoiceSettingEnabled;
    private List<Detail> details;

    public int getInventoryTracking() {
        return inventoryTracking;
    }

    public int getNegativeInventory() {
        return negativeInventory;
    }

    public String getIs_InvoiceSettingEnabled() {
        return is_InvoiceSettingEnabled;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * One parameter pair; finding a value means scanning details for a matching paramName.
     */
    public static class Detail {
        private String paramName;
        private String paramValue;

        public String getParamName() {
            return paramName;
        }

        public String getParamValue() {
            return paramValue;
        }
    }
}
