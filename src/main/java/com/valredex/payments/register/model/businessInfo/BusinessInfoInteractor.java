/*
 * Does the work behind the business-information registration step. fetchStatesForCountry downloads
 * the states of one country asynchronously and writes them to the local merchant database,
 * reporting to no one. validateBusinessInfoData checks the entered fields in order and stops at
 * the first failure with a localized message. Otherwise it copies the values onto the in-memory
 * merchant, saves them to the merchant's database row and reports success. Both methods rely on
 * the ValredexApplication singleton for context, string resources and the current merchant.
 */
package com.valredex.payments.register.model.businessInfo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.DBHelperMerchant;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.MasterDataService;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import pos.valredex.com.user_merchant.DatabaseHelper;
import pos.valredex.com.user_merchant.Merchant;
import pos.valredex.com.user_merchant.MerchantDataSource;
import pos.valredex.com.user_merchant.State;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BusinessInfoInteractor implements IBusinessInfoInteractor {



    @Override
    public void fetchStatesForCountry(String countryAlphaCode) {
        try {

            MasterDataService service = new MasterDataService();
            RequestBuilder requestBuilder = new RequestBuilder();
            // The country alpha code is the only request parameter.
            requestBuilder.addLastParameter(countryAlphaCode);

            // fetchStates returns at once and the callback runs when the response arrives. The
            // outer catch therefore covers only setting up the call, not parsing the response.
            service.fetchStates(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ArrayList<State> stateList = new ArrayList<>();
                        // A null body or malformed JSON throws here and lands in the catch below,
                        // so nothing is written to the database.
                        JSONObject master = new JSONObject(response.body().string());
                        int success = master.getInt("success");
                        // Any other success value leaves stateList empty, and the insert below
                        // still runs with that empty list.
                        if(success ==1){
                            JSONArray jsonArray =  master.getJSONObject("response").getJSONArray("States");
                            for(int i =0;i<jsonArray.length();i++){
                                State state =new State();
                                state.setStateId(jsonArray.getJSONObject(i).getInt("stateId"));
                                state.setCountryId(jsonArray.getJSONObject(i).getInt("countryId"));
                                state.setStateName(jsonArray.getJSONObject(i).getString("stateName"));
                                // The alpha code comes from the request, not the response, so each
                                // state is tied to the country that was asked for.
                                state.setCountryAlphaCode(countryAlphaCode);
                                stateList.add(state);
                            }

                        }
                        DatabaseHelper dbhelper = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        dbhelper.insertOrUpdateState(stateList, db);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.v("TAG", "ERROR "+e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void validateBusinessInfoData(OnBusinessInfoVerified listener, String companyName, String businessType, String panNumber, String yearlyRevenue, boolean verifyPanNumber) {


        // TextUtils.isEmpty treats null and "" alike. The checks run in this order and the first
        // failure returns, so an empty company name is the error reported even when the business
        // type is empty too.
        if(TextUtils.isEmpty(companyName)){
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_company_name));
            return;
        }
        if(TextUtils.isEmpty(businessType)){
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_business_type));
            return;
        }
        // The PAN is checked only when verifyPanNumber is true; otherwise it is saved below as
        // given, empty or not.
        if(verifyPanNumber && !Utility.isValidPanNumber(panNumber)){
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_pan_number));
            return;
        }

        // Exceptions while updating the in-memory merchant are swallowed, so the database update
        // below still runs even if this block fails partway.
        try {
            ValredexApplication.getInstance().getMerchant().setMerchantPANCode(panNumber);
            ValredexApplication.getInstance().getMerchant().setMerchantCompanyName(companyName);
            ValredexApplication.getInstance().getMerchant().setBusinessTypeId(Utility.getBusinessTypeIdForName(businessType));
            // Revenue is stored as its position in Utility.yearlyRevenueOptions, so the third
            // option is saved as 2. A value not in that list gives indexOf's -1.
            ValredexApplication.getInstance().getMerchant().setMerchantYearlyRevenue(Utility.yearlyRevenueOptions.indexOf(yearlyRevenue));
        } catch (Exception e) {

        }
        MerchantDataSource merchantDataSource = MerchantDataSource.getInstance(ValredexApplication.getInstance());
        // Tracking starts before the save and completes only after the listener has been told of
        // success.
        AnalyticsUtil.getInstance().startTracking("Register Business Info");
        // Update Merchant
        ContentValues merchant = new Merchant.Builder()
                .merchantCompanyName(companyName)
                .merchantPANCode(panNumber)
                .merchantYearlyRevenue(Utility.yearlyRevenueOptions.indexOf(yearlyRevenue))
                .businessTypeId(Utility.getBusinessTypeIdForName(businessType))
                .status(0)
                .build();
        // The ContentValues repeat the values set above, add status 0, and are applied to the row
        // for LoggedInMerchant's merchant id.
        merchantDataSource.updateMerchant(merchant, new LoggedInMerchant().getMerchantId());
        // Success is reported once the checks pass; the result of updateMerchant is not read here.
        listener.onVerificationSuccess();
        AnalyticsUtil.getInstance().completeTracking("Register Business Info");
    }
}
