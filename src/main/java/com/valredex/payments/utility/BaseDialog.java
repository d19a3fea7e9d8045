/*
 * Base dialog that adds itself through a fragment transaction committed with state loss allowed,
 * and forwards dismissal to an optional listener set by the caller.
 */
package com.valredex.payments.utility;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

public class BaseDialog extends DialogFragment {

    public onDismissListener dismissListener;

    /**
     * Adds the dialog through a transaction committed with state loss allowed, instead of
     * calling super.show(fragmentManager, fragmentTag).
     *
     * @param fragmentManager android system provided FragmentManager
     * @param fragmentTag     DialogFragment tag
     */
    @Override
    public void show(FragmentManager fragmentManager, String fragmentTag) {
        // Committing with state loss allowed lets the dialog appear even after the activity saved
        // its state. An IllegalStateException is logged and the dialog is not shown, and a null
        // manager is logged.
        try {
            if (fragmentManager != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(BaseDialog.this, fragmentTag);
                ft.commitAllowingStateLoss();
            } else {
                Log.e("BaseDialog", "manager null");
            }
        } catch (IllegalStateException e) {
            Logger.d("ABSDIALOGFRAG", "Exception");
        }
    }

    public void setOnDismissListener(onDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("QPDialog", "onDismiss|");
        // The listener runs after the framework's own dismissal handling and is skipped when none
        // was set.
        if (dismissListener != null)
            dismissListener.onDismiss();
    }


    public interface onDismissListener {
        void onDismiss();
    }
}
