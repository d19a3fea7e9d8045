/*
 * Hosts a set of account and settings screens as fragments inside one container, under a toolbar
 * whose title, SAVE button and add icon change with each screen. A caller picks the first screen
 * with an integer passed as the "index" extra. replaceFragment maps that index to a fragment,
 * pushes it onto the back stack and remembers it in currentFragment. The SAVE button forwards to
 * currentFragment.saveSettings, and back navigation pops screens until one is left, then closes
 * the activity. Toolbar state is set only when a screen is shown, so onSaveInstanceState stores it
 * and onCreate restores it after recreation.
 */
package com.valredex.payments.accounts.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.transition.Slide;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.accounts.view.fragment.BasicAccountFragment;
import com.valredex.payments.accounts.view.fragment.BusinessAccountFragment;
import com.valredex.payments.accounts.view.fragment.IndustryDetailsAccountFragment;
import com.valredex.payments.accounts.view.fragment.PasswordAccountFragment;
import com.valredex.payments.accounts.view.fragment.PersonalAccountFragment;
import com.valredex.payments.accounts.view.fragment.VerificationAccountFragment;
import com.valredex.payments.setting.model.salesperson.SalesPerson;
import com.valredex.payments.setting.view.fragment.BaseFragment;
import com.valredex.payments.setting.view.fragment.InvoiceSettingsFragment;
import com.valredex.payments.setting.view.fragment.SalesPersonDetailFragment;
import com.valredex.payments.setting.view.fragment.SalesPersonSettingFragment;
import com.valredex.payments.utility.BaseActivity;
import com.valredex.payments.utility.Utility;

public class AccountActivity extends BaseActivity implements BaseFragment.ICallBack {

    protected FragmentManager fragmentManager;

    protected Button button;

    protected TextView header;

    /**
     * The screen most recently shown, which SAVE and the toolbar back arrow act on.
     * replaceFragment and openSalePersonDetail set it, and onCreate reads it back from the
     * container after recreation. Popping the back stack does not update it.
     */
    protected BaseFragment currentFragment;

    /**
     * Filled in by ButterKnife.bind through AccountActivity_ViewBinding; it is package-private so
     * that class can assign it.
     */
    Toolbar mToolbar;
    protected ImageView img_add_sales_person;

    /**
     * The index uses the same numbering as replaceFragment; onCreate falls back to 1 when the
     * extra is missing.
     */
    public static void startActivity(int intent_fragment, Activity activity) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra("index", intent_fragment);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.setLocale(this);
        setContentView(R.layout.acitivity_settings);
        // Binding must run before the code below, because it is what assigns mToolbar.
        ButterKnife.bind(this);

        mToolbar.setTitle("");
        Drawable menu_back_arrow = getResources().getDrawable(R.drawable.back_arrow);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(menu_back_arrow);
        img_add_sales_person = (ImageView) ButterKnife.findById(mToolbar, R.id.img_add_sales_person);
        // Tapping the add icon pushes screen 11, a blank sales person detail, on top of the
        // current screen.
        img_add_sales_person.setOnClickListener(view -> replaceFragment(11));
        header = ButterKnife.findById(mToolbar, R.id.txtTitle);
        header.setTextSize(18);

        button = ButterKnife.findById(mToolbar, R.id.btnDone);
        button.setVisibility(View.VISIBLE);
        button.setText("SAVE");

        button.setOnClickListener(view -> {
            if (currentFragment != null) {
                this.currentFragment.saveSettings();
            }
        });

        // On an IndustryDetailsAccountFragment the toolbar arrow first asks the fragment, and the
        // activity pops a screen only when the fragment's onBackPressed returns false. The system
        // back key calls the activity's onBackPressed directly, so it skips this check.
        mToolbar.setNavigationOnClickListener(v -> {
            if (currentFragment != null
                    && currentFragment instanceof IndustryDetailsAccountFragment){
               if (!((IndustryDetailsAccountFragment) currentFragment).onBackPressed()){
                   onBackPressed();
               }
            } else {
                onBackPressed();
            }
        });

