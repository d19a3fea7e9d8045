/*
 * Walks a new merchant through signing up and verifying a mobile number. It starts from the login
 * screen's create-account link and fills the register form, including both server-fed pickers. It
 * then follows the started intent to the main screen and answers the verification dialogs with the
 * code the test server recorded for that number. Robolectric does not launch started activities,
 * so each next screen is built by hand from the intent the previous one started. The dialog and
 * pick helpers return or act only once their views exist, which lets them be polled with await.
 */
package com.valredex.payments.register;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.register.view.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void aNewMerchantRegistersFromTheLoginScreenAndReachesTheMainScreen() {
        // The call is made for its effect before the login screen is built, and its result is
        // discarded.
        AgainstServer.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtCreateAccount).performClick();
        // The activity is built from the intent that the create-account click started, so it
        // receives whatever extras the login screen put on it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        type(register, R.id.edtFirstName, "Asha");
        type(register, R.id.edtLastName, "Rao");
        type(register, R.id.edtEmailAddress, "register@shop.test");
        type(register, R.id.edtMobileNumber, "9812345670");
        type(register, R.id.edtPassword, "Secret#12");
        // The industry picker is grouped, so the first category inside the first group is chosen.
        // The business type picker is a flat list, so its first row is chosen.
        pick(register, R.id.txtIndustry, true);
        pick(register, R.id.txtBussinessType, false);
        register.findViewById(R.id.btnNext).performClick();

        // The one-element array lets the lambda keep the intent it found. Intents without a
        // component are skipped until one naming an activity appears.
        Intent[] next = new Intent[1];
        await("the main screen", () -> (next[0] = shadowOf(register).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(MerchantMainActivity.class.getName(), next[0].getComponent().getClassName());
        // A merchant id above zero shows that the sign-up stored a merchant for this device.
        assertTrue(new LoggedInMerchant().getMerchantId() > 0);
        assertEquals("register@shop.test", ValredexApplication.getInstance().getSignedInUser().getUsername());

        // the new account is unverified: the main screen asks for a code and takes the one the server sent
        MerchantMainActivity main = Robolectric.buildActivity(MerchantMainActivity.class, next[0]).setup().get();
        // The helper returns null until the fragment is added, so this waits for the main screen
        // to raise the verification choice.
        await("the verification dialog", () -> dialog(main, "dialogConfirmVerificationMethod") != null);
        dialog(main, "dialogConfirmVerificationMethod").findViewById(R.id.rdSendCodeViaMobile).performClick();
        // A short idle lets the radio choice settle before Done reads it.
        AgainstServer.idle(100);
        dialog(main, "dialogConfirmVerificationMethod").findViewById(R.id.btnDone).performClick();
        await("the code dialog", () -> dialog(main, "dialogVerifyUserPin") != null);
        ((EditText) dialog(main, "dialogVerifyUserPin").findViewById(R.id.edtPin)).setText(AgainstServer.server().lastOtp("9812345670"));
        dialog(main, "dialogVerifyUserPin").findViewById(R.id.btnDone).performClick();
        // Verification is done once the signed-in user's unverified mobile number value is 0.
        await("the verified mobile number", () -> ValredexApplication.getInstance().getSignedInUser().getUnVerifiedUserMobileNumber() == 0);
    }

    /**
     * Returns the dialog fragment's view only when a fragment with that tag is found and added;
     * otherwise it returns null, so callers can poll on it.
     */
    private static View dialog(MerchantMainActivity main, String tag) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.isAdded() ? dialog.getView() : null;
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the picker behind that field once its list has arrived and taps the first entry (in the first group). */
    private static void pick(RegisterActivity activity, int field, boolean grouped) {
        // A one-element holder lets the lambda pass out the dialog it saw. Each poll clicks the
        // field again because the list comes from the server and the first clicks may find nothing
        // to show.
        Dialog[] dialog = new Dialog[1];
        await("the list", () -> {
            activity.findViewById(field).performClick();
            AgainstServer.idle(100);
            // The latest dialog is taken because repeated clicks may have opened more than one.
            return (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing();
        });
        // Both pickers use the same recycler id, so one lookup serves either field.
        RecyclerView list = dialog[0].findViewById(R.id.recylerview_industry_header);
        AgainstServer.idle(100);
        // The idle above lets the recycler lay out, because position 0 has no view holder until it
        // does.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // For a grouped list, tapping the header expands its group, and the nested recycler inside
        // the first header row then holds the entries.
        if (grouped) {
            row.findViewById(R.id.txt_industry_header_name).performClick();
            AgainstServer.idle(100);
            RecyclerView group = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recylerview_industry_category);
            row = group.findViewHolderForAdapterPosition(0).itemView;
        }
        // The chosen row is clicked, and the idle lets the picker write the choice back before the
        // next step.
        row.performClick();
        AgainstServer.idle(100);
    }
}
