/*
 * An EditText whose input connection intercepts the delete key for a row of OTP fields. When
 * delete is pressed and the focused view's tag is a number N above 1, it looks up views with ids
 * otpN and otp(N-1) in the hosting Activity and, if both exist, clears the otpN field instead of
 * passing the key on. Single-character deletes from the soft keyboard are turned into delete key
 * events so the same rule applies to them. getCurrentActivity finds that Activity by unwrapping
 * the context.
 */
package com.valredex.payments.customview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import java.util.Random;

public class ZanyEditText extends AppCompatEditText {
    /*
        This CustomView class is for handling OTP functionality and on back key event.
    */

    private Random r = new Random();

    public ZanyEditText(Context context) {
        super(context);
    }

    public ZanyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZanyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each channel is drawn from 0 to 255 inclusive, and Color.rgb makes the color fully opaque.
     */
    public void setRandomBackgroundColor() {
        setBackgroundColor(Color.rgb(
                r.nextInt(256), r.nextInt(256), r.nextInt(256)));
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every connection the keyboard gets is wrapped, so deletes from this field pass through
        // the wrapper below.
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);

        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Stays false; paths that return it without calling super drop the event.
            boolean handled = false;

            // Only the DOWN action of the delete key is checked; UP events and other keys are
            // forwarded unchanged.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                View v = getCurrentActivity().getCurrentFocus();
                if (v == null || v.getTag() == null) {
                    return handled;
                } else {
                    // The tag must be a decimal integer string giving the field's position, e.g.
                    // tag "3" leads to ids otp3 and otp2.
                    int currentFocus = Integer.parseInt(v.getTag().toString());
                    if (currentFocus > 1) {
                        int currId = getResources().getIdentifier("otp" + currentFocus, "id", getContext().getPackageName());
                        int prevId = getResources().getIdentifier("otp" + (currentFocus - 1), "id", getContext().getPackageName());
                        ZanyEditText currEdt = (ZanyEditText) getCurrentActivity().findViewById(currId);
                        ZanyEditText prevEdt = (ZanyEditText) getCurrentActivity().findViewById(prevId);
                        // Both fields exist, so the current one is cleared and the key is not
                        // forwarded.
                        if (currEdt != null && prevEdt != null) {
                            currEdt.setText("");
                            return handled;
                        } else {
                            return super.sendKeyEvent(event);
                        }
                    } else {
                        // Position 1 has no earlier field, so the normal delete runs.
                        return super.sendKeyEvent(event);
                    }
                }
            } else {
                return super.sendKeyEvent(event);
            }
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a deletion of one character before the cursor and none after is turned into key
            // events; other deletions pass through.
            if (beforeLength == 1 && afterLength == 0) {
                // Because of the &&, the UP event is sent only when the DOWN call returns true,
                // which the clearing path does not.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

    public Activity getCurrentActivity(){
        Context context = getContext();
        // Unwrap the context until an Activity is found.
        while (context instanceof ContextWrapper) {
            // Checked before unwrapping, since an Activity is itself a ContextWrapper.
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        // Null when the context chain ends without reaching an Activity.
        return null;
    }
}
