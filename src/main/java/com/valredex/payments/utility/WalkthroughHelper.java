/*
 * Shows one step of an on-screen walkthrough as a tooltip anchored to a view, with a close button
 * and an optional Next button. Each showWalkthrough call records the step's state and replaces the
 * stored tooltip. Next dismisses the tooltip and passes that state to the registered callback, so
 * the caller decides what to show next. Close turns off the walkthrough for both the payment and
 * manage-product screens through preference flags stored under the TAG name. Those flags default
 * to true until set.
 */
package com.valredex.payments.utility;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.tooltip.SimpleTooltip;
import com.valredex.payments.database.preferences.CustomPreference;

public class WalkthroughHelper {

    private final static String TAG = "WalkthroughHelper";

    private SimpleTooltip simpleTooltip;

    private IWalkthroughCallback callback;

    /**
     * Holds the state passed to the latest showWalkthrough call. The Next handler reports it back.
     */
    private int currentState;

    public void setCallback(IWalkthroughCallback callback) {
        this.callback = callback;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Both click handlers read the simpleTooltip and currentState fields at click time, so they
     * act on whatever the most recent call stored. Outside and inside touches do not dismiss the
     * tooltip, so only Close or Next can remove it.
     */
    public void showWalkthrough(Context context, final View viewToAttachTo, String text, int gravity, final int state, boolean showNext, String txtNext) {

        currentState = state;

        simpleTooltip = new SimpleTooltip.Builder(context)
                .anchorView(viewToAttachTo)
                .text(text)
                .gravity(gravity)
                .animated(true)
                .dismissOnOutsideTouch(false)
                .dismissOnInsideTouch(false)
                .contentView(R.layout.walkthrough_layout, R.id.txtMessage)
                .build();

        simpleTooltip.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(simpleTooltip.isShowing())
                        simpleTooltip.dismiss();
                    WalkthroughHelper.setWalkthroughForPaymentScreen(ValredexApplication.getInstance(), false);
                    WalkthroughHelper.setWalkthroughForManageProductScreen(ValredexApplication.getInstance(), false);
                }catch (Exception e){
                }
            }
        });

        if (showNext) {
            simpleTooltip.findViewById(R.id.txtNext).setVisibility(View.VISIBLE);
            ((TextView)simpleTooltip.findViewById(R.id.txtNext)).setText(txtNext);
            simpleTooltip.findViewById(R.id.txtNext).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (simpleTooltip.isShowing())
                            simpleTooltip.dismiss();
                        if (callback != null)
                            callback.onNext(currentState);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else
            simpleTooltip.findViewById(R.id.txtNext).setVisibility(View.GONE);

        simpleTooltip.show();
    }

    /**
     * Called before any showWalkthrough, simpleTooltip is null. The resulting exception is caught
     * and printed.
     */
    public void dismiss() {
        try {
            if (simpleTooltip.isShowing())
                simpleTooltip.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Defaults to true, so the walkthrough shows until Close sets the flag to false.
     */
    public static boolean isWalkthroughEnabledForPaymentScreen(Context context){
            return new CustomPreference(context, TAG).getPrefBoolean("isWalkthroughEnabledForPaymentScreen", true);
    }

    public static boolean isWalkthroughEnabledForManageProductScreen(Context context){
            return new CustomPreference(context, TAG).getPrefBoolean("isWalkthroughEnabledForManageProductScreen", true);
    }

    public static void setWalkthroughForManageProductScreen(Context context, boolean isEnabled){
            new CustomPreference(context, TAG).setPrefBoolean("isWalkthroughEnabledForManageProductScreen", isEnabled);
    }

    public static void setWalkthroughForPaymentScreen(Context context, boolean isEnabled){
          new CustomPreference(context, TAG).setPrefBoolean("isWalkthroughEnabledForPaymentScreen", isEnabled);
    }

    public interface IWalkthroughCallback {
        void onNext(int state);
    }

}
