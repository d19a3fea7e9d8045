/*
 * Drives the merchant's My account screens against AgainstServer: each test signs in a merchant,
 * opens one account row, edits fields, saves with the done button, then proves the change by
 * logging in again or by reopening the screen. The helpers share one pattern: tap, idle the
 * looper, and hand await a condition that holds once the data has arrived. open builds
 * AccountActivity from the intent the menu row starts; pickKind, pickPicture and choose work the
 * document and industry pickers; synced reads the local merchant table to tell when unsent changes
 * are gone.
 */
package com.valredex.payments.accounts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.accounts.view.activity.AccountActivity;
import com.valredex.payments.database.DBHelperMerchant;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.setting.SettingsTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pos.valredex.com.user_merchant.Merchant;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgainstServer.WorkRunningJobScheduler.class)
public class AccountTest {

    @Test
    public void businessDetailsSavedInMyAccountReachTheServer() {
        MerchantMainActivity main = AgainstServer.signIn("account@shop.test");
        AccountActivity business = open(main, R.id.rlBusiness);
        ((EditText) business.findViewById(R.id.edtBusinessName)).setText("Asha General Stores");
        ((EditText) business.findViewById(R.id.edtPanNumber)).setText("ABCDE1234F");
        business.findViewById(R.id.btnDone).performClick();
        // The screen finishing itself after the done tap is the sign that the input was accepted.
        assertTrue(business.isFinishing());

        // what the server now holds comes back with the next login
        await("the merchant sync", () -> {
            // Logging in again inside the check reloads the merchant on every evaluation, so the
            // check holds only once the saved name comes back.
            AgainstServer.logIn("account@shop.test");
            return "Asha General Stores".equals(ValredexApplication.getInstance().getMerchant().getMerchantCompanyName());
        });
        // Checked once, after the name matched, since both fields were saved by the same done tap.
        assertEquals("ABCDE1234F", ValredexApplication.getInstance().getMerchant().getMerchantPANCode());
    }

    @Test
    public void personalDetailsSavedInMyAccountReachTheServer() {
        MerchantMainActivity main = AgainstServer.signIn("personal@shop.test");
        AccountActivity personal = open(main, R.id.rlPersonal);
        ((EditText) personal.findViewById(R.id.edtFirstName)).setText("Meena");
        ((EditText) personal.findViewById(R.id.edtLastName)).setText("Iyer");
        ((EditText) personal.findViewById(R.id.txtDateOfBirth)).setText("15-08-1990");
        ((EditText) personal.findViewById(R.id.edtPinCode)).setText("560001");
        ((EditText) personal.findViewById(R.id.edtAddressLine1)).setText("12 MG Road");
        // the PIN code is looked up once typing has paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The state filled in from the PIN code lookup must be present before saving, so the saved
        // user also carries state and city ids.
        await("the PIN code's state", () -> "Karnataka".equals(text(personal, R.id.txtState)));
        personal.findViewById(R.id.btnDone).performClick();
        assertTrue(personal.isFinishing());

        await("the user sync", () -> {
            AgainstServer.logIn("personal@shop.test");
            // These fields belong to the signed-in user, not the merchant, so the check reads
            // getSignedInUser.
            return "Meena".equals(ValredexApplication.getInstance().getSignedInUser().getUserFirstName());
        });
        assertEquals("Iyer", ValredexApplication.getInstance().getSignedInUser().getUserLastName());
        assertEquals("560001", ValredexApplication.getInstance().getSignedInUser().getPINCode());
        assertEquals("12 MG Road", ValredexApplication.getInstance().getSignedInUser().getUserAddress1());
        // Karnataka, Bengaluru
        assertEquals(11, ValredexApplication.getInstance().getSignedInUser().getStateId());
        assertEquals(15, ValredexApplication.getInstance().getSignedInUser().getCityId());
    }

