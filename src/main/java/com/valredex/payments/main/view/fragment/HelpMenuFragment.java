/*
 * Shows the help menu. Each time its view is created, it reports the "Help Section Screen" name to
 * the application's trackScreenView, binds its views and displays the app version.
 * HelpMenuFragment_ViewBinding routes taps on the menu entries to the open and start methods
 * below.
 */
package com.valredex.payments.main.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.WizardActivity;
import com.valredex.payments.help.view.activity.HelpActivity;
import com.valredex.payments.utility.DeviceUtils;

public class HelpMenuFragment extends Fragment {

    TextView txtVersionName;

    TextView txtShareScreen;

    @Override
    public View onCreateView(LayoutInflater inflater,
                                      ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        ValredexApplication.getInstance().trackScreenView("Help Section Screen");
        View view = inflater.inflate(R.layout.fragment_help_menu, container, false);
        // Binding must come before the next line, because txtVersionName stays null until
        // ButterKnife runs HelpMenuFragment_ViewBinding on this view.
        ButterKnife.bind(this, view);
        txtVersionName.setText(getString(R.string.app_version) + " " +DeviceUtils.getAppVersion(getActivity()));
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    public void startScreenSharing() {
    }

    public void openLearnMore() {
        Intent intent = new Intent(getActivity(), WizardActivity.class);
        // The boolean extra activityStartedFromHelp is set to true on every launch made from this
        // menu.
        intent.putExtra("activityStartedFromHelp",true);
        getActivity().startActivity(intent);
        // Called right after startActivity so the slide-in and hold animations apply to this
        // launch.
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }


    /**
     * The walkthrough, live chat and support entries share HelpActivity.startActivity with the
     * hosting activity. They differ only in the integer passed: 1, 3 and 2 respectively.
     */
    public void openWalkthroughFragment() {
        HelpActivity.startActivity(1, this.getActivity());
    }

    public void openLiveChat() {
        HelpActivity.startActivity(3, this.getActivity());
    }

    public void openSupportFragment() {
        HelpActivity.startActivity(2, this.getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
