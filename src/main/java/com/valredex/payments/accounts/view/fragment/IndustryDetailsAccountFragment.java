/*
 * Lets a merchant choose an industry and then a category under it, and saves that pair.
 * selectionState decides what industriesLoadedSuccessfully does with each result: -1 before any
 * pick, 1 after tapping the industry field, 2 after tapping the category field, and 3 once a
 * category is picked. Each result replaces the shared industries list, which the list adapters
 * show and onIndustrySelected indexes into, so a tapped position is read from whatever list was
 * loaded last. The merchant's stored ids seed the selection, and saveSettings sends it through
 * IndustryPresenter, which answers via onVerificationFailed or onVerificationSuccess.
 */
package com.valredex.payments.accounts.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.accounts.model.industryinfo.IIndustryInfoView;
import com.valredex.payments.accounts.model.industryinfo.IndustryPresenter;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.register.model.industries.IIndustriesView;
import com.valredex.payments.register.model.industries.IndustriesPresenter;
import com.valredex.payments.setting.view.fragment.BaseFragment;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;
import pos.valredex.com.user_merchant.Merchant;

public class IndustryDetailsAccountFragment extends BaseFragment implements IIndustriesView, IIndustryInfoView {

    TextView txtIndustry, txtCategory;
    TextView txtIndustryLabel;
    RelativeLayout industryInfoLayout;
    LinearLayout industryListLayout;
    ListView listViewIndustry, subCategoriesListView;
    LinearLayout categoriesLayout;

    private IndustriesPresenter industriesPresenter;
    private IndustryPresenter industryPresenter;
    private ArrayList<Industry> industries;
    /**
     * -1 means no pick has started, 1 means the industry list is open, 2 means the category list
     * is open, and 3 means a category has been picked.
     */
    private int selectionState = -1;
    /**
     * An empty string means no industry is chosen, and saveSettings then refuses to save.
     */
    private String selectedIndustryId = "";
    private String selectedSubIndustryId = "";
    /**
     * True while the picker list covers the info layout; onBackPressed uses it to close the list
     * instead of leaving the screen.
     */
    private boolean isIndustryListVisible = false;
    private String TAG = this.getClass().getSimpleName();


