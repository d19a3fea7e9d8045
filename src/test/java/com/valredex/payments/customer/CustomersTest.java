package com.valredex.payments.customer;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.main.view.activity.MerchantMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.valredex.payments.AgainstServer.await;
import static org.junit.Assert.assertEquals;

/** Customers: the shop's customer list, and a customer added there with the OTP sent to their mobile. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    @Test
    public void aCustomerAddedWithTheOtpSentToTheirMobileIsListed() {
        MerchantMainActivity main = AgainstServer.signIn("customers@shop.test");
        AgainstServer.openMenu(main, "Customers");
        Fragment customers = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = customers.getView().findViewById(R.id.customerList);
        assertEquals(0, list.getAdapter().getItemCount());

        customers.getView().findViewById(R.id.btnAddCustomer).performClick();
        AgainstServer.idle(300);
        View add = ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialogAddCustomer")).getView();
        ((EditText) add.findViewById(R.id.edtMobileNumber)).setText("9812345670");
        add.findViewById(R.id.txtRequestOTP).performClick();
        await("the OTP", () -> AgainstServer.server().lastOtp("9812345670") != null);
        ((EditText) add.findViewById(R.id.edtFirstName)).setText("Asha");
        ((EditText) add.findViewById(R.id.edtLastName)).setText("Rao");
        ((EditText) add.findViewById(R.id.edtPinView)).setText(AgainstServer.server().lastOtp("9812345670"));
        add.findViewById(R.id.btnDone).performClick();
        await("the customer added", () -> "Customer added successfully".equals(ShadowToast.getTextOfLatestToast()));

        await("the customer listed", () -> list.findViewById(R.id.txtCustomerName) != null);
        assertEquals("Asha Rao", ((TextView) list.findViewById(R.id.txtCustomerName)).getText().toString());
        assertEquals("9812345670", ((TextView) list.findViewById(R.id.txtCustomerMobileNumber)).getText().toString());
    }

    @Test
    public void aWrongOtpIsRefusedWithTheServersMessage() {
        MerchantMainActivity main = AgainstServer.signIn("customer-otp@shop.test");
        AgainstServer.openMenu(main, "Customers");
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btnAddCustomer).performClick();
        AgainstServer.idle(300);
        View add = ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialogAddCustomer")).getView();
        ((EditText) add.findViewById(R.id.edtMobileNumber)).setText("9812345671");
        add.findViewById(R.id.txtRequestOTP).performClick();
        await("the OTP", () -> AgainstServer.server().lastOtp("9812345671") != null);
        ((EditText) add.findViewById(R.id.edtFirstName)).setText("Ravi");
        String wrong = AgainstServer.server().lastOtp("9812345671").equals("0000") ? "1111" : "0000";
        ((EditText) add.findViewById(R.id.edtPinView)).setText(wrong);
        add.findViewById(R.id.btnDone).performClick();
        await("the refusal", () -> "Invalid OTP. Please enter the correct OTP.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
