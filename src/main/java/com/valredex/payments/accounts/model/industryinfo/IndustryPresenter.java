/*
 * Connects an industry-info view to IndustryInteractor and turns a loaded merchant into the
 * industry list the view shows. Saving forwards straight to the interactor, whose success callback
 * reaches the view. Loading first fetches the merchant asynchronously, then merchantDetailsLoaded
 * reads the matching industry row and passes a list of at most one entry to the view.
 */
package com.valredex.payments.accounts.model.industryinfo;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;
import pos.valredex.com.user_merchant.Merchant;

public class IndustryPresenter implements IIndustryPresenter, OnIndustryInfoSaved {

    private IIndustryInfoView industryInfoView;
    private IndustryInteractor interactor;

    public IndustryPresenter(IIndustryInfoView industryInfoView) {
        this.industryInfoView = industryInfoView;
        this.interactor = new IndustryInteractor();

    }

    @Override
    public void saveIndustryInfo(String industry_id, String selectedIndustry,
                                 String category_id, String selectedCategory, ArrayList<Integer> subcategory,ArrayList<String> subcatognames) {
        interactor.saveIndustryInfo( this, industry_id, selectedIndustry, category_id, selectedCategory, subcategory, subcatognames);
    }

    @Override
    public void loadIndustryForMerchant(int userId) {
        interactor.readMerchantDetails(this, userId);
    }

    @Override
    public void merchantIndustryLoaded(ArrayList<Industry> data) {
        industryInfoView.merchantIndustryLoaded(data);
    }

    /**
     * Category results are dropped; the view only ever receives industry rows.
     */
    @Override
    public void merchantCategoryLoaded(ArrayList<Industry> data) {
    }
    @Override
    public void onVerificationFailed(String message) {
        industryInfoView.onVerificationFailed(message);
    }

    @Override
    public void onVerificationSuccess(boolean success) {
        industryInfoView.onVerificationSuccess(success);
    }

    @Override
    public void merchantDetailsLoaded(Merchant merchant) {
        // data ends up with zero or one Industry and is passed to the view even when empty.
        ArrayList<Industry> data = new ArrayList<>();
        ArrayList<Industry> dataIndustry = new ArrayList<>();
        ArrayList<Industry> dataCategory = new ArrayList<>();

        Industry industry = new Industry();
        Industry category = new Industry();
        // With no category id, the second clause compares against the text null, since a null id
        // concatenates that way; e.g. industry id 5 gives "industry_id = '5' OR industry_id =
        // 'null'".
        if(merchant.getCategoryId()==null && merchant.getIndustryId()!=null){
            String where = "industry_id = '" + merchant.getIndustryId() + "' OR " +
                    "industry_id = '" + merchant.getCategoryId() + "'";
            dataIndustry = interactor.readMerchantIndustry(this,where);
            // Only the first matching row is used; with no rows, the blank Industry created above
            // is added instead.
            if(dataIndustry != null && dataIndustry.size()>0){
                industry = dataIndustry.get(0);
            }

            if(industry!=null)
                data.add(industry);

        }else if(merchant.getCategoryId()!=null && merchant.getIndustryId()!=null){
            // The industry row is shown, not the category's.
            String where = "industry_id = '" + merchant.getIndustryId() + "'";
            dataIndustry = interactor.readMerchantIndustry(this,where);
            if(dataIndustry != null && dataIndustry.size()>0){
                industry = dataIndustry.get(0);
            }
            if(industry!=null)
                data.add(industry);
        }

        // When the merchant has no industry id, neither branch runs and the view gets an empty
        // list.
        merchantIndustryLoaded(data);
    }

}
