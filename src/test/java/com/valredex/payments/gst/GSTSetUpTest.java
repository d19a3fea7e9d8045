/*
 * Drives the GST set-up flow against the test server reached through AgainstServer: sign in, open
 * the drawer's GST entry, link a GSTIN through the form, then open the linked account and visit
 * each of its menu tiles. The helpers run in a fixed order. accounts() waits for the link form,
 * link() fills and submits it, and account() waits for the single listed row and builds
 * GSTActivity2 from the intent its tap queued. Taps go through click(), which runs the main looper
 * after each one, because every following lookup expects the screen the tap produced.
 */
package com.valredex.payments.gst;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.gst.utility.GSTDialogSelection;
import com.valredex.payments.gst.view.activities.GSTActivity2;
import com.valredex.payments.gst.view.fragments.GSTMenuFragment;
import com.valredex.payments.gst.view.fragments.InitialiseGSTFragment;
import com.valredex.payments.gst.view.fragments.OutwardInvoiceListFragment;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.main.view.fragment.GSTFragment;
import com.valredex.payments.setting.view.fragment.InvoiceSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GSTSetUpTest {

    /**
     * One test covers the whole flow, so a failure at any tile stops the checks of the tiles after
     * it.
     */
    @Test
    public void aMerchantLinksAGSTINAndOpensItsAccountMenu() {
        MerchantMainActivity main = AgainstServer.signIn("gst-setup@shop.test");
        InitialiseGSTFragment accounts = accounts(main);
        assertEquals("GST", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
        link(accounts, "29ABCDE1234F1Z");
        // The state comes from pick() inside link(), and it stays on the form after the rejected
        // GSTIN.
        assertEquals("Karnataka", ((TextView) accounts.getView().findViewById(R.id.txtState)).getText().toString());
        // The first GSTIN is one character shorter than the second. Its rejection shows as a toast
        // and must not add an account, or account() below would find two rows.
        assertEquals("Please enter valid gstin.", ShadowToast.getTextOfLatestToast());
        // The same form is filled again; setText replaces each field, so nothing needs clearing
        // first.
        link(accounts, "29ABCDE1234F1Z5");

        GSTActivity2 account = account(main, accounts.getView());
        RecyclerView list = accounts.getView().findViewById(R.id.rvGSTAccounts);
        assertEquals("29ABCDE1234F1Z5", ((TextView) list.getChildAt(0).findViewById(R.id.txtGSTIN)).getText().toString());
        assertEquals("Rao Stores", ((TextView) account.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(account.getSupportFragmentManager().findFragmentById(R.id.gstContainer) instanceof GSTMenuFragment);
        click(account.findViewById(R.id.rlOutward));
        assertTrue(account.getSupportFragmentManager().findFragmentById(R.id.gstContainer) instanceof OutwardInvoiceListFragment);
        // Back returns gstContainer to the menu, and the idle lets that transaction run before
        // rlInward is looked up in the activity.
        account.onBackPressed();
        AgainstServer.idle(200);
        click(account.findViewById(R.id.rlInward));
        // Inward is checked by its add button's label rather than by the fragment's type.
        assertEquals("+ Add Purchase Invoice", ((TextView) account.findViewById(R.id.btnAddNewInvoice)).getText().toString());
        account.onBackPressed();
        AgainstServer.idle(200);
        // Master shows the customer and supplier tabs in place of the menu.
        click(account.findViewById(R.id.rlMaster));
        assertTrue(account.findViewById(R.id.rcContactList).isShown());
        account.onBackPressed();
        AgainstServer.idle(200);
        click(account.findViewById(R.id.rlSettings));
        // Settings places InvoiceSettingsFragment inside gstContainer, the same container the menu
        // used.
        assertTrue(account.getSupportFragmentManager().findFragmentById(R.id.gstContainer) instanceof InvoiceSettingsFragment);
    }

    /** Signs in, links Rao Stores' GSTIN through the drawer's GST entry and opens its account by tapping it. */
    static GSTActivity2 openAccount(String email) {
        MerchantMainActivity main = AgainstServer.signIn(email);
        InitialiseGSTFragment accounts = accounts(main);
        link(accounts, "29ABCDE1234F1Z5");
        return account(main, accounts.getView());
    }

    /** The drawer's GST entry; returns the GST accounts screen, its link form shown. */
    private static InitialiseGSTFragment accounts(MerchantMainActivity main) {
        AgainstServer.openMenu(main, "GST");
        GSTFragment gst = (GSTFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        InitialiseGSTFragment accounts = (InitialiseGSTFragment) gst.getChildFragmentManager().findFragmentById(R.id.gstContainer);
        // Waits until the link button is visible, so typing and taps never reach a form that is
        // not yet shown.
        await("the link form", () -> accounts.getView().findViewById(R.id.btnLinkAccount).getVisibility() == View.VISIBLE);
        return accounts;
    }

    /** Fills the link form for Rao Stores in Karnataka with that GSTIN and taps Link. */
    private static void link(InitialiseGSTFragment accounts, String gstin) {
        View form = accounts.getView();
        type(form, R.id.edtContactPerson, "Asha Rao");
        type(form, R.id.edtTradeName, "Rao Stores");
        type(form, R.id.edtPanNumber, "ABCDE1234F");
        type(form, R.id.edtGSTIN, gstin);
        type(form, R.id.edtGSTUserName, "raostores");
        type(form, R.id.edtEmail, "asha@rao.test");
        type(form, R.id.edtMobileNumber, "9876543210");
        // Tapping the state field opens the state list that pick() then searches.
        click(form.findViewById(R.id.txtState));
        // The list is looked up in this fragment's own manager, where it is tagged placeOfSupply.
        pick(accounts.getFragmentManager(), "Karnataka");
        // No idle follows this tap. account() waits for the listed row itself, and the toast check
        // after the short GSTIN reads what the tap produced at once.
        form.findViewById(R.id.btnLinkAccount).performClick();
    }

    /** Taps the linked account once listed; returns the GST account screen it opens. */
    private static GSTActivity2 account(MerchantMainActivity main, View form) {
        RecyclerView list = form.findViewById(R.id.rvGSTAccounts);
        // Exactly one row is required, so a second linked account would make this wait fail.
        await("the linked account", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        AgainstServer.tapRow(list, 0);
        // getNextStartedActivity takes the oldest queued intent off the shadow, so that intent
        // must be the one the row tap started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GSTActivity2.class.getName(), next.getComponent().getClassName());
        // setup() takes the built activity through create, start and resume with that intent.
        return Robolectric.buildActivity(GSTActivity2.class, next).setup().get();
    }

    /** Picks that state in the open list of states. */
    static void pick(FragmentManager fragments, String state) {
        ListView states = ((GSTDialogSelection) fragments.findFragmentByTag("placeOfSupply")).getView().findViewById(R.id.listViewOptions);
        int at = 0;
        while (!state.equals(states.getAdapter().getItem(at))) at++;
        // Position and id both carry the index found, so a state at index 3 is clicked as position
        // 3 with id 3.
        states.performItemClick(states.getChildAt(0), at, at);
    }

    /** A tap, then the app's main looper runs (ButterKnife takes the next tap only after that). */
    static void click(View view) {
        view.performClick();
        AgainstServer.idle(200);
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}
