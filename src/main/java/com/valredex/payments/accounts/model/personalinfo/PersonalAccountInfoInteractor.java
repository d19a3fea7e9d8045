/*
 * Serves the personal-info presenter and answers only through the listener passed into each call.
 * User details come from the application's signed-in user or from a background database read that
 * is posted back on the UI thread. States are read from the local database first and fetched from
 * the network only when none are stored; cities and area lookups always go to the network. Edits
 * are validated field by field and saved only when every check passes.
 */
package com.valredex.payments.accounts.model.personalinfo;

import android.app.Activity;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.DBHelperMerchant;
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

class PersonalAccountInfoInteractor implements IPersonalAccountInfoInteractor {
    /**
     * If a signed-in user exists, it is handed to the listener before this method returns, and
     * user_id and activity go unused. Otherwise the stored user is read on a new thread and
     * delivered later.
     */
    @Override
    public void readUserDetails(final OnPersonalAccountInfoResponseListener listener, final int user_id, final Activity activity) {
        if (ValredexApplication.getInstance().getSignedInUser() == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    UserDataSource uds = UserDataSource.getInstance(activity);
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    final User user = uds.getUsersFrom("user_id = " + user_id);

                    // The presenter behind the listener calls into the view, so the result is
                    // posted to the activity's UI thread instead of being delivered from the
                    // worker thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.userLoaded(user);
                        }
                    });
                }
            }).start();
        } else {
            listener.userLoaded(ValredexApplication.getInstance().getSignedInUser());
        }
    }

    /**
     * Cache-first: a non-empty list from the local database for this country is delivered at once
     * on the calling thread. A null or empty list falls through to a network fetch, whose result
     * arrives later through the callback.
     */
    @Override
    public void loadStates(final OnPersonalAccountInfoResponseListener listener, final String countryAlphaCode) {

        DatabaseHelper databaseHelper = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
        ArrayList<State> allStates = databaseHelper.readState(databaseHelper.getReadableDatabase(), countryAlphaCode);
        if (allStates != null && allStates.size() > 0) {

            listener.onStateLoaded(allStates);

        } else {


            MasterDataService masterDataService = new MasterDataService();

            try {

                String encryptedStatesData = new RequestBuilder().addLastParameter(countryAlphaCode).build();

                masterDataService.fetchStates(encryptedStatesData, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {

                            ArrayList<State> allStates = new ArrayList<>();
                            // A null body makes this line throw; the catch below then reports it
                            // as a parsing issue, not a network issue.
                            JSONObject responseJson = new JSONObject(response.body().string());
                            // Only a success value of exactly 1 counts as a result. Any other
                            // value reports unable_to_fetch_state_data, and a missing success key
                            // throws and is reported as a parsing issue.
                            if (responseJson.getInt("success") == 1) {
                                JSONArray jsonArrayStates = responseJson.getJSONObject("response").getJSONArray("States");
                                for (int i = 0; i < jsonArrayStates.length(); i++) {
                                    State state = new State();
                                    state.setStateId(jsonArrayStates.getJSONObject(i).getInt("stateId"));
                                    state.setCountryId(jsonArrayStates.getJSONObject(i).getInt("countryId"));
                                    state.setStateName(jsonArrayStates.getJSONObject(i).getString("stateName"));
                                    // Each JSON entry carries only ids and a name, so the country
                                    // code from the request is copied onto every state before it
                                    // is stored.
                                    state.setCountryAlphaCode(countryAlphaCode);

                                    allStates.add(state);
                                }

                                DatabaseHelper databaseHelper = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
                                // Storing before notifying means the next call for this country is
                                // answered from the database. A success response with an empty
                                // array stores nothing and reports an empty list, so the next call
                                // fetches again.
                                databaseHelper.insertOrUpdateState(allStates, databaseHelper.getWritableDatabase());
                                listener.onStateLoaded(allStates);

                            } else {
                                listener.onError(ValredexApplication.getInstance().getString(R.string.unable_to_fetch_state_data));
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            Logger.v("TAG", "ERROR " + e);
                            listener.onError(ValredexApplication.getInstance().getString(R.string.parsing_issue));

                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        listener.onError(ValredexApplication.getInstance().getString(R.string.network_issue));
                    }
                });

            } catch (Exception e) {

                // Only a failure while building the request or handing it to the service lands
                // here. It is printed, and the listener gets no callback for this call.
                e.printStackTrace();

            }


        }


    }

    /**
     * The checks run synchronously in a fixed order, and the first failure reports its message and
     * returns, so only one error shows at a time. Each checked getter must return a non-null
     * string.
     */
    @Override
    public void updateUserDetails(OnPersonalAccountInfoResponseListener listener, User user) {

        // Only the first and last names are trimmed, so a name of three spaces is rejected. The
        // date of birth, PIN code and first address line are tested untrimmed.
        if (user.getUserFirstName().trim().isEmpty()) {

            listener.onError(ValredexApplication.getInstance().getString(R.string.enter_first_name));
            return;

        }


        if (user.getUserLastName().trim().isEmpty()) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.enter_last_name));
            return;
        }

        if (user.getDateOfBirth().isEmpty()) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.select_dob));
            return;
        }

        // A date still holding a DD, MM or YYYY placeholder counts as unpicked, so 12/MM/1990 is
        // rejected.
        if (user.getDateOfBirth().contains("DD")||user.getDateOfBirth().contains("MM")||user.getDateOfBirth().contains("YYYY")) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.valid_date_of_birth));
            return;
        }

        if (user.getPINCode().isEmpty()) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.enter_pincode));
            return;
        }

        if (user.getUserAddress1().isEmpty()) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.enter_address));
            return;
        }

        UserDataSource uds = UserDataSource.getInstance(ValredexApplication.getInstance());
        uds.saveUser(user, 0);

        listener.onVerificationSuccess(true);

    }

    /**
     * Unlike loadStates, this never reads or writes the local database. Every call goes to the
     * network with the state id as the only request parameter.
     */
    @Override
    public void loadCity(final OnPersonalAccountInfoResponseListener listener, int stateId) {


        MasterDataService masterDataService = new MasterDataService();

        try {

            String encryptedCitiesData = new RequestBuilder().addLastParameter(stateId).build();

            masterDataService.fetchCities(encryptedCitiesData, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {

                        ArrayList<City> allStates = new ArrayList<>();
                        JSONObject responseJson = new JSONObject(response.body().string());
                        // A response whose success value is not 1 still reaches onCityLoaded, with
                        // an empty list, rather than onError.
                        if (responseJson.getInt("success") == 1) {
                            JSONArray jsonArrayCities = responseJson.getJSONObject("response").getJSONArray("Cities");
                            for (int i = 0; i < jsonArrayCities.length(); i++) {
                                City city = new City();
                                city.setCityId(jsonArrayCities.getJSONObject(i).getInt("cityId"));
                                city.setStateId(jsonArrayCities.getJSONObject(i).getInt("stateId"));
                                city.setCityName(jsonArrayCities.getJSONObject(i).getString("cityName"));

                                allStates.add(city);
                            }

                        }

                        listener.onCityLoaded(allStates);


                    } catch (Exception e) {

                        e.printStackTrace();
                        Logger.v("TAG", "ERROR " + e);
                        listener.onError(ValredexApplication.getInstance().getString(R.string.parsing_issue));

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    listener.onError(ValredexApplication.getInstance().getString(R.string.network_issue));

                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }


    }

    /**
     * Resolves an area code to the stateId and cityId held in the response's Areas object and
     * passes both to onAreaDataFetched.
     */
    @Override
    public void fetchDataForArea(final OnPersonalAccountInfoResponseListener listener, String areaCode) {

       MasterDataService masterDataService = new MasterDataService();

        try {

            String encryptedCitiesData = new RequestBuilder().addLastParameter(areaCode).build();

           masterDataService.fetchAreaData(encryptedCitiesData, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {

                        JSONObject responseJson = new JSONObject(response.body().string());
                        if (responseJson.getInt("success") == 1) {

                            int stateId = responseJson.getJSONObject("response").getJSONObject("Areas").getInt("stateId");
                            int cityId = responseJson.getJSONObject("response").getJSONObject("Areas").getInt("cityId");
                            listener.onAreaDataFetched(stateId,cityId);

                        } else {
                            // On a non-success response the server's own message text is shown. If
                            // the message key is missing, getString throws and the catch reports a
                            // parsing issue instead.
                            listener.onError(responseJson.getString("message"));
                        }


                    } catch (Exception e) {

                        listener.onError(ValredexApplication.getInstance().getString(R.string.parsing_issue));

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    listener.onError(ValredexApplication.getInstance().getString(R.string.network_issue));

                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }


    }


}
