/*
 * A settings page with nothing to edit: it inflates its layout, reports a screen view, and on
 * saveSettings goes straight to the base fragment's callback.
 */
package com.valredex.payments.setting.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;

public class BasicSettingFragment extends BaseFragment {

    /**
     * Constructor
     */
    public BasicSettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting_basic, container, false);

        ValredexApplication.getInstance().trackScreenView("Basic Setting Screen");

        // The layout is bound even though the class declares no bound fields.
        ButterKnife.bind(this, view);

        return view;
    }

    private void setSelection() {
    }


    @Override
    public void saveSettings() {
        // No state is kept, so saving just tells the host the page is done.
        getCallBack().callBack();
    }
}