    public IndustryDetailsAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_industry, container, false);
        ValredexApplication.getInstance().trackScreenView("Industry Screen");
        ButterKnife.bind(this, view);
        txtIndustry.setOnClickListener(v -> selectIndustry());
        txtCategory.setOnClickListener(v -> selectCategory());
        // Starts from the merchant's own industry and category, so an unchanged save keeps them.
        Merchant merchant = ValredexApplication.getInstance().getMerchant();
        selectedIndustryId = merchant.getIndustryId() == null ? "" : merchant.getIndustryId();
        selectedSubIndustryId = merchant.getCategoryId() == null ? "" : merchant.getCategoryId();
        txtCategory.setText(merchant.getCategory());
        industriesPresenter = new IndustriesPresenter(this);
        industryPresenter = new IndustryPresenter(this);
        // This first load runs with selectionState at -1, so its result only creates an empty list
        // and shows nothing.
        industriesPresenter.loadIndustries(0);
        industryPresenter.loadIndustryForMerchant(new LoggedInMerchant().getMerchantId());
        return view;
    }

    public void selectIndustry() {
        // With no category chosen, the category text goes back to the prompt; a chosen category
        // stays shown while the industry list is open.
        if (TextUtils.isEmpty(selectedSubIndustryId)) {
            txtCategory.setText(getActivity().getString(R.string.select_category));
        }
        // State 1 makes the next result appear as top-level industries, loaded with parent 0.
        selectionState = 1;
        txtIndustryLabel.setText(getActivity().getString(R.string.industry));
        industriesPresenter.loadIndustries(0);
    }

    public void selectCategory() {
        if (!selectedIndustryId.equalsIgnoreCase("")) {
            selectionState = 2;
            txtIndustryLabel.setText("CATEGORY");
            try {
                // The chosen industry id is used as the parent. An id that is not a number throws,
                // and the exception is only printed, so no list opens.
                industriesPresenter.loadIndustries(Integer.parseInt(selectedIndustryId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utility.showToast(getActivity(), getActivity().getString(R.string.please_select_industry));
        }
    }

    @Override
    public void saveSettings() {
        Log.w(TAG, "saveSettings");
        if (TextUtils.isEmpty(selectedIndustryId)) {
            Utility.showToast(getActivity(), getActivity().getString(R.string.please_select_industry));
        } else {
            // The ids are written to the application's merchant before the presenter answers, and
            // written again in onVerificationSuccess.
            ValredexApplication.getInstance().getMerchant().setIndustryId(selectedIndustryId);
            ValredexApplication.getInstance().getMerchant().setCategoryId(selectedSubIndustryId);
            industryPresenter.saveIndustryInfo(selectedIndustryId, txtIndustry.getText().toString(), selectedSubIndustryId, txtCategory.getText().toString(), null, null);
        }

    }

    public void onIndustrySelected(int position) {
        Log.w(TAG, "onIndustrySelected");
        // Any pick closes the list, so a back press after it is not consumed here.
        isIndustryListVisible = false;
        // State 1 means the tapped row is an industry; choosing one resets the picked category and its text.
        if (selectionState == 1) {
            industryInfoLayout.setVisibility(View.VISIBLE);
            industryListLayout.setVisibility(View.GONE);
            categoriesLayout.setVisibility(View.VISIBLE);
            txtIndustry.setText(industries.get(position).getIndustryName().trim());
            // The numeric id becomes a string by concatenation; for example, id 12 is stored as
            // "12".
            selectedIndustryId = industries.get(position).getIndustryID() + "";
            selectedSubIndustryId = "";
            txtCategory.setText(getActivity().getString(R.string.select_category));
        } else {
            industryInfoLayout.setVisibility(View.VISIBLE);
            industryListLayout.setVisibility(View.GONE);
            categoriesLayout.setVisibility(View.VISIBLE);
            txtCategory.setText(industries.get(position).getIndustryName().trim());
            selectedSubIndustryId = industries.get(position).getIndustryID() + "";
            selectionState = 3;
            try {
                industriesPresenter.loadIndustries(Integer.parseInt(selectedSubIndustryId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void industriesLoadedSuccessfully(ArrayList<Industry> industries) {

        // Every result, even one for a detached fragment, triggers a new request for the
        // merchant's industry; merchantIndustryLoaded uses the answer only while the state is -1.
        industryPresenter.loadIndustryForMerchant(new LoggedInMerchant().getMerchantId());

        // Results that arrive after the fragment is detached are dropped, because getActivity and
        // the views may no longer be usable.
        if (!isAdded())
            return;
        Log.w(TAG, "industriesLoadedSuccessfully");
        if (selectionState == -1) {
            if (this.industries == null)
                this.industries = new ArrayList<>();
        } else if (selectionState == 1) {
            if (this.industries == null)
                this.industries = new ArrayList<>();
            else
                this.industries.clear();
            this.industries.addAll(industries);
            industryInfoLayout.setVisibility(View.GONE);
            industryListLayout.setVisibility(View.VISIBLE);
            isIndustryListVisible = true;
            listViewIndustry.setAdapter(new ArrayAdapter(getActivity(), R.layout.industry_row,
                    R.id.txtIndustry, this.industries));

        } else if (selectionState == 3) {
            // In state 3 the result fills only subCategoriesListView with multiple-choice rows,
            // and the industry list stays hidden. If the shared list was never created, nothing is
            // shown.
            if (this.industries != null) {
                this.industries.clear();
                this.industries.addAll(industries);
                subCategoriesListView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, this.industries));
            }
        } else {
            // State 2 reaches here after a category pick; the list may not exist yet if the
            // initial load has not returned.
            if (this.industries == null)
                this.industries = new ArrayList<>();
            else
                this.industries.clear();
            this.industries.addAll(industries);
            industryInfoLayout.setVisibility(View.GONE);
            industryListLayout.setVisibility(View.VISIBLE);
            isIndustryListVisible = true;
            listViewIndustry.setAdapter(new ArrayAdapter(getActivity(), R.layout.industry_row,
                    R.id.txtIndustry, this.industries));

        }
    }

    public boolean onBackPressed() {

        // Returns true when the back press only closed the open picker list, and false when the
        // caller should handle it.
        if (isIndustryListVisible) {
            industryInfoLayout.setVisibility(View.VISIBLE);
            industryListLayout.setVisibility(View.GONE);
            isIndustryListVisible = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void failedLoadingIndustries(String message) {
        Utility.showToast(getActivity(), message);
    }


    @Override
    public void onVerificationFailed(String message) {
        Utility.showToast(getActivity(), message);
    }

    @Override
    public void onVerificationSuccess(boolean isMerchantUpdated) {
        // A merchant sync starts only when the presenter reports a change; the ids are stored and
        // the callback runs in every success case.
        if (isMerchantUpdated)
            SyncOptionService.startMerchantSync(getActivity());

        ValredexApplication.getInstance().getMerchant().setIndustryId(selectedIndustryId);
        ValredexApplication.getInstance().getMerchant().setCategoryId(selectedSubIndustryId);
        Utility.showToast(getActivity(), getActivity().getString(R.string.user_details_updated));
        getCallBack().callBack();
    }

    @Override
    public void merchantIndustryLoaded(ArrayList<Industry> industries) {

        // Only the first industry returned is shown, and only before a pick; an empty or null result,
        // or an industry not yet in the local list, leaves the label unchanged.
        if (industries != null && industries.size() > 0 && industries.get(0).getIndustryName() != null && selectionState == -1) {
            Industry industry = industries.get(0);
            txtIndustry.setText(industry.getIndustryName().trim());
        }

    }

}
