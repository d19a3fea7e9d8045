/*
 * Lets a user search merchants by keyword and open one in OnBoardMerchantActivity, or start a new
 * one there. The search button sends the trimmed text to UserService.searchMerchant. The reply is
 * parsed by hand with JSONObject, and Gson turns the merchant array into OnBoardMerchantModel
 * objects that replace the adapter's list. Taps on a result come back through onItemClick with the
 * chosen merchant.
 */
package com.valredex.payments.main.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.accounts.view.activity.OnBoardMerchantActivity;
import com.valredex.payments.main.model.OnboardMerchant.OnBoardMerchantModel;
import com.valredex.payments.main.view.adapter.SearchedMerchantAdapter;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.UserService;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * For the "Sales QR" role: finds the merchants onboarded so far by name or mobile number, opens one
 * to continue its onboarding, or starts onboarding a new merchant.
 */
public class OnBoardMenuFragment extends Fragment implements SearchedMerchantAdapter.OnItemClickListener {

    private SearchedMerchantAdapter adapter;
    private EditText edtSearchMerchant;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValredexApplication.getInstance().trackScreenView("Onboard Merchant Screen");
        View view = inflater.inflate(R.layout.fragment_onboard_menu, container, false);
        edtSearchMerchant = (EditText) view.findViewById(R.id.edtSearchMerchant);
        RecyclerView rvSearchedMerchants = (RecyclerView) view.findViewById(R.id.rvSearchedMerchants);
        // Starts empty; each search replaces the whole list through refreshAdapter.
        adapter = new SearchedMerchantAdapter(getActivity(), new ArrayList<OnBoardMerchantModel>(), this);
        rvSearchedMerchants.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearchedMerchants.setAdapter(adapter);
        ((Button) view.findViewById(R.id.btnSearchMerchant)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, and an empty keyword is still sent.
                searchMerchant(edtSearchMerchant.getText().toString().trim());
            }
        });
        ((Button) view.findViewById(R.id.btnOnboardNewMerchant)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No merchant is passed, which starts onboarding of a new one; onItemClick passes
                // the tapped merchant instead.
                OnBoardMerchantActivity.startActivity(1, getActivity(), null, false);
            }
        });
        return view;
    }

    /**
     * GET user/merchantlist with the keyword; the reply's "Merchants" are listed.
     */
    private void searchMerchant(String keyword) {
        JsonObject params = new JsonObject();
        // The keyword goes as a JSON object string, added as the builder's last parameter after
        // the auth key.
        params.addProperty("keyword", keyword);
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(params.toString());
        new UserService().searchMerchant(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any failure in this block, such as an absent body, invalid JSON or a missing
                    // key, lands in the catch and shows the parsing message.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        // The merchants sit under response.Merchants; the array is turned back
                        // into a string so Gson can read it into a typed list.
                        ArrayList<OnBoardMerchantModel> merchants = new Gson().fromJson(
                                jsonObject.getJSONObject("response").getJSONArray("Merchants").toString(),
                                new TypeToken<ArrayList<OnBoardMerchantModel>>() {
                                }.getType());
                        adapter.refreshAdapter(merchants);
                    } else {
                        // An unsuccessful reply clears the previous results before showing the
                        // server's message.
                        adapter.refreshAdapter(new ArrayList<OnBoardMerchantModel>());
                        Utility.showToast(getActivity(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    Utility.showToast(getActivity(), getString(R.string.parsing_issue));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call only shows a toast; the current results stay.
                Utility.showToast(getActivity(), getString(R.string.network_issue));
            }
        });
    }

    @Override
    public void onItemClick(OnBoardMerchantModel merchant) {
        OnBoardMerchantActivity.startActivity(1, getActivity(), merchant, false);
    }
}
