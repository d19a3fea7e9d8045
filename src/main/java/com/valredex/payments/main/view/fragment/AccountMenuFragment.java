/*
 * Builds the account menu screen. It inflates the menu layout, reports a screen view, and lets the
 * generated binding fill its view fields and wire the clicks. It then shows or hides the rows that
 * depend on the signed-in user's role and fills in the store and user names. Each menu action
 * opens AccountActivity with a fixed integer. Sign-out is the exception: it logs out and goes to
 * the login screen.
 */
package com.valredex.payments.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.accounts.view.activity.AccountActivity;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.model.LoggedInMerchant;

public class AccountMenuFragment extends Fragment {
    /**
     * These fields are package-private, not private, because the binding class in this package
     * assigns them directly. They stay null until ButterKnife.bind runs and become null again
     * after unbind.
     */
    RelativeLayout rlVerification;
    View separator;
    Button btnAcceptCard;
    TextView txtVerify;
    TextView txtStoreName;
    TextView txtName;
    RelativeLayout rlInvoiceSetting;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_account_menu, container, false);
        ValredexApplication.getInstance().trackScreenView("Account Menu Screen");
        // This must come after inflation and before any field below is read, since the fields are
        // null until the binding assigns them.
        ButterKnife.bind(this, root);
        if (ValredexApplication.getInstance().getSignedInUser().getUserRoleId() == 2) {
            btnAcceptCard.setVisibility(View.VISIBLE);
            txtVerify.setVisibility(View.VISIBLE);
            rlInvoiceSetting.setVisibility(View.VISIBLE);
        } else {
            btnAcceptCard.setVisibility(View.GONE);
            txtVerify.setVisibility(View.GONE);
            rlInvoiceSetting.setVisibility(View.GONE);
        }
        // This second check sets the final state of rlInvoiceSetting: role 2 keeps it visible,
        // role 4 hides it, and every other role shows it.
        if(ValredexApplication.getInstance().getSignedInUser().getUserRoleId() != 4){
            rlInvoiceSetting.setVisibility(View.VISIBLE);
        }else{
            rlInvoiceSetting.setVisibility(View.GONE);
        }
        // With a store label "Store", caption "Mall" and city "Oslo", this reads "Store: Mall ,
        // Oslo".
        txtStoreName.setText(ValredexApplication.getInstance().getString(R.string.store) + ": " + ValredexApplication.getInstance().getSignedInUser().getStoreCaption() + " , "
                + ValredexApplication.getInstance().getSignedInUser().getStoreCityName());
        txtName.setText(ValredexApplication.getInstance().getSignedInUser().getUserFirstName() + " " + ValredexApplication.getInstance().getSignedInUser().getUserLastName());
        return root;
    }

    public void openVerification() {
        // This passes the same code, 4, as openVerificationAccount; the two differ only in which
        // view the binding attaches them to.
        AccountActivity.startActivity(4, getActivity());
    }

    public void openBasicAccount() {
        AccountActivity.startActivity(1, getActivity());
    }

    public void openBusinessAccount() {
        AccountActivity.startActivity(2, getActivity());
    }

    public void openIndustryAccount() {
        AccountActivity.startActivity(3, getActivity());
    }

    public void openVerificationAccount() {
        AccountActivity.startActivity(4, getActivity());
    }

    public void signOut() {
        LoggedInMerchant.logout();
        Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the whole flag set, so the intent carries only NEW_TASK and
        // CLEAR_TASK. Together these start the login screen in a new task after clearing the old
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    public void openPersonalAccount() {
        AccountActivity.startActivity(6, getActivity());
    }

    public void openPasswordAccount() {
        AccountActivity.startActivity(7, getActivity());
    }

    public void openInvoiceSetting() {
        AccountActivity.startActivity(8, getActivity());
    }

    public void opennSalesPerson() {
        AccountActivity.startActivity(10, getActivity());
    }
}
