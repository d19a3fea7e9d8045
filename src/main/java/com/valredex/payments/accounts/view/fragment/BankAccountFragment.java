/*
 * Fragment that inflates the bank account layout and binds its views with ButterKnife; it holds no
 * state and saves nothing.
 */
package com.valredex.payments.accounts.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.setting.view.fragment.BaseFragment;

public class BankAccountFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_bank, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Required by BaseFragment; the empty body means a save request on this screen has no effect.
     */
    @Override
    public void saveSettings() {

    }
}
