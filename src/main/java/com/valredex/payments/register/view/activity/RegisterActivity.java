/*
 * Runs the merchant sign-up flow as a series of fragments swapped into R.id.container, starting
 * with the account step. Fragments move it forward through the FragmentCallback methods moveToNext
 * and skipIndustryInfo. Both change foregroundFragmentIndex and then let addFragment show the
 * fragment for the new index. Every step goes onto the fragment back stack, and on later steps
 * onBackPressed pops one entry while moving the index back, so the index and the stack must change
 * together.
 */
package com.valredex.payments.register.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.register.model.FragmentCallback;
import com.valredex.payments.register.view.fragments.AccountInfoFragment;
import com.valredex.payments.register.view.fragments.BusinessInfoFragment;
import com.valredex.payments.register.view.fragments.IndustryFragment;
import com.valredex.payments.register.view.fragments.PersonalInfoFragment;
import com.valredex.payments.register.view.fragments.SubIndustryFragment;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.uxcam.UXCam;

public class RegisterActivity extends AppCompatActivity implements FragmentCallback {
    private FragmentManager fragmentManager;
    private PersonalInfoFragment personalInfoFragment;
    private BusinessInfoFragment businessInfoFragment;
    private AccountInfoFragment accountInfoFragment;
    /**
     * The step shown now: 0 account, 1 business, 2 industry, 3 sub-industry, 4 personal info. Both
     * addFragment and onBackPressed branch on it.
     */
    private int foregroundFragmentIndex = 0;
    /**
     * The step to return to when back is pressed on step 4 after a skip; -1 means no skip is
     * pending.
     */
    private int indexBeforeSkip = -1;
    TextView txtFragmentHeading;

    TextView txtFragmentDescription;

    @Override
    public void updateHeader(String fragmentTitle, String fragmentDescription, boolean showBackButton) {
        // INVISIBLE rather than GONE keeps the arrow's space in the header, and disabling the
        // arrow stops clicks on the hidden view.
        if (showBackButton) {
            imgBack.setVisibility(View.VISIBLE);
            imgBack.setEnabled(true);
        } else {
            imgBack.setVisibility(View.INVISIBLE);
            imgBack.setEnabled(false);
        }
        txtFragmentHeading.setText(fragmentTitle);
        txtFragmentDescription.setText(fragmentDescription);
    }

    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because the generated binding looks up
        // the header views in the window and fails if a required one is absent.
        setContentView(R.layout.activity_signup);
        Utility.setLocale(RegisterActivity.this);
        ButterKnife.bind(this);
        UXCam.startWithKey("YOUR_UXCAM_KEY");
        fragmentManager = getSupportFragmentManager();
        accountInfoFragment = new AccountInfoFragment();
        // The first step also goes onto the back stack, so popping later steps returns to it; the
        // index starts at 0 to match.
        fragmentManager.beginTransaction().replace(R.id.container, accountInfoFragment).addToBackStack("AccountInfoFragment").commit();
    }

    /**
     * Touches that no view consumes reach this method and close the soft keyboard.
     * getCurrentFocus() is null when no view has focus, and the catch absorbs that failure.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void skipIndustryInfo() {
        // Records where the skip started so back can return straight there. For example, skipping
        // from step 1 stores 1 and shows step 4, bypassing steps 2 and 3.
        indexBeforeSkip = foregroundFragmentIndex;
        foregroundFragmentIndex = 4;
        addFragment();
    }

    @Override
    public void moveToNext() {
        foregroundFragmentIndex = foregroundFragmentIndex + 1;
        addFragment();
    }

    /**
     * Bound to the back arrow's click, and it routes through onBackPressed so the index
     * bookkeeping stays in one place.
     */
    public void moveToPreviousFragment() {

        onBackPressed();
    }

    /**
     * Shows the fragment for the current index with a slide animation and pushes it on the back
     * stack; an index outside 0 to 4 matches no case and shows nothing. Business and personal info
     * fragments are reused once created, while the industry steps get a new instance each time.
     */
    private void addFragment() {
        switch (foregroundFragmentIndex) {
            case 0:
                foregroundFragmentIndex = 0;
                accountInfoFragment = new AccountInfoFragment();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in,R.anim.slide_out).replace(R.id.container, accountInfoFragment).addToBackStack("AccountInfoFragment").commit();
                break;
            case 1:
                foregroundFragmentIndex = 1;
                if (businessInfoFragment == null) {
                    businessInfoFragment = new BusinessInfoFragment();
                }
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in,R.anim.slide_out).replace(R.id.container, businessInfoFragment).addToBackStack("BusinessInfoFragment").commit();
                break;
            case 2:
                foregroundFragmentIndex = 2;
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in,R.anim.slide_out).replace(R.id.container, new IndustryFragment()).addToBackStack("PersonalInfoFragment").commit();
                break;
            case 3:
                foregroundFragmentIndex = 3;
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in,R.anim.slide_out).replace(R.id.container, new SubIndustryFragment()).addToBackStack("PersonalInfoFragment").commit();
                break;

            case 4:
                foregroundFragmentIndex = 4;
                if (personalInfoFragment == null) {
                    personalInfoFragment = new PersonalInfoFragment();
                }
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in,R.anim.slide_out).replace(R.id.container, personalInfoFragment).addToBackStack("PersonalInfoFragment").commit();
                break;

        }
    }

    /**
     * On step 0 the activity closes; on later steps one fragment is popped and the index moves
     * back to match. For example, from step 3 the index becomes 2, and from step 4 reached by a
     * skip at step 1 it becomes 1 and the skip marker resets to -1.
     */
    @Override
    public void onBackPressed() {
        if (foregroundFragmentIndex == 0) {
            finish();
            super.onBackPressed();
        } else if (foregroundFragmentIndex == 1) {
            // back is ignored on the business info step
        } else {
            fragmentManager.popBackStack();
            if (foregroundFragmentIndex == 4 && indexBeforeSkip >= 0) {
                foregroundFragmentIndex = indexBeforeSkip;
                indexBeforeSkip = -1;
            } else {
                foregroundFragmentIndex--;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the personal info fragment, and only once it exists.
        if (personalInfoFragment != null)
            personalInfoFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // The exit animation is applied right after finish so it replaces the default closing
        // transition.
        super.finish();
        overridePendingTransitionExit();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        Logger.v("BaseActivity", "startActivity");
    }

    protected void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    protected void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

}
