/*
 * Screen requests for industry info: save the chosen industry, category and subcategories, or load
 * the merchant's industry by user id.
 */
package com.valredex.payments.accounts.model.industryinfo;

import java.util.ArrayList;

interface IIndustryPresenter {
    void saveIndustryInfo(String industry_id, String selectedIndustry,
                             String category_id, String selectedCategory, ArrayList<Integer> list,ArrayList<String> subcatognames);
    void loadIndustryForMerchant(int userId);
}
