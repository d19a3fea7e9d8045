/*
 * Reads the country JSON through Utility.readFileAsString and turns each array entry into a
 * Country. It then reports the full list, or a failure, to the listener given at construction. The
 * work is synchronous, so the listener has been called by the time loadCountries returns.
 */
package com.valredex.payments.customview.dialogs.country.model;

import com.valredex.payments.model.Country;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;

class CountryInteractor {

    private OnCountryInteractorFinishedListener listener;

    CountryInteractor(OnCountryInteractorFinishedListener listener) {
        this.listener = listener;
    }

    void loadCountries(String code) {
        ArrayList<Country> countries = new ArrayList<>();
        try {
            String countriesJSON = Utility.readFileAsString();
            JSONArray jsonArray = new JSONArray(countriesJSON);
            Country country;
            for (int i = 0; i < jsonArray.length(); i++) {
                country = new Country();
                country.setCode(jsonArray.getJSONObject(i).getString("code"));
                country.setName(jsonArray.getJSONObject(i).getString("name"));
                country.setCallingCode(jsonArray.getJSONObject(i).getString("dial_code"));
                // A row is marked only on an exact, case-sensitive match of its "code" field. A
                // null code throws here and ends in the catch below.
                country.setIsCountrySelected(code.equals(jsonArray.getJSONObject(i).getString("code")));
                countries.add(country);
            }
            listener.onSuccess(countries);
        } catch (Exception e) {
            // Any read, parse or missing-key error discards the partial list and reports an empty
            // message.
            listener.onFailure("");
            e.printStackTrace();
        }

    }
}