        fragmentManager = getSupportFragmentManager();
        // On a fresh start the screen comes from the intent. After recreation the fragment manager
        // has already restored the stack, so only currentFragment and the toolbar are rebuilt,
        // which avoids adding a second fragment.
        if (savedInstanceState == null) {
            replaceFragment(getIntent().getIntExtra("index", 1));
        } else {
            currentFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.container);
            header.setText(savedInstanceState.getCharSequence("header"));
            // The saved values are View visibility constants written by onSaveInstanceState.
            button.setVisibility(savedInstanceState.getInt("button"));
            img_add_sales_person.setVisibility(savedInstanceState.getInt("addIcon"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The toolbar is set up by replaceFragment, which a restored screen does not run again.
        outState.putCharSequence("header", header.getText());
        outState.putInt("button", button.getVisibility());
        outState.putInt("addIcon", img_add_sales_person.getVisibility());
    }

    @Override
    public void onBackPressed() {
        // Leaving a sales person detail screen shows the add icon again, since it was hidden when
        // that screen opened.
        if (currentFragment instanceof SalesPersonDetailFragment){
            showSalePersonIcon();
        }
        // Each screen adds one back stack entry, so a count of 1 means only the first screen is
        // left, and the activity closes instead of emptying the container. Example: start at 10
        // and open 11, so the count is 2. Back pops to 10, and back again at a count of 1
        // finishes.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            super.onBackPressed();
            finish();
        } else {
            fragmentManager.popBackStack();
        }
    }

    public void showSalePersonIcon(){
        img_add_sales_person.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes a detail screen for the given person, passed as the "sale person" parcelable
     * argument. Unlike screen 11 it sets no slide transitions, and the add icon stays hidden until
     * back navigation shows it again.
     */
    public void openSalePersonDetail(SalesPerson person) throws Exception{
        img_add_sales_person.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("sale person", person);
        currentFragment = new SalesPersonDetailFragment();
        currentFragment.setArguments(bundle);
        header.setText(R.string.sales_person);
        fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
    }

    // Shows the settings screen selected by the given index
    public void replaceFragment(int intent_fragment) {
        // Every screen starts with the add icon hidden, and only case 10 shows it again. Indices
        // with no case, such as 5 or 9, reach default and add nothing, so the only effect is the
        // hidden icon.
        img_add_sales_person.setVisibility(View.GONE);
        switch (intent_fragment) {
            case 1:
                // Only cases 1, 8 and 10 change the button, so other screens keep whatever
                // visibility the previous screen left.
                button.setVisibility(View.INVISIBLE);
                currentFragment = new BasicAccountFragment();
                header.setText(R.string.account);
                // Each case adds rather than replaces, so earlier screens stay in the container
                // beneath the new one, and addToBackStack lets back navigation remove it again.
                fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
                break;
            case 2:
                currentFragment = new BusinessAccountFragment();
                header.setText(R.string.business);
                fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
                break;
            case 3:
                currentFragment = new IndustryDetailsAccountFragment();
                header.setText(R.string.industry);
                fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
                break;
            case 4:
                currentFragment = new VerificationAccountFragment();
                header.setText(R.string.verification);
                fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
                break;
            case 6:
                currentFragment = new PersonalAccountFragment();
                header.setText(R.string.personal);
                fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
                break;
            case 7:
                currentFragment = new PasswordAccountFragment();
                header.setText(R.string.password);
                fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
                break;
            case 8:
                currentFragment = new InvoiceSettingsFragment();
                header.setText(R.string.settings_invoice_options_title);
                button.setVisibility(View.GONE);
                fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
                break;
            case 10:
                img_add_sales_person.setVisibility(View.VISIBLE);
                currentFragment = new SalesPersonSettingFragment();
                header.setText(R.string.sales_person);
                button.setVisibility(View.GONE);
                fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
                break;
            case 11:
                currentFragment = new SalesPersonDetailFragment();
                header.setText(R.string.sales_person);
                // The detail screen slides in from the right and out to the left.
                currentFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                currentFragment.setExitTransition(new Slide(Gravity.LEFT));
                fragmentManager.beginTransaction().add(R.id.container, currentFragment).addToBackStack(null).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void callBack() {
        onBackPressed();
    }
}