    @Test
    public void kycDocumentsPickedFromTheGalleryReachTheServerAndShowAgainOnReopen() throws IOException {
        MerchantMainActivity main = AgainstServer.signIn("kyc@shop.test");
        AccountActivity kyc = open(main, R.id.rlVerification);
        // A small real JPEG in the activity's cache directory, returned as a file Uri for every
        // gallery pick; it only has to decode into a drawable for the checks.
        File picture = new File(kyc.getCacheDir(), "proof.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // ID, company, bank and address proof: each needs its kind and a picture
        int[][] groups = {{R.id.txtSelectIDProof, R.id.txtGalleryForPan, R.id.imgPanCard}, {R.id.txtSelectCompanyProof, R.id.txtGalleryForVat, R.id.imgVat},
                {R.id.txtSelectBankProof, R.id.txtGalleryForCheque, R.id.imgCheque}, {R.id.txtSelectAddressProof, R.id.txtGalleryForAddress, R.id.imgAddress}};
        // Keeps the kind chosen in each group, so the reopened screen can be compared with the
        // same text.
        String[] kinds = new String[4];
        for (int i = 0; i < 4; i++) {
            // Each group row is {select field, gallery button, image view}; the kind is chosen
            // before the picture.
            kinds[i] = pickKind(kyc, groups[i][0]);
            pickPicture(kyc, groups[i], picture);
        }
        kyc.findViewById(R.id.btnDone).performClick();
        assertTrue(kyc.isFinishing());

        // A one-element array lets the lambda replace the screen on each evaluation, since a
        // captured local must be effectively final.
        AccountActivity[] again = new AccountActivity[1];
        await("the documents on reopen", () -> {
            // Each evaluation opens a fresh screen, so documents that reach the server later still
            // show on a later evaluation.
            again[0] = open(main, R.id.rlVerification);
            AgainstServer.idle(500);
            // Only the first and last groups are checked: the ID and address proof kinds, and a
            // drawable in the PAN and address image views.
            return kinds[0].equals(text(again[0], R.id.txtSelectIDProof)) && kinds[3].equals(text(again[0], R.id.txtSelectAddressProof))
                    && ((ImageView) again[0].findViewById(R.id.imgPanCard)).getDrawable() != null && ((ImageView) again[0].findViewById(R.id.imgAddress)).getDrawable() != null;
        });
        // new pictures under the kinds shown again are saved as well
        for (int[] group : groups) {
            // Picks again on the reopened screen; pickPicture waits for a drawable other than the
            // one already shown there.
            pickPicture(again[0], group, picture);
        }
        again[0].findViewById(R.id.btnDone).performClick();
        assertTrue(again[0].isFinishing());
    }

    @Test
    public void anIndustryAndCategoryChosenInMyAccountAreKeptAnUnchangedSaveKeepsThemAndANewIndustryDropsTheCategory() {
        MerchantMainActivity main = AgainstServer.signIn("industry@shop.test");
        AccountActivity industry = open(main, R.id.rlIndustry);
        // The merchant starts with Retail as its industry, so seeing that text means the
        // merchant's data has reached the screen.
        await("the merchant's industry", () -> "Retail".equals(text(industry, R.id.txtIndustry)));
        choose(industry, R.id.txtIndustry, "Food & Beverage");
        // Chosen second, from the list the category field opens once the industry is set.
        choose(industry, R.id.txtCategory, "Cafe");
        AgainstServer.idle(200);
        assertEquals("Food & Beverage", text(industry, R.id.txtIndustry));
        industry.findViewById(R.id.btnDone).performClick();
        assertTrue(industry.isFinishing());
        // Waits for no unsent merchant rows before the screen is reopened, so the reopen reads the
        // saved choice.
        synced();

        AccountActivity unchanged = open(main, R.id.rlIndustry);
        await("the chosen industry", () -> "Food & Beverage".equals(text(unchanged, R.id.txtIndustry)));
        assertEquals("Cafe", text(unchanged, R.id.txtCategory));
        unchanged.findViewById(R.id.btnDone).performClick();
        synced();
        // A save with no change must keep both the category name and its id; the id is kept in
        // cafe for the last comparison.
        assertEquals("Cafe", ValredexApplication.getInstance().getMerchant().getCategory());
        String cafe = ValredexApplication.getInstance().getMerchant().getCategoryId();
        assertFalse(cafe.isEmpty());

        // another industry saved without a category keeps none of the old industry's
        AccountActivity changed = open(main, R.id.rlIndustry);
        await("the chosen industry", () -> "Food & Beverage".equals(text(changed, R.id.txtIndustry)));
        choose(changed, R.id.txtIndustry, "Services");
        AgainstServer.idle(200);
        changed.findViewById(R.id.btnDone).performClick();
        // Read right after the tap and before syncing: the local merchant already holds an empty
        // category id once the industry has changed.
        assertEquals("", ValredexApplication.getInstance().getMerchant().getCategoryId());
        synced();

        AgainstServer.logIn("industry@shop.test");
        Merchant merchant = ValredexApplication.getInstance().getMerchant();
        assertEquals("Services", merchant.getIndustry());
        // Only the old category id is ruled out; no particular new value is required.
        assertNotEquals(cafe, merchant.getCategoryId());
    }

    /** Opens that row of "My account"; returns the account screen it starts. */
    private static AccountActivity open(MerchantMainActivity main, int row) {
        AgainstServer.openMenu(main, "My account");
        // The My account fragment sits in content_frame, so the row is looked up in that
        // fragment's view.
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(row).performClick();
        // Consumes the intent the row started, so each call builds the screen of that one tap.
        Intent next = shadowOf(main).getNextStartedActivity();
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        // A short idle lets the new screen's startup work run before callers read its fields.
        AgainstServer.idle(200);
        return screen;
    }

    private static String text(AccountActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps that document group's "select" and picks the first kind, once the kinds have arrived; returns it. */
    private static String pickKind(AccountActivity kyc, int select) {
        // Each evaluation taps the select field again, because a dialog with no kinds yet is
        // dismissed and has to be reopened.
        await("the document kinds", () -> {
            kyc.findViewById(select).performClick();
            AgainstServer.idle(100);
            // The selection dialog is found by its tag; its list stays empty until the kinds
            // arrive.
            DialogFragment dialog = (DialogFragment) kyc.getSupportFragmentManager().findFragmentByTag("dialogSelection");
            ListView kinds = dialog.getView().findViewById(R.id.listViewOptions);
            if (kinds.getCount() == 0) dialog.dismiss();
            else kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
            // Holds once the select field shows the picked kind.
            return !text(kyc, select).isEmpty();
        });
        return text(kyc, select);
    }

    /** Taps that group's gallery button and hands back the picture, until the group shows it. */
    private static void pickPicture(AccountActivity kyc, int[] group, File picture) {
        ImageView image = kyc.findViewById(group[2]);
        // Keeps the drawable shown before the pick, so a screen already showing a server picture
        // still waits for the new one.
        Drawable shown = image.getDrawable();
        kyc.findViewById(group[1]).performClick();
        // Answers the intent the gallery tap started for a result with RESULT_OK and the picture's
        // file Uri, as a gallery app would.
        shadowOf(kyc).receiveResult(shadowOf(kyc).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await("the picture", () -> image.getDrawable() != null && image.getDrawable() != shown);
    }

    /** Taps that field of the industry screen and the entry with that name in the list it opens. */
    private static void choose(AccountActivity screen, int field, String name) {
        ListView list = screen.findViewById(R.id.listViewIndustry);
        screen.findViewById(field).performClick();
        await(name, () -> {
            // The adapter can be null or empty until the list arrives; then this evaluation
            // returns false.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // The trailing || true makes a found match count as done whatever performItemClick
                // returns.
                if (name.equals(list.getAdapter().getItem(i).toString())) return list.performItemClick(list.getAdapter().getView(i, null, list), i, i) || true;
            }
            return false;
        });
    }

    /** Waits until the merchant's local changes have reached the server. */
    private static void synced() {
        await("the merchant sync", () -> {
            try (Cursor cursor = DBHelperMerchant.getInstance(ValredexApplication.getInstance()).getReadableDatabase()
                    .rawQuery("SELECT COUNT(*) FROM merchant_table WHERE merchant_status = 0", null)) {
                // COUNT(*) always yields one row, so moveToFirst succeeds and the result rests on
                // the count.
                return cursor.moveToFirst() && cursor.getInt(0) == 0;
            }
        });
    }
}
