/*
 * Industry-info work: saving a merchant's industry, category and subcategories, loading the
 * merchant by id, and reading industry rows. The two read methods take a where-condition string
 * and return rows directly rather than through the listener.
 */
package com.valredex.payments.accounts.model.industryinfo;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;

interface IIndustryInteractor {
    void saveIndustryInfo(OnIndustryInfoSaved add_industry_info_fragment, String industry_id, String selectedIndustry,
                             String category_id, String selectedCategory, ArrayList<Integer> list,ArrayList<String> subcatognames);
    void readMerchantDetails(OnIndustryInfoSaved addIndustryInfoFragment, int userId);
    ArrayList<Industry> readMerchantIndustry(OnIndustryInfoSaved addIndustryInfoFragment, String where);
    ArrayList<Industry> readMerchantCategory(OnIndustryInfoSaved addIndustryInfoFragment, String where);
}
