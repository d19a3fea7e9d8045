/*
 * Shows the industry list in the registration flow and records the merchant's choice. When its
 * view is created, it turns the host's next button into a skip action guarded by a confirmation
 * dialog. It also updates the host header and asks an IndustriesPresenter for industries, based on
 * the merchant's stored industry id. The presenter answers through industriesLoadedSuccessfully or
 * failedLoadingIndustries. A row tap, passed on by the binding, saves the chosen category to the
 * local merchant store and to the in-memory merchant, and then asks the host to advance.
 */
package com.valredex.payments.register.view.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.register.model.FragmentCallback;
import com.valredex.payments.register.model.industries.IIndustriesView;
import com.valredex.payments.register.model.industries.IndustriesPresenter;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;
import pos.valredex.com.user_merchant.Merchant;
import pos.valredex.com.user_merchant.MerchantDataSource;

public class SubIndustryFragment extends Fragment implements IIndustriesView, DialogFragmentConfirm.IDialogConfirmCallback {

    /**
     * Package-private and not final because the view binding assigns it during ButterKnife.bind.
     */
    ListView listViewCategory;
    /**
     * Placeholder text; onCreateView overwrites both strings with resource strings before they are
     * used.
     */
    private String headingText = "Business information";
    private String descriptionText = "Select your Industry and Category";
    private FragmentCallback mFragmentCallback;
    private IndustriesPresenter industriesPresenter;
    /**
     * Null until the presenter delivers; onIndustrySelected indexes into it with the row position,
     * so it must be the same list the adapter shows.
     */
    private ArrayList<Industry> industries;

    public SubIndustryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_industry_level_two, container, false);
        headingText = ValredexApplication.getInstance().getString(R.string.business_info);
        descriptionText = ValredexApplication.getInstance().getString(R.string.select_industry_and_category);
        ButterKnife.bind(this, view);
        // Looked up in the activity, not in this fragment's view, because the button belongs to
        // the host screen; its text and click listener are replaced each time this view is
        // created.
        Button btnNext = (Button) ButterKnife.findById(getActivity(), R.id.btnNext);
        btnNext.setText(R.string.skip);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance((ValredexApplication.getInstance().getString(R.string.skip_for_now) + ValredexApplication.getInstance().getString(R.string.skip_for_now1)), ValredexApplication.getInstance().getString(R.string.do_not_skip), ValredexApplication.getInstance().getString(R.string.skip));
                // Request code 23 links the dialog back to this fragment, whose
                // handleDialogConfirmCallback then receives the chosen action.
                dialogFragmentConfirm.setTargetFragment(SubIndustryFragment.this, 23);
                dialogFragmentConfirm.show(getFragmentManager(), "confirm");
            }
        });
        // Relies on onAttach having set mFragmentCallback, which the fragment lifecycle runs
        // before onCreateView.
        mFragmentCallback.updateHeader(headingText, descriptionText, true);
        industriesPresenter = new IndustriesPresenter(this);
        int industryID;
        // Any failure, such as a null merchant, a null id or text like "abc", falls back to -1,
        // while "12" parses to 12.
        try {
            industryID = Integer.parseInt(ValredexApplication.getInstance().getMerchant().getIndustryId());
        } catch (Exception ex) {
            industryID = -1;
        }
        industriesPresenter.loadIndustries(industryID);
        return view;
    }

    @Override
    public void handleDialogConfirmCallback(int action) {
        // Only action 1 skips; any other value leaves the screen as it is.
        switch (action) {
            case 1:
                mFragmentCallback.skipIndustryInfo();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FragmentCallback.
        mFragmentCallback = (FragmentCallback) getActivity();
    }

    @Override
    public void industriesLoadedSuccessfully(ArrayList<Industry> industries) {
        this.industries = industries;
        // ArrayAdapter fills the txtIndustry view of each industry_row with the item's toString()
        // text.
        ArrayAdapter<Industry> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.industry_row, R.id.txtIndustry, this.industries);
        listViewCategory.setAdapter(arrayAdapter);
    }

    public void onIndustrySelected(int position) {
        // Tracking starts and completes around the save, under the same label.
        AnalyticsUtil.getInstance().startTracking("Register Category Info");
        MerchantDataSource merchantDataSource = MerchantDataSource.getInstance(ValredexApplication.getInstance());
        // The id and the name are both turned into strings by concatenation, and status 0 is
        // written with them.
        ContentValues merchant = new Merchant.Builder().categoryId(""+industries.get(position).getIndustryID()).categoryName(""+industries.get(position).getIndustryName()).status(0).build();

        // The stored merchant row is written first and then mirrored on the in-memory merchant, so
        // both agree before moveToNext shows the next step.
        merchantDataSource.updateMerchant(merchant, new LoggedInMerchant().getMerchantId());
        merchantDataSource.close();
        ValredexApplication.getInstance().getMerchant().setCategoryId(""+industries.get(position).getIndustryID());
        ValredexApplication.getInstance().getMerchant().setCategory(""+industries.get(position).getIndustryName());
        AnalyticsUtil.getInstance().completeTracking("Register Category Info");
        mFragmentCallback.moveToNext();
    }

    @Override
    public void failedLoadingIndustries(String errorMessage) {
        // A failure only shows a toast, and the list keeps whatever adapter it already had.
        Utility.showToast(getActivity(), errorMessage);
    }
}
