/*
 * Hosts InitialiseGSTFragment in its gstContainer child layout.
 */
package com.valredex.payments.main.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredex.payments.R;
import com.valredex.payments.gst.view.fragments.InitialiseGSTFragment;

/**
 * The GST section of the main screen: the merchant's GST accounts, from which one is opened.
 */
public class GSTFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gst, container, false);
        // Runs only on first creation; after recreation the child fragment manager restores the
        // child it already had, and adding it again would replace that child.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.gstContainer, new InitialiseGSTFragment()).commit();
        }
        return view;
    }
}
