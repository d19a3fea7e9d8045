package com.valredex.payments.payments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.main.view.dialog.DialogCurrentSale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentModesTest {

    @Test
    public void explore() {
        MerchantMainActivity main = AgainstServer.signIn("explore@shop.test");
        Fragment register = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (int key : new int[]{R.id.btnFive, R.id.btnZero, R.id.btnZero, R.id.btnZero}) {
            System.out.println("SUB " + ((TextView) register.getView().findViewById(R.id.txtSubAmount)).getText());
            register.getView().findViewById(key).performClick();
            AgainstServer.idle(50);
        }
        register.getView().findViewById(R.id.btnCharge).performClick();
        AgainstServer.idle(300);
        DialogCurrentSale sale = (DialogCurrentSale) main.getSupportFragmentManager().findFragmentByTag("DialogCurrentSale");
        RecyclerView options = sale.getView().findViewById(R.id.quick_options);
        System.out.println("OPTION count " + options.getAdapter().getItemCount() + " children " + options.getChildCount() + " w " + options.getWidth());
        for (int i = 0; i < options.getChildCount(); i++) {
            System.out.println("OPTION " + i + " " + ((TextView) options.getChildAt(i).findViewById(R.id.txtPaymentOption)).getText());
        }
    }
}
