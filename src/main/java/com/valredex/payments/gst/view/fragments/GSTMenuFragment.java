/*
 * Shows the GST menu and forwards a click on any of its four rows to the host activity as the
 * clicked view's id.
 */
package com.valredex.payments.gst.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;

public class GSTMenuFragment extends Fragment {
    private IGSTMenuCallback igstMenuCallback;

    public GSTMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gst_menu, container, false);
        ButterKnife.bind(this, view);
        // The host activity must implement IGSTMenuCallback, or this cast throws
        // ClassCastException when the view is created.
        igstMenuCallback = (IGSTMenuCallback) getActivity();
        return view;
    }

    @OnClick({R.id.rlOutward, R.id.rlInward, R.id.rlMaster, R.id.rlSettings})
    public void onClick(View view) {
        igstMenuCallback.onMenuClick(view.getId());
    }

    /**
     * Implemented by the host activity. onMenuClick receives R.id.rlOutward, rlInward, rlMaster or
     * rlSettings, the four ids bound to onClick.
     */
    public interface IGSTMenuCallback {

        void onMenuClick(int id);
    }
}
