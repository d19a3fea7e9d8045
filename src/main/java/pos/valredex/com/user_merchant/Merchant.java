/*
 * Merchant profile held two ways: a bean with getters and setters, and a Builder that collects
 * values into ContentValues keyed by merchant_table column names. The bean and the Builder share
 * no state. The bean has fields the table lacks, such as the subcategory lists, and the Builder
 * can set merchant_status, which the bean does not hold.
 */
package pos.valredex.com.user_merchant;

import android.content.ContentValues;

import java.util.ArrayList;

public class Merchant {
    private int merchantId;
    private int planId;
    private int businessTypeId;
    /**
     * Industry and category ids are Strings, matching the TEXT columns merchant_industry_id and
     * merchant_category_id. The capitalised Industry and Category fields hold names.
     */
    private String industryId;
    private String categoryId;
    private String Industry;
    private String Category;
    /**
     * Both lists are stored and returned by reference, so a caller's later changes to a list show
     * through the bean.
     */
    private ArrayList<String> SubcategoryNames;
    private ArrayList<Integer> Subcategory;
    private int subcategoryId;
    private String countryCode;
    private int stateId;
    private int cityId;
    private int areaId;
    private String merchantCompanyName;
    private String merchantPANCode;
    private int merchantYearlyRevenue;

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String industry) {
        Industry = industry;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public ArrayList<String> getSubcategoryNames() {
        return SubcategoryNames;
    }

    public void setSubcategoryNames(ArrayList<String> subcategoryNames) {
        SubcategoryNames = subcategoryNames;
    }

    public ArrayList<Integer> getSubcategory() {
        return Subcategory;
    }

    public void setSubcategory(ArrayList<Integer> subcategory) {
        Subcategory = subcategory;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getBusinessTypeId() {
        return businessTypeId;
    }

    public void setBusinessTypeId(int businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getMerchantCompanyName() {
        return merchantCompanyName;
    }

    public void setMerchantCompanyName(String merchantCompanyName) {
        this.merchantCompanyName = merchantCompanyName;
    }

    public String getMerchantPANCode() {
        // Returns an upper-cased value, or an empty string when nothing was ever set. The setter
        // already upper-cases, so the null branch only covers a bean whose setter was never
        // called.
        if (merchantPANCode != null) {
            return merchantPANCode.toUpperCase();
        }
        return "";
    }

    public void setMerchantPANCode(String merchantPANCode) {
        // Normalises on entry: null becomes "" and any other value is upper-cased in the default
        // locale, for example "abc12" becomes "ABC12".
        if (merchantPANCode != null) this.merchantPANCode = merchantPANCode.toUpperCase();
        else
            this.merchantPANCode = "";
    }

    public int getMerchantYearlyRevenue() {
        return merchantYearlyRevenue;
    }

    public void setMerchantYearlyRevenue(int merchantYearlyRevenue) {
        this.merchantYearlyRevenue = merchantYearlyRevenue;
    }

    /**
     * Accumulates column values in one ContentValues. Calling the same method twice keeps only the
     * last value. build returns that same instance rather than a copy, so later builder calls
     * still change it.
     */
    public static final class Builder {

        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        public Builder merchantId(int data) {
            // merchant_id is the INTEGER PRIMARY KEY, so leaving it out lets SQLite assign a
            // rowid, while a duplicate id violates the key.
            values.put("merchant_id", data);
            return this;
        }

        public Builder planId(int data) {
            values.put("merchant_planId", data);
            return this;
        }

        public Builder businessTypeId(int data) {
            values.put("merchant_business_id", data);
            return this;
        }

        public Builder industryId(String data) {
            // Takes a String because merchant_industry_id is a TEXT column; categoryId does the
            // same.
            values.put("merchant_industry_id", data);
            return this;
        }

        public Builder industryName(String data) {
            values.put("merchant_industry_name", data);
            return this;
        }

        public Builder categoryId(String data) {
            values.put("merchant_category_id", data);
            return this;
        }

        public Builder categoryName(String data) {
            values.put("merchant_category_name", data);
            return this;
        }

        public Builder subCategoryId(int data) {
            // Takes an int for the INTEGER column merchant_sub_category_id, unlike the String
            // industry and category ids.
            values.put("merchant_sub_category_id", data);
            return this;
        }

        public Builder stateId(int data) {
            values.put("merchant_state_id", data);
            return this;
        }

        public Builder cityId(int data) {
            values.put("merchant_city_id", data);
            return this;
        }

        public Builder areaId(int data) {
            values.put("merchant_area_id", data);
            return this;
        }

        public Builder merchantYearlyRevenue(int data) {
            values.put("merchant_yearly_revenue", data);
            return this;
        }

        public Builder merchantCompanyName(String data) {
            values.put("merchant_company_name", data);
            return this;
        }

        public Builder merchantPANCode(String data) {
            // Stores the value as given. Unlike setMerchantPANCode, it neither upper-cases nor
            // maps null to an empty string.
            values.put("merchant_pan_number", data);
            return this;
        }

        public Builder countryCode(String data) {
            values.put("merchant_country_code", data);
            return this;
        }

        public Builder status(int data) {
            // The only way to fill merchant_status, since no bean field maps to it.
            values.put("merchant_status", data);
            return this;
        }


        public ContentValues build() {
            return values;
        }

    }

}
