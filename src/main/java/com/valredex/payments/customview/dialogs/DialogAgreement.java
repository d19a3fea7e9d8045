/*
 * Shows an untitled dialog that nearly fills the screen. Its heading comes from the argument
 * bundle, and its scrollable body is one of two string resources, chosen by that heading.
 * onCreateView expects the bundle that getInstance sets. The fragment is retained across
 * configuration changes, and onStart sizes the window from the current display each time it
 * starts.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;
import com.valredex.payments.utility.Logger;

public class DialogAgreement extends DialogFragment {
    public DialogAgreement() {
    }

    public static DialogAgreement getInstance(String heading) {
        Bundle bundle = new Bundle();
        bundle.putString("heading", heading);

        DialogAgreement agreement = new DialogAgreement();
        agreement.setArguments(bundle);

        return agreement;
    }

    @BindView(R.id.txtContent) TextView txtContent;
    @BindView(R.id.txtHeading) TextView txtHeading;
    @BindView(R.id.imgClose) ImageView imgClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_agreement, container, false);
        ButterKnife.bind(this, rootView);
        // The match is exact and case-sensitive. Only the heading SELLER'S AGREEMENT shows the
        // agreement text; every other heading, null included, shows the consent text.
        if ("SELLER'S AGREEMENT".equals(getArguments().getString("heading"))){
            txtContent.setText(R.string.agreement);
        }else {
            txtContent.setText(R.string.consent);
        }
        txtHeading.setText(getArguments().getString("heading"));
        // Lets the TextView scroll its own long text inside the fixed-size window.
        txtContent.setMovementMethod(new ScrollingMovementMethod());


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title must be turned off before content is attached, which DialogFragment does after
        // this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null){
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            int width,height;
            display.getSize(size);
            width = size.x;
            height = size.y;
            Logger.v("TAG","WIDTH IS :"+width);
            Logger.v("TAG","HEIGHT IS :"+height);
            // Leaves a margin of a twelfth of the width and a tenth of the height, using integer
            // division. On a 1080x1920 display the window becomes 990x1728.
            dialog.getWindow().setLayout(width-(width/12), height-(height/10));
            Logger.v("TAG","WIDTH IS :"+ (width-(width/12)));
            Logger.v("TAG","HEIGHT IS :"+(height-(height/10)));
        }
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog's teardown
        // dismissal from reaching the fragment, so a rotation does not remove it.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void closeDialog(View view) {
        dismiss();
    }
}
