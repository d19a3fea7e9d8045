/*
 * Backs the personal-information registration step. It loads states from the local database, looks
 * up state and city for a pincode and lists cities for a state through MasterDataService, and
 * validates and saves the entered details to the logged-in user's record. Every outcome goes to
 * the OnPersonalInfoVerified callback: state loading and validation answer before the method
 * returns, while the two server lookups answer later from Retrofit callbacks. Server replies are
 * JSON with an integer success field, where 1 means the payload under response is usable.
 */
package com.valredex.payments.register.model.personalInfo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.DBHelperMerchant;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.MasterDataService;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.DatabaseHelper;
import pos.valredex.com.user_merchant.State;
import pos.valredex.com.user_merchant.User;
import pos.valredex.com.user_merchant.UserDataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PersonalInfoInteractor implements IPersonalInteractor {
    @Override
    public void loadStates(OnPersonalInfoVerified onPersonalInfoVerified, String country) {
        DatabaseHelper databaseHelper = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // States for the country are passed on unchanged; there is no emptiness check or error
        // path here.
        ArrayList<State> states = databaseHelper.readState(db, country);
        onPersonalInfoVerified.onStateLoaded(states);
    }

    @Override
    public void fetchDataForArea(OnPersonalInfoVerified onPersonalInfoVerified, String pincode) {
        try {
            // The pincode is sent as the last request parameter.
            new MasterDataService().fetchAreaData(new RequestBuilder().addLastParameter(pincode).build(),
                    new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                JSONObject obj = new JSONObject(response.body().string());
                                int success = obj.getInt("success");
                                if (success == 1) {
                                    // Both ids come from the same response.Areas object; a missing
                                    // key throws and is reported as a parsing issue.
                                    int stateId = obj.getJSONObject("response").getJSONObject("Areas").getInt("stateId");
                                    int cityId = obj.getJSONObject("response").getJSONObject("Areas").getInt("cityId");
                                    onPersonalInfoVerified.onAreaDataFetched(stateId, cityId);
                                } else {
                                    // On any success value other than 1, the server's message text
                                    // is passed on as the error.
                                    onPersonalInfoVerified.onError(obj.getString("message"));
                                }
                            } catch (Exception e) {
                                onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.parsing_issue));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Transport failures report network_issue, which is distinct from
                            // parsing_issue for an unreadable body.
                            onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.network_issue));
                        }
                    });
        } catch (Exception e) {
            // A failure while building or sending the request is only printed: no callback runs,
            // so the caller gets no reply.
            e.printStackTrace();
        }
    }

    @Override
    public void loadCity(OnPersonalInfoVerified onPersonalInfoVerified, int stateId) {
        try {
            MasterDataService service = new MasterDataService();
            RequestBuilder builder = new RequestBuilder();
            builder.addParameter(stateId);
            service.fetchCities(builder.build(),
                    new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                ArrayList<City> cityArrayList = new ArrayList<>();
                                JSONObject obj = new JSONObject(response.body().string());
                                int success = obj.getInt("success");
                                // A success value other than 1 is not an error here: the empty
                                // list is delivered through onCityLoaded.
                                if (success == 1) {
                                    JSONArray cityArray = obj.getJSONObject("response").getJSONArray("Cities");
                                    // Each entry becomes one City in server order; a response with
                                    // three entries gives a list of three.
                                    for (int i = 0; i < cityArray.length(); i++) {
                                        City city = new City();
                                        city.setCityId(cityArray.getJSONObject(i).getInt("cityId"));
                                        city.setStateId(cityArray.getJSONObject(i).getInt("stateId"));
                                        city.setCityName(cityArray.getJSONObject(i).getString("cityName"));
                                        cityArrayList.add(city);
                                    }

                                }
                                onPersonalInfoVerified.onCityLoaded(cityArrayList);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.v("TAG", "ERROR " + e);
                                onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.parsing_issue));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.network_issue));
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void verifyPersonalInfo(OnPersonalInfoVerified onPersonalInfoVerified, String name, String middleName, String surName, String dob, String pinCode, int cityId, int stateID, String address1, String address2) {
        // Checks run in order and only the first failure is reported. Only name and surName are
        // trimmed, so a whitespace-only dob, pinCode or address1 passes. middleName, address2,
        // cityId and stateID are not checked.
        if (name.trim().isEmpty()) {
            onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.err_first_name));
        } else if (surName.trim().isEmpty()) {
            onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.err_last_name));
        } else if (dob.isEmpty()) {
            onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.select_dob));
        } else if (dob.contains("DD") || dob.contains("MM") || dob.contains("YYYY")) {
            // The date of birth still contains part of the unfilled placeholder
            onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.valid_date_of_birth));
        } else if (pinCode.isEmpty()) {
            onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.enter_pincode));
        } else if (address1.isEmpty()) {
            onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.enter_address));
        } else {
            try {
                // Saving starts only after every check above has passed.
                final UserDataSource userDataSource = UserDataSource.getInstance(ValredexApplication.getInstance());
                // Tracking starts before the save and is completed only after the save and close
                // succeed. An exception at any step skips the rest and reports try_again.
                AnalyticsUtil.getInstance().startTracking("Register Personal Info");
                // status is set to 0 alongside the entered fields.
                ContentValues user = new User.Builder().pinCode(pinCode).cityId(cityId).
                        stateId(stateID).address1(address1).address2(address2).
                        firstName(name).middleName(middleName).lastName(surName).dateOfBirth(dob).status(0).build();
                // The row is chosen by the logged-in user's id and merchant id, each read from a
                // new LoggedInMerchant.
                userDataSource.updateUser(user, new LoggedInMerchant().getUserId(), new LoggedInMerchant().getMerchantId());
                userDataSource.close();
                AnalyticsUtil.getInstance().completeTracking("Register Personal Info");
                onPersonalInfoVerified.personalInfoVerifiedSuccessfully();
            } catch (Exception e) {
                e.printStackTrace();
                onPersonalInfoVerified.onError(ValredexApplication.getInstance().getString(R.string.try_again));
            }
        }
    }
}
