/*
 * Lets the user pick one of eight colours and type a label of at most two characters, shows a live
 * coloured-tile preview, then hands the colour and label to a host callback. The callback comes
 * from the hosting context in onAttach, then from the target fragment and the activity in
 * onCreate. Radio clicks and text edits both end in setSetName, which redraws the preview from the
 * current text and colorCode. setLabel validates text and colour before calling the callback and
 * dismissing. The instance is retained across configuration changes, which onDestroyView accounts
 * for.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.valredex.payments.R;
import com.valredex.payments.customview.TextDrawable;
import com.valredex.payments.utility.Utility;

public class DialogSetLabel extends DialogFragment {

    @BindView(R.id.rdBtnBrown)
    RadioButton rdBtnBrown;
    @BindView(R.id.rdBtnPurple)
    RadioButton rdBtnPurple;
    @BindView(R.id.rdBtnRed)
    RadioButton rdBtnRed;
    @BindView(R.id.rdBtnGreen)
    RadioButton rdBtnGreen;
    @BindView(R.id.rdBtnYellow)
    RadioButton rdBtnYellow;
    @BindView(R.id.rdBtnOrange)
    RadioButton rdBtnOrange;
    @BindView(R.id.rdBtnPink)
    RadioButton rdBtnPink;
    @BindView(R.id.rdBtnBlue)
    RadioButton rdBtnBlue;
    @BindView(R.id.edtProductLabel)
    EditText edtProductLabel;
    @BindView(R.id.imgProductImage)
    ImageView imgProductImage;
    /**
     * Receiver of the confirmed colour and label; set in onAttach and possibly replaced in
     * onCreate.
     */
    private IDialogSetLabel callback;
    /**
     * White doubles as the no-colour-chosen marker: no radio button assigns it, and setLabel
     * refuses to confirm while it is still set. It also colours the preview until a colour is
     * picked.
     */
    private String colorCode="#FFFFFF";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigned only when the context implements the interface; otherwise callback keeps its
        // previous value.
        if (context instanceof IDialogSetLabel)
            callback = (IDialogSetLabel) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isOKay = true;

            // Keeps this fragment instance, including callback and colorCode, across configuration
            // changes.
            setRetainInstance(true);

            try {
                // Casting a null target fragment does not throw, so isOKay stays true when no
                // target is set.
                callback = (IDialogSetLabel) getTargetFragment();
            } catch (ClassCastException e) {
                e.printStackTrace();
                isOKay = false;
            }

            try {
                // Runs even after a successful target-fragment cast, so an implementing activity
                // replaces the target as the callback.
                callback = (IDialogSetLabel) getActivity();
            } catch (ClassCastException e) {
                // A failed activity cast leaves the earlier value in place; the exception is
                // raised only when the target-fragment cast also failed.
                if (!isOKay)
                    throw new ClassCastException("Calling Activity/Fragment must implement DialogClickListener interface");
            }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_label, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Invoked from the click listeners on all eight radio buttons. If the clicked button is now
     * checked, it shows that button's selected background, resets the other seven to their
     * unselected backgrounds, stores its hex colour in colorCode and redraws the preview. Each
     * case lists all eight buttons, so adding a colour means updating every case. Example: tapping
     * green sets colorCode to #4CAF50 and the preview tile turns green.
     */
    public void onRadioButtonClicked(RadioButton radioButton) {
        // Is the button now checked?
        boolean checked = radioButton.isChecked();

        // Check which radio button was clicked
        switch (radioButton.getId()) {
            case R.id.rdBtnBlue:
                // An unchecked state changes nothing, so colorCode keeps the last picked colour.
                if (checked) {
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_selected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    // colorCode must be stored before setSetName, which reads it to colour the
                    // preview.
                    colorCode ="#18FFFF";
                    setSetName();
                }


                break;
            case R.id.rdBtnBrown:
                if (checked) {
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_selected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);
                    colorCode ="#009688";
                    setSetName();
                }
                break;
            case R.id.rdBtnGreen:
                if (checked) {
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_selected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);
                    colorCode ="#4CAF50";
                    setSetName();
                }
                break;
            case R.id.rdBtnOrange:
                if (checked) {
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_selected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);
                    colorCode ="#FF9800";
                    setSetName();
                }
                break;
            case R.id.rdBtnPink:
                if (checked) {
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_selected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);
                    colorCode ="#E91E63";
                    setSetName();
                }
                break;
            case R.id.rdBtnPurple:
                if (checked) {
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_selected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);
                    colorCode ="#673AB7";
                    setSetName();
                }
                break;
            case R.id.rdBtnRed:
                if (checked) {
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_selected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);
                    colorCode ="#F44336";
                    setSetName();
                }
                break;
            case R.id.rdBtnYellow:
                if (checked) {
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_selected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);
                    colorCode ="#FFEB3B";
                    setSetName();
                }
                break;
        }


    }

    /**
     * Called on every edit of the label field and after each colour pick. It builds a rectangular
     * TextDrawable filled with colorCode and carrying the current, untrimmed text, e.g. "AB" on
     * #F44336, and shows it in the preview image. colorCode must be a string that Color.parseColor
     * accepts, or it throws.
     */
    @OnTextChanged(R.id.edtProductLabel)
    public void setSetName() {
        if (edtProductLabel.getText().length() > 0) {
            TextDrawable ic_logo = TextDrawable.builder()
                    .buildRect(edtProductLabel.getText().toString(),
                            Color.parseColor(colorCode));
            imgProductImage
                    .setImageDrawable(ic_logo);
        } else {
            // Empty field: same tile with no text, so clearing the label still shows the chosen
            // colour.
            TextDrawable ic_logo = TextDrawable.builder()
                    .buildRect("",
                            Color.parseColor(colorCode));
            imgProductImage
                    .setImageDrawable(ic_logo);

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the window gets content, so it is done here before the
        // view is attached. The transparent background lets the layout's own background show.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        //noinspection ConstantConditions
        if (getDialog() != null) {
            // The dialog is sized from the activity's display, read here because the dialog window
            // exists once super.onStart has run.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);
            int width = size.x;
            int height = size.y;

            Log.v("TAG", "WIDTH IS :" + width);
            Log.v("TAG", "HEIGHT IS :" + height);
            // Width is 80% of the screen width, truncated to int, e.g. 1080 px gives 864; height
            // follows the content.
            getDialog().getWindow().setLayout((int) (width * 0.80), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message keeps the view teardown on a
        // configuration change from dismissing the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void closeDialog(View view) {
        dismiss();
    }

    @OnClick(R.id.btnConfirm)
    public void setLabel() {

        // Checks run in order and stop at the first failure: blank label, label longer than two
        // characters after trimming, then no colour chosen. Example: " A " trims to "A" and passes
        // the length check.
        if (edtProductLabel.getText().toString().trim().isEmpty()) {
            Utility.showToast(getActivity(), "Please enter label");
        } else if(edtProductLabel.getText().toString().trim().length()>2){
            Utility.showToast(getActivity(), "Label can have maximum 2 characters only.");
        }
        else if(colorCode.equals("#FFFFFF")){
            Utility.showToast(getActivity(), "Please select a color");
        }
        else {
            // The callback receives the raw text, including any surrounding spaces, even though
            // the checks above use the trimmed text. callback must be set by this point.
            callback.callbackForSetLabel(colorCode,edtProductLabel.getText().toString());
            dismiss();
        }
    }

    /**
     * Implemented by the host activity or target fragment to receive the hex colour string, such
     * as #4CAF50, and the label text.
     */
    public interface IDialogSetLabel {
        void callbackForSetLabel(String colorCode,String label);
    }
}
