package com.valredex.payments.gst;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.gst.utility.GSTDialogSelection;
import com.valredex.payments.gst.view.activities.GSTActivity2;
import com.valredex.payments.gst.view.activities.InwardInvoiceActivity;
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

    @Test
    public void aMerchantLinksAGSTINAndOpensItsAccountMenu() {
        MerchantMainActivity main = AgainstServer.signIn("gst-setup@shop.test");
        AgainstServer.openMenu(main, "GST");
        assertEquals("GST", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
        GSTFragment gst = (GSTFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        InitialiseGSTFragment accounts = (InitialiseGSTFragment) gst.getChildFragmentManager().findFragmentById(R.id.gstContainer);
        View form = accounts.getView();
        await("the link form", () -> form.findViewById(R.id.btnLinkAccount).getVisibility() == View.VISIBLE);

        type(form, R.id.edtContactPerson, "Asha Rao");
        type(form, R.id.edtTradeName, "Rao Stores");
        type(form, R.id.edtPanNumber, "ABCDE1234F");
        type(form, R.id.edtGSTIN, "29ABCDE1234F1Z");
        type(form, R.id.edtGSTUserName, "raostores");
        type(form, R.id.edtEmail, "asha@rao.test");
        type(form, R.id.edtMobileNumber, "9876543210");
        form.findViewById(R.id.txtState).performClick();
        AgainstServer.idle(200);
        ListView states = ((GSTDialogSelection) accounts.getFragmentManager().findFragmentByTag("placeOfSupply")).getView()
                .findViewById(R.id.listViewOptions);
        int karnataka = 0;
        while (!"Karnataka".equals(states.getAdapter().getItem(karnataka))) karnataka++;
        states.performItemClick(states.getChildAt(0), karnataka, karnataka);
        assertEquals("Karnataka", ((TextView) form.findViewById(R.id.txtState)).getText().toString());
        form.findViewById(R.id.btnLinkAccount).performClick();
        assertEquals("Please enter valid gstin.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtGSTIN, "29ABCDE1234F1Z5");
        form.findViewById(R.id.btnLinkAccount).performClick();

        RecyclerView list = form.findViewById(R.id.rvGSTAccounts);
        await("the linked account", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertEquals("29ABCDE1234F1Z5", ((TextView) list.getChildAt(0).findViewById(R.id.txtGSTIN)).getText().toString());
        tap(list.getChildAt(0));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GSTActivity2.class.getName(), next.getComponent().getClassName());
        GSTActivity2 account = Robolectric.buildActivity(GSTActivity2.class, next).setup().get();
        assertEquals("Rao Stores", ((TextView) account.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(account.getSupportFragmentManager().findFragmentById(R.id.gstContainer) instanceof GSTMenuFragment);
        account.findViewById(R.id.rlOutward).performClick();
        AgainstServer.idle(200);
        assertTrue(account.getSupportFragmentManager().findFragmentById(R.id.gstContainer) instanceof OutwardInvoiceListFragment);
        account.onBackPressed();
        AgainstServer.idle(200);
        // Inward opens a screen of its own and Master the customer and supplier tabs, in place of the menu.
        account.findViewById(R.id.rlInward).performClick();
        AgainstServer.idle(200);
        assertEquals(InwardInvoiceActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        account.findViewById(R.id.rlMaster).performClick();
        AgainstServer.idle(200);
        assertTrue(account.findViewById(R.id.rcContactList).isShown());
        account.onBackPressed();
        AgainstServer.idle(200);
        account.findViewById(R.id.rlSettings).performClick();
        AgainstServer.idle(200);
        assertTrue(account.getSupportFragmentManager().findFragmentById(R.id.gstContainer) instanceof InvoiceSettingsFragment);
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** A finger tap on a list row. */
    static void tap(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
