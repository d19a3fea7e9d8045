/*
 * An end-to-end Robolectric test of onboarding a merchant, run against the shared AgainstServer
 * helper. An agent fills in the merchant form, picking values from the server's lists, and
 * confirms the merchant's mobile number with the code the server issued. The test then checks that
 * a tab tap does not skip a step, and that a search finds the merchant and reopens its onboarding
 * with the saved fields. New screens are built by hand from the intent the previous screen
 * started, through nextScreen.
 */
package com.valredex.payments.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.accounts.view.activity.OnBoardMerchantActivity;
import com.valredex.payments.main.view.activity.MerchantMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardMerchantTest {

    @Test
    public void anAgentOnboardsAMerchantWhoIsThenFoundInTheSearch() {
        // The agent's mobile number carries the +91 prefix, which is the same form the search
        // result later shows for the merchant.
        AgainstServer.server().addAgent("agent@shop.test", "secret1", "+919876500001");
        MerchantMainActivity main = AgainstServer.logIn("agent@shop.test");

        AgainstServer.openMenu(main, "Onboard Merchant");
        // The Onboard Merchant screen is the fragment in content_frame. Its view is kept because
        // the search later runs on that same screen.
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        menu.findViewById(R.id.btnOnboardNewMerchant).performClick();
        // The intent is only recorded, not launched, so the onboarding activity is built from it
        // here.
        OnBoardMerchantActivity onboard = Robolectric.buildActivity(OnBoardMerchantActivity.class, nextScreen(main)).setup().get();
        type(onboard, R.id.edtFirstName, "Ravi");
        type(onboard, R.id.edtLastName, "Kumar");
        type(onboard, R.id.edtEmailAddress, "ravi@shop.test");
        type(onboard, R.id.edtMobileNumber, "9876500002");
        type(onboard, R.id.txtDateOfBirth, "01-02-1985");
        type(onboard, R.id.edtPinCode, "560001");
        type(onboard, R.id.edtAddressLine1, "4 Market Street");
        // Industry type comes from a grouped list and type from a flat one, so each needs a
        // different pick.
        pick(onboard, R.id.txtIndustryType, true);
        pick(onboard, R.id.txtType, false);
        onboard.findViewById(R.id.btnMerchnatInfoNext).performClick();

        // the new merchant's mobile number is verified with the code the server sent it
        await("the code dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edtPinView) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtPinView)).setText(AgainstServer.server().lastOtp("9876500002"));
        await("the verified registration", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Gives the steps after the dialog closes time to run on the main looper.
        AgainstServer.idle(500);

        // from the upload tab, tapping the last tab (Scan QR) goes on to Business Info: no step is skipped
        await("the upload tab", () -> onboard.findViewById(R.id.rlUploadKyc).getVisibility() == View.VISIBLE);
        RecyclerView tabs = onboard.findViewById(R.id.recycler_onboard_new_merchant_tabs);
        // Position 4 may not be laid out yet, so the list is scrolled to create its view holder
        // before the tap.
        tabs.scrollToPosition(4);
        AgainstServer.idle(100);
        tabs.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(View.VISIBLE, onboard.findViewById(R.id.rlBussinessInfo).getVisibility());
        assertEquals(View.GONE, onboard.findViewById(R.id.rlScan).getVisibility());

        type(main, menu, R.id.edtSearchMerchant, "ravi");
        menu.findViewById(R.id.btnSearchMerchant).performClick();
        RecyclerView found = menu.findViewById(R.id.rvSearchedMerchants);
        await("the search result", () -> found.getChildCount() == 1);
        // The search shows the name and the number with its country prefix, even though the form
        // had no prefix.
        assertEquals("Ravi Kumar / +919876500002", ((TextView) found.getChildAt(0).findViewById(R.id.txt_merchant_name_mob_no)).getText().toString());

        // opening it continues its onboarding where the agent left off
        found.getChildAt(0).performClick();
        // Opening the search result starts another onboarding activity. It is built the same way,
        // and its fields must come back filled.
        OnBoardMerchantActivity resumed = Robolectric.buildActivity(OnBoardMerchantActivity.class, nextScreen(main)).setup().get();
        assertEquals("4 Market Street", ((EditText) resumed.findViewById(R.id.edtAddressLine1)).getText().toString());
        assertEquals("9876500002", ((EditText) resumed.findViewById(R.id.edtMobileNumber)).getText().toString());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Looks the field up in the given screen's views, such as a fragment's, rather than in the
     * activity's content.
     */
    private static void type(Activity activity, View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Intent nextScreen(Activity activity) {
        // A one-element array lets the await check, a lambda, store the intent it found, so the
        // same intent is returned.
        Intent[] next = new Intent[1];
        await("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** Opens the picker behind that field once its list has arrived and taps the first entry (in the first group). */
    private static void pick(Activity activity, int field, boolean grouped) {
        // A dialog already showing before the tap must not be mistaken for the picker.
        Dialog before = ShadowDialog.getLatestDialog();
        Dialog[] dialog = new Dialog[1];
        await("the list", () -> {
            // The tap is repeated inside the check because the picker may not open until its list
            // has arrived.
            activity.findViewById(field).performClick();
            AgainstServer.idle(100);
            return (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0] != before && dialog[0].isShowing();
        });
        RecyclerView list = dialog[0].findViewById(R.id.recylerview_industry_header);
        AgainstServer.idle(100);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        if (grouped) {
            // In a grouped list, tapping the header opens its group. The first holder is fetched
            // again after idling because the tap may have rebound it, and its nested list then
            // gives the first entry.
            row.findViewById(R.id.txt_industry_header_name).performClick();
            AgainstServer.idle(100);
            RecyclerView group = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recylerview_industry_category);
            row = group.findViewHolderForAdapterPosition(0).itemView;
        }
        row.performClick();
        AgainstServer.idle(100);
    }
}
