/*
 * Shows one of three help pages, chosen by an int extra. The walkthrough page binds two switches
 * to WalkthroughHelper flags. The support and live chat pages hide those switches and offer a
 * button that opens the phone dialer with SUPPORT_NUMBER. The layout holds every control, and
 * onCreate hides the ones the chosen page does not use.
 */
package com.valredex.payments.help.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.utility.BaseActivity;
import com.valredex.payments.utility.WalkthroughHelper;

/**
 * The help pages: 1 turns the in-app walkthroughs on or off, 2 (support) and 3 (live chat) put the
 * user through to customer support.
 */
public class HelpActivity extends BaseActivity {

    /**
     * Page values that startActivity stores in the "page" extra and onCreate reads back.
     */
    public static final int WALKTHROUGH = 1;
    public static final int SUPPORT = 2;
    public static final int LIVE_CHAT = 3;

    private static final String SUPPORT_NUMBER = "tel:+915550100000";

    public static void startActivity(int page, Activity activity) {
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // A missing extra opens the walkthrough page.
        int page = getIntent().getIntExtra("page", WALKTHROUGH);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        SwitchCompat switchPaymentWalkthrough = (SwitchCompat) findViewById(R.id.switchPaymentWalkthrough);
        SwitchCompat switchManageProductWalkthrough = (SwitchCompat) findViewById(R.id.switchManageProductWalkthrough);
        TextView txtCallSupport = (TextView) findViewById(R.id.txtCallSupport);
        switchPaymentWalkthrough.setText(R.string.payment_screen_walkthrough);
        switchManageProductWalkthrough.setText(R.string.manage_products_walkthrough);
        txtCallSupport.setText(R.string.call_support);

        // Any value other than WALKTHROUGH gets the support layout. LIVE_CHAT changes only the
        // title and the tracked screen name: 2 shows Support, 3 shows Live Chat, and both have the
        // same call button.
        if (page == WALKTHROUGH) {
            ValredexApplication.getInstance().trackScreenView("Walkthrough Setting Screen");
            txtTitle.setText(R.string.walkthrough);
            txtCallSupport.setVisibility(View.GONE);
            // Each switch is set from its stored flag before its listener is attached, so showing
            // the initial state does not write the flag back.
            switchPaymentWalkthrough.setChecked(WalkthroughHelper.isWalkthroughEnabledForPaymentScreen(this));
            switchPaymentWalkthrough.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Each toggle is saved immediately through WalkthroughHelper; there is no
                    // separate save step.
                    WalkthroughHelper.setWalkthroughForPaymentScreen(HelpActivity.this, isChecked);
                }
            });
            switchManageProductWalkthrough.setChecked(WalkthroughHelper.isWalkthroughEnabledForManageProductScreen(this));
            switchManageProductWalkthrough.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    WalkthroughHelper.setWalkthroughForManageProductScreen(HelpActivity.this, isChecked);
                }
            });
        } else {
            ValredexApplication.getInstance().trackScreenView(page == LIVE_CHAT ? "Live Chat Screen" : "Support Screen");
            txtTitle.setText(page == LIVE_CHAT ? R.string.live_chat : R.string.support);
            switchPaymentWalkthrough.setVisibility(View.GONE);
            switchManageProductWalkthrough.setVisibility(View.GONE);
            txtCallSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user places
                    // the call, so the app needs no call permission.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(SUPPORT_NUMBER)));
                }
            });
        }
    }
}
