/*
 * Hosts the merchant onboarding screen as a single fragment and hands it a merchant model and
 * flags read from the launching intent. startActivity packs the index, model and isUser into the
 * intent. onCreate decides whether the fragment gets a new blank model or the passed one, then
 * sets up the toolbar's SAVE and back handling and shows the screen for the index. Only index 1
 * has a screen, and that screen hides the toolbar. When the fragment calls back, the activity
 * finishes directly.
 */
package com.valredex.payments.accounts.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.accounts.view.fragment.IndustryDetailsAccountFragment;
import com.valredex.payments.accounts.view.fragment.OnBoarNewMerchantFragment;
import com.valredex.payments.main.model.OnboardMerchant.OnBoardMerchantModel;
import com.valredex.payments.setting.view.fragment.BaseFragment;
import com.valredex.payments.utility.BaseActivity;
import com.valredex.payments.utility.Utility;

public class OnBoardMerchantActivity extends BaseActivity implements BaseFragment.ICallBack {

    Button button;
    Toolbar mToolbar;
    private TextView header;
    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;
    /**
     * Tells the fragment whether it is onboarding a brand-new merchant; onCreate sets it.
     */
    private boolean isNewMerchant = true;
    /**
     * The model exactly as received from the intent, possibly null.
     */
    private OnBoardMerchantModel onBoardMerchantModel;
    /**
     * The model handed to the fragment, chosen in onCreate from onBoardMerchantModel.
     */
    private OnBoardMerchantModel onBoardMerchant;
    private boolean isUser = false;

    public static void startActivity(int intent_fragment_onboard_merchant, Activity activity, OnBoardMerchantModel onBoardMerchantModel, boolean isUser) {
        Intent intent = new Intent(activity, OnBoardMerchantActivity.class);
        intent.putExtra("index", intent_fragment_onboard_merchant);
        intent.putExtra("onBoardMerchantModel", onBoardMerchantModel);
        intent.putExtra("isUser", isUser);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.setLocale(this);
        setContentView(R.layout.acitivity_settings);
        ButterKnife.bind(this);
        mToolbar.setTitle("");

        onBoardMerchantModel = getIntent().getParcelableExtra("onBoardMerchantModel");
        isUser = getIntent().getBooleanExtra("isUser", false);

        // There are three cases. With no model, the fragment gets a blank model and is flagged as
        // new. A model whose getIsUber() is 1 is also replaced by a blank one, but flagged as not
        // new. Any other model is passed on as is and flagged as not new.
        if (onBoardMerchantModel == null) {
            onBoardMerchant = new OnBoardMerchantModel();
            isNewMerchant = true;
        } else if (onBoardMerchantModel != null && onBoardMerchantModel.getIsUber() == 1) {
            onBoardMerchant = new OnBoardMerchantModel();
            isNewMerchant = false;
        } else {
            onBoardMerchant = onBoardMerchantModel;
            isNewMerchant = false;
        }
        Drawable menu_back_arrow = getResources().getDrawable(R.drawable.back_arrow);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(menu_back_arrow);

        header = ButterKnife.findById(mToolbar, R.id.txtTitle);
        header.setTextSize(18);

        button = ButterKnife.findById(mToolbar, R.id.btnDone);
        button.setVisibility(View.VISIBLE);
        button.setText("SAVE");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentFragment != null) {
                    currentFragment.saveSettings();
                }
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment != null
                        && currentFragment instanceof IndustryDetailsAccountFragment) {
                    if (!((IndustryDetailsAccountFragment) currentFragment).onBackPressed()) {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
            }
        });

        fragmentManager = getSupportFragmentManager();
        // This runs on every creation, including recreation; replaceFragment itself avoids adding
        // the fragment twice.
        replaceFragment(getIntent().getIntExtra("index", 1));
    }

    @Override
    public void onBackPressed() {
        // With no back stack entries the activity closes; otherwise the top entry is popped.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            finish();

        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void replaceFragment(int intent_fragment_onboard_merchant) {
        // The toolbar is reset to visible on every call, and case 1 then hides it, so the
        // onboarding screen shows with no toolbar, header or SAVE button.
        mToolbar.setVisibility(View.VISIBLE);
        switch (intent_fragment_onboard_merchant) {
            case 1:
                mToolbar.setVisibility(View.GONE);
                currentFragment = new OnBoarNewMerchantFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("onBoardMerchant", onBoardMerchant);
                bundle.putBoolean("isNewMerchant", isNewMerchant);
                bundle.putBoolean("isUser", isUser);
                currentFragment.setArguments(bundle);
                header.setText(R.string.onboard_new_merchant);
                button.setVisibility(View.GONE);
                // After recreation the container already holds the restored fragment, so the one
                // built above is dropped and currentFragment points at the restored one, with its
                // original arguments.
                if (fragmentManager.findFragmentById(R.id.container) == null) {
                    fragmentManager.beginTransaction().add(R.id.container, currentFragment).commit();
                } else {
                    currentFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.container);
                }
                break;
        }
    }

    @Override
    public void callBack() {
        // The fragment's callback closes the whole activity rather than stepping back.
        finish();
    }
}
