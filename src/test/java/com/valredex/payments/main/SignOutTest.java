/*
 * Checks both outcomes of signing out. With nothing pending, confirming the dialog wipes the
 * signed-in user and the synced units and starts the login screen, and that screen can still begin
 * a password reset for the same mobile number. With an offline sale saved but not sent, the
 * drawer's sign-out shows an error dialog and the merchant stays signed in. count() reads a
 * table's row count straight from SQLite.
 */
package com.valredex.payments.main;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.DBHelperMerchant;
import com.valredex.payments.database.offline.transaction.OfflineTransactionDataSource;
import com.valredex.payments.forgotpassword.view.ForgotPasswordActivity;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.OfflineTransactionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void signingOutWipesTheLocalDataAndReturnsToTheLoginScreen() {
        MerchantMainActivity main = AgainstServer.signIn("signout@shop.test");
        SQLiteDatabase merchantDb = DBHelperMerchant.getInstance(ValredexApplication.getInstance()).getReadableDatabase();
        // Waits for the units to sync, so the zero count after sign-out shows a wipe rather than a
        // table that was never filled.
        await("the synced units", () -> count(DBHelper.getInstance(ValredexApplication.getInstance()).getReadableDatabase(), "units") > 0);
        // Exactly one signed-in user row exists before signing out.
        assertEquals(1, count(merchantDb, "user_table"));
        // Read now, while the user row still exists, because the password reset below needs it.
        String mobile = ValredexApplication.getInstance().getSignedInUser().getUserMobileNumber();

        DialogFragmentConfirm confirm = AgainstServer.askToSignOut(main);
        assertEquals("Are you sure you want to sign out?", ((TextView) confirm.getView().findViewById(R.id.txtMessage)).getText().toString());
        confirm.getView().findViewById(R.id.btnPositive).performClick();
        // Lets the confirmation's work and the start of the login screen run.
        AgainstServer.idle(200);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(new LoggedInMerchant().isUserLoggedIn());
        // The helper instance is fetched again rather than reusing merchantDb.
        assertEquals(0, count(DBHelperMerchant.getInstance(ValredexApplication.getInstance()).getReadableDatabase(), "user_table"));
        assertEquals(0, count(DBHelper.getInstance(ValredexApplication.getInstance()).getReadableDatabase(), "units"));

        // the login screen it opens resets the password at the first try, the stale key left aside
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.findViewById(R.id.txtForgotPassword).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) forgot.findViewById(R.id.edtMobileNumber)).setText(mobile.substring(mobile.length() - 10));
        forgot.findViewById(R.id.btnResetPassword).performClick();
        // The wait passes once the code boxes are shown.
        await("the code boxes", () -> forgot.findViewById(R.id.lytOtp).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSaleNotYetSentToTheServerKeepsTheMerchantSignedIn() {
        MerchantMainActivity main = AgainstServer.signIn("offline@shop.test");
        OfflineTransactionModel sale = new OfflineTransactionModel();
        sale.setTransactionId("offline-1");
        sale.setTransactionTotalAmount(50);
        // The sale is stored under the signed-in user's id and the name Shop Owner.
        OfflineTransactionDataSource.getInstance(main).saveTransaction(sale, ValredexApplication.getInstance().getSignedInUser().getId(), "Shop Owner");

        // Here sign-out is chosen from the drawer directly, not through askToSignOut.
        AgainstServer.openMenu(main, "Sign out");
        // Passes once a DialogError is among the activity's fragments.
        await("the refusal", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogError) return true;
            }
            return false;
        });
        assertTrue(new LoggedInMerchant().isUserLoggedIn());
        assertFalse(main.isFinishing());
    }

    private static int count(SQLiteDatabase db, String table) {
        // The table name is joined into the SQL, so it must be a known table. try-with-resources
        // closes the cursor even when reading fails.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            // COUNT(*) always returns one row, whose first column holds the count.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
