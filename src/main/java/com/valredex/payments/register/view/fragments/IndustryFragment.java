/*
 * Shows the industry step of registration as a list. On view creation it updates the activity
 * header, turns the shared Next button into a Skip button and asks IndustriesPresenter for
 * industries, which industriesLoadedSuccessfully puts into the list. Choosing a row saves the
 * industry id and name both to the MerchantDataSource record and to the application's merchant
 * object, then advances via moveToNext. A confirmed Skip, or a name entered through DialogOther,
 * calls skipIndustryInfo instead.
 */
package com.valredex.payments.register.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogOther;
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

public class IndustryFragment extends Fragment implements IIndustriesView,
    DialogOther.IDialogOtherCallback, DialogFragmentConfirm.IDialogConfirmCallback {

  private IndustriesPresenter industriesPresenter;
  @BindView(R.id.listViewIndustry) ListView listViewIndustry;
  /**
   * Null until the presenter's result arrives. The adapter wraps this same list, so a row's
   * position indexes it directly.
   */
  private ArrayList<Industry> industries;
  /**
   * Placeholder texts that onCreateView replaces with resource strings.
   */
  private String headingText = "Business information";
  private String descriptionText = "Select your Industry and Category";
  /**
   * Cast from the activity in onAttach, which runs before onCreateView, so it is set by the time
   * updateHeader is called.
   */
  private FragmentCallback mFragmentCallback;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_industry_level_one, container, false);
    headingText = ValredexApplication.getInstance().getString(R.string.business_info);
    descriptionText = ValredexApplication.getInstance().getString(R.string.select_industry_and_category);
    ButterKnife.bind(this, view);
    Button btnNext = ButterKnife.findById(getActivity(), R.id.btnNext);
    btnNext.setText(R.string.skip);
    btnNext.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The button belongs to the activity, so this listener replaces whatever another step
        // attached. The message is two resource strings joined directly, with no separator.
        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance(
            ValredexApplication.getInstance().getString(R.string.skip_for_now)
                + ValredexApplication.getInstance().getString(R.string.skip_for_now1),
            ValredexApplication.getInstance().getString(R.string.do_not_skip),
            ValredexApplication.getInstance().getString(R.string.skip));
        // 23 is the request code of the skip confirmation
        dialogFragmentConfirm.setTargetFragment(IndustryFragment.this, 23);
        dialogFragmentConfirm.show(getFragmentManager(), "confirm");
      }
    });
    mFragmentCallback.updateHeader(headingText, descriptionText, true);
    // The presenter is given this fragment as its view.
    industriesPresenter = new IndustriesPresenter(this);
    industriesPresenter.loadIndustries(0);
    return view;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    mFragmentCallback = (FragmentCallback) getActivity();
  }

  @Override public void industriesLoadedSuccessfully(ArrayList<Industry> industries) {

    this.industries = industries;
    // ArrayAdapter fills R.id.txtIndustry in each industry_row with the toString() of each
    // Industry.
    listViewIndustry.setAdapter(new ArrayAdapter(getActivity(), R.layout.industry_row,
        R.id.txtIndustry, this.industries));
  }

  @OnItemClick(R.id.listViewIndustry) public void onIndustrySelected(int position) {

    // The analytics event is started before the save and completed only after both the stored and
    // the in-memory updates.
    AnalyticsUtil.getInstance().startTracking("Register Industry Info");
    MerchantDataSource merchantDataSource = MerchantDataSource.getInstance(ValredexApplication.getInstance());
    // The builder sets only industry id, name and status 0; the values become strings by
    // concatenation with an empty string. The record updated is the one for the logged-in
    // merchant's id.
    merchantDataSource.updateMerchant(new Merchant.Builder()
        .industryId("" + industries.get(position).getIndustryID())
        .industryName("" + industries.get(position).getIndustryName())
        .status(0).build(), new LoggedInMerchant().getMerchantId());
    // The data source is closed right after this single update, before the in-memory merchant is
    // changed to match.
    merchantDataSource.close();
    ValredexApplication.getInstance().getMerchant().setIndustryId("" + industries.get(position).getIndustryID());
    ValredexApplication.getInstance().getMerchant().setIndustry("" + industries.get(position).getIndustryName());
    AnalyticsUtil.getInstance().completeTracking("Register Industry Info");
    mFragmentCallback.moveToNext();
  }

  @Override public void failedLoadingIndustries(String errorMessage) {

    Utility.showToast(getActivity(), errorMessage);
  }

  /**
   * A custom industry name from DialogOther is stored without an industry id, and the flow then
   * takes the skip path rather than moveToNext.
   */
  @Override public void handleDialogOtherCallback(String industryName) {
    MerchantDataSource merchantDataSource = MerchantDataSource.getInstance(ValredexApplication.getInstance());
    merchantDataSource.updateMerchant(new Merchant.Builder()
        .industryName(industryName)
        .status(0).build(), new LoggedInMerchant().getMerchantId());
    merchantDataSource.close();
    ValredexApplication.getInstance().getMerchant().setIndustry(industryName);
    mFragmentCallback.skipIndustryInfo();
  }

  /**
   * Any number other than 1 leaves the user on the industry list.
   */
  @Override public void handleDialogConfirmCallback(int number) {
    // 1 means the user confirmed skipping
    if (number == 1) {
      mFragmentCallback.skipIndustryInfo();
    }
  }

  /**
   * Empty; this fragment does not use the printer variant of the DialogOther callback.
   */
  @Override
  public void handleDialogOtherCallbackPrinter(String name, int pos, int payID, int connected) {
  }
}
