package com.valredex.payments.accounts;

import android.content.Intent;
import android.widget.EditText;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.accounts.view.activity.AccountActivity;
import com.valredex.payments.login.model.ILoginView;
import com.valredex.payments.login.model.LoginPresenter;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.setting.SettingsTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.valredex.payments.AgainstServer.await;
import static com.valredex.payments.AgainstServer.call;
import static com.valredex.payments.AgainstServer.recorder;
import static org.junit.Assert.assertEquals;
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
        assertTrue(business.isFinishing());

        // what the server now holds comes back with the next login
        await("the merchant sync", () -> {
            List<Object[]> login = new ArrayList<>();
            new LoginPresenter(recorder(ILoginView.class, login)).attemptLogin("account@shop.test", "secret1");
            await("login", () -> call(login, "loginSuccess") != null);
            return "Asha General Stores".equals(ValredexApplication.getInstance().getMerchant().getMerchantCompanyName());
        });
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
        AgainstServer.idle(1000);
        personal.findViewById(R.id.btnDone).performClick();
        assertTrue(personal.isFinishing());

        await("the user sync", () -> {
            List<Object[]> login = new ArrayList<>();
            new LoginPresenter(recorder(ILoginView.class, login)).attemptLogin("personal@shop.test", "secret1");
            await("login", () -> call(login, "loginSuccess") != null);
            return "Meena".equals(ValredexApplication.getInstance().getUser_2().getUserFirstName());
        });
        assertEquals("Iyer", ValredexApplication.getInstance().getUser_2().getUserLastName());
        assertEquals("560001", ValredexApplication.getInstance().getUser_2().getPINCode());
        assertEquals("12 MG Road", ValredexApplication.getInstance().getUser_2().getUserAddress1());
    }

    /** Opens that row of "My account"; returns the account screen it starts. */
    private static AccountActivity open(MerchantMainActivity main, int row) {
        AgainstServer.openMenu(main, "My account");
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        AgainstServer.idle(200);
        return screen;
    }
}
