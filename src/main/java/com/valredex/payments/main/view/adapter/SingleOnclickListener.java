/*
 * Click listener base that forwards a click to OnSingleClick only if at least 2.5 seconds have
 * passed since the last forwarded one. Each instance keeps its own timer, starting at 0, so its
 * first click is forwarded.
 */
package com.valredex.payments.main.view.adapter;

import android.util.Log;
import android.view.View;

abstract class SingleOnclickListener implements View.OnClickListener {
        private long time = 0;

        @Override
        public void onClick(View v) {
            // Ignore clicks that arrive within 2.5 seconds of the last dispatched one
            if(System.currentTimeMillis() - time < 2500L)
            {
                Log.d("PaymentOptionsAdapter", "Click consumed SingleOnclickListener");
                return;
            }

            else
            {
                // The timer is reset only by forwarded clicks; e.g. clicks at T, T+1s, T+2s and
                // T+3s forward only those at T and T+3s.
                time = System.currentTimeMillis();
                Log.d("PaymentOptionsAdapter", "Click dispatch SingleOnclickListener");
                OnSingleClick();
            }
        }
        public abstract void OnSingleClick();
}
