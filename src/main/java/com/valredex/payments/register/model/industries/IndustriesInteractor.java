/*
 * Loads industries for a given parent from the local merchant database. For the top level with an
 * empty cache, it downloads the two-level list from the server, stores it, and returns the stored
 * top level. Results and errors go to the OnIndustriesFetched callback, either before
 * loadIndustries returns or later from the Retrofit callback. Top-level rows are stored with
 * parent 0 and their types with the top-level industryId as parent, so later calls with a nonzero
 * parentId read types from the cache.
 */
package com.valredex.payments.register.model.industries;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.DBHelperMerchant;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.MasterDataService;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import pos.valredex.com.user_merchant.DatabaseHelper;
import pos.valredex.com.user_merchant.Industry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class IndustriesInteractor implements IIndustriesInteractor {
    /**
     * Log tag, set to the simple class name.
     */
    private String TAG = getClass().getSimpleName();

    @Override
    public void loadIndustries(OnIndustriesFetched onIndustriesFetched, int parentId) {
        Log.w(TAG, "loadIndustries");
        DatabaseHelper databaseHelper = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Rows whose parent is parentId; 0 selects the top level as stored by the download below.
        ArrayList<Industry> arrayList = databaseHelper.readIndustriesWhereParentID(db, parentId);
        // A nonzero parentId never triggers a download: its list is passed on as read, even when
        // empty. Only parentId 0 with no matching rows falls through to the checks below.
        if (arrayList != null && arrayList.size() > 0 ||
                parentId != 0) {
            onIndustriesFetched.industriesLoadedSuccessfully(arrayList);
        } else if (databaseHelper.readNumberOfIndustry(databaseHelper.getReadableDatabase()) != 0) {
            Log.w(TAG, "readNumberOfIndustry--" + databaseHelper.readNumberOfIndustry(databaseHelper.getReadableDatabase()));
            onIndustriesFetched.industriesLoadedSuccessfully(new ArrayList<Industry>());
        } else
            // No industries stored locally yet: fetch them from the server and cache them
            try {
                // The request carries a single empty last parameter, and the callback runs only
                // after the network call completes.
                new MasterDataService().fetchIndustries(new RequestBuilder().addLastParameter("").build(),
                        new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    ArrayList<Industry> industryArrayList = new ArrayList<>();
                                    // Any exception while reading or parsing the body, including a
                                    // missing JSON key, lands in the catch below and reports the
                                    // load error.
                                    JSONObject obj = new JSONObject(response.body().string());
                                    int success = obj.getInt("success");
                                    // When success is not 1 the list stays empty, yet the empty
                                    // list is still stored and the top level is read back below.
                                    if (success == 1) {
                                        JSONArray industryArray = obj.getJSONObject("response").getJSONArray("Industry");
                                        for (int i = 0; i < industryArray.length(); i++) {
                                            Log.w(TAG, "industryArray " + industryArray.length());
                                            Industry industry = new Industry();
                                            industry.setIndustryID(industryArray.getJSONObject(i).getInt("industryId"));
                                            industry.setIndustryName(industryArray.getJSONObject(i).getString("industryName"));
                                            industry.setIndustryUpdatedAt(industryArray.getJSONObject(i).getInt("updated_at"));
                                            industry.setIndustryLevel(industryArray.getJSONObject(i).getInt("industryLevel"));
                                            // Top-level entries get parent 0 so that a load with
                                            // parentId 0 reads them back.
                                            industry.setIndustryParentID(0);
                                            Log.w(TAG, "INDUSTRY NAME :" + industry.getIndustryName());
                                            industryArrayList.add(industry);
                                            // Nested types are flattened into the same list right
                                            // after their industry, with that industry's id as
                                            // parent. For example, industry 5 with two types
                                            // yields three rows: 5 with parent 0, then two rows
                                            // with parent 5.
                                            if (industryArray.getJSONObject(i).has("IndustryType")) {
                                                JSONArray industryTypeArray = industryArray.getJSONObject(i).getJSONArray("IndustryType");
                                                for (int j = 0; j < industryTypeArray.length(); j++) {
                                                    Log.v(TAG, "industryTypeArray " + industryTypeArray.length());
                                                    Industry industryType = new Industry();
                                                    industryType.setIndustryID(industryTypeArray.getJSONObject(j).getInt("industryId"));
                                                    industryType.setIndustryName(industryTypeArray.getJSONObject(j).getString("industryName"));
                                                    industryType.setIndustryUpdatedAt(industryTypeArray.getJSONObject(j).getInt("updated_at"));
                                                    industryType.setIndustryLevel(industryTypeArray.getJSONObject(j).getInt("industryLevel"));
                                                    industryType.setIndustryParentID(industryArray.getJSONObject(i).getInt("industryId"));
                                                    industryArrayList.add(industryType);
                                                }
                                            }
                                        }

                                    }
                                    DatabaseHelper databaseHelper = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
                                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                                    // Top-level industries and their types are written together in
                                    // one call.
                                    databaseHelper.insertOrUpdateIndustries(industryArrayList, db);
                                    // The caller gets only the top level, read back (insertOrUpdateIndustries
                                    // closes db) as a later cached load would return it.
                                    onIndustriesFetched.industriesLoadedSuccessfully(databaseHelper.readIndustriesWhereParentID(databaseHelper.getReadableDatabase(), 0));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.w(TAG, "ERROR " + e);
                                    onIndustriesFetched.failedLoadingIndustries(ValredexApplication.getInstance().getString(R.string.error_loading_industries));
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                t.printStackTrace();
                                onIndustriesFetched.failedLoadingIndustries(ValredexApplication.getInstance().getString(R.string.error_loading_industries));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                onIndustriesFetched.failedLoadingIndustries(ValredexApplication.getInstance().getString(R.string.error_loading_industries));
            }


    }
}
