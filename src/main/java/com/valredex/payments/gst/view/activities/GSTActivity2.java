/*
 * Hosts one GST account's screens. The account arrives as a Parcelable extra, and a menu fragment
 * reports choices to onMenuClick. Each choice either replaces the menu in gstContainer through the
 * back stack, or hides the container behind a two-tab customer/supplier pager. showPager keeps
 * only one of the two areas visible, and onBackPressed closes the pager before any fragment is
 * popped. Fragments reach the same back logic through callBack.
 */
package com.valredex.payments.gst.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.gst.view.fragments.ContactListFragment;
import com.valredex.payments.gst.view.fragments.GSTMenuFragment;
import com.valredex.payments.gst.view.fragments.OutwardInvoiceListFragment;
import com.valredex.payments.gst.view.fragments.SupplierListFragment;
import com.valredex.payments.setting.view.fragment.BaseFragment;
import com.valredex.payments.setting.view.fragment.InvoiceSettingsFragment;
import com.valredex.payments.utility.BaseActivity;

/**
 * One GST account: its menu opens the sales invoices, a new purchase invoice, the customers and
 * suppliers (two tabs), and the invoice settings.
 */
public class GSTActivity2 extends BaseActivity implements GSTMenuFragment.IGSTMenuCallback, BaseFragment.ICallBack {

    private UserGSTAccountDetails userGSTAccountDetails;
    private FrameLayout gstContainer;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The "userGSTAccountDetails" extra key must match the one onCreate reads.
     */
    public static void startActivity(Context context, UserGSTAccountDetails userGSTAccountDetails) {
        Intent intent = new Intent(context, GSTActivity2.class);
        intent.putExtra("userGSTAccountDetails", userGSTAccountDetails);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst);
        // Must be present, because its trade name is put in the title a few lines below.
        userGSTAccountDetails = getIntent().getParcelableExtra("userGSTAccountDetails");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.txtTitle)).setText(userGSTAccountDetails.getTradeName());
        // The screens that look this button up hide it.
        ((Button) findViewById(R.id.btnDone)).setVisibility(View.GONE);
        gstContainer = (FrameLayout) findViewById(R.id.gstContainer);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Starts in menu mode, with the container shown and the tabs and pager hidden.
        showPager(false);
        // The menu is added only on a fresh start. After recreation the fragment manager restores
        // whatever was showing, and adding another menu would put a second fragment in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.gstContainer, new GSTMenuFragment()).commit();
        }
    }

    @Override
    public void onMenuClick(int id) {
        if (id == R.id.rlOutward) {
            // The sales and purchase lists use the same fragment, told apart by the request
            // constant. Both go on the back stack, so back returns to the menu.
            open(OutwardInvoiceListFragment.newInstance(userGSTAccountDetails, GSTUtility.OUTWARD_INVOICE_REQUEST));
        } else if (id == R.id.rlInward) {
            open(OutwardInvoiceListFragment.newInstance(userGSTAccountDetails, GSTUtility.INWARD_INVOICE_REQUEST));
        } else if (id == R.id.rlMaster) {
            // The pager is not on the fragment back stack, and a new adapter is built each time it
            // opens. Position 0 is customers and position 1 is suppliers, both for the same
            // account.
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return position == 0 ? ContactListFragment.newInstance(userGSTAccountDetails)
                            : SupplierListFragment.newInstance(userGSTAccountDetails);
                }

                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return getString(position == 0 ? R.string.customers : R.string.suppliers);
                }
            });
            // Called after the adapter is set, so the tabs take their titles from getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
            showPager(true);
        } else if (id == R.id.rlSettings) {
            open(new InvoiceSettingsFragment());
        }
    }

    private void open(Fragment fragment) {
        // addToBackStack lets back pop this fragment and restore the menu it replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.gstContainer, fragment).addToBackStack(null).commit();
    }

    private void showPager(boolean show) {
        gstContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // If the pager is open, back drops its adapter and returns to the menu instead of leaving.
        // Otherwise the default handling pops the fragment back stack or finishes the activity.
        if (viewPager.getVisibility() == View.VISIBLE) {
            viewPager.setAdapter(null);
            showPager(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void callBack() {
        // Fragments ask to go back through this call, so they get the same pager-first order as
        // the back key.
        onBackPressed();
    }
}
