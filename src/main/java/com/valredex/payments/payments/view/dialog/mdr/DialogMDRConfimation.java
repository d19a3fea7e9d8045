/*
 * Presents a processor-specific MDR agreement and lets the user accept or decline it. onCreateView
 * builds an MDRConfimationPresenter from the processorType argument and hands it this dialog as
 * its IDialogMDRConfimationView, which reaches the overridden view methods below. Accept asks the
 * presenter to request confirmation. MDRConfirmedSuccess and decline each dismiss the dialog and
 * notify the IDialogMDRConfimationCallback. setCallback must therefore be given a callback before
 * either outcome is reached.
 */
package com.valredex.payments.payments.view.dialog.mdr;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.payments.view.dialog.mdr.model.IDialogMDRConfimationView;
import com.valredex.payments.payments.view.dialog.mdr.model.MDRConfimationInteractor;
import com.valredex.payments.payments.view.dialog.mdr.model.MDRConfimationPresenter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Utility;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class DialogMDRConfimation extends BaseDialog implements IDialogMDRConfimationView {

    @BindView(R.id.btnAccept)
    protected Button btnAccept;

    @BindView(R.id.txtContent)
    protected TextView txtContent;

    protected MDRConfimationPresenter presenter;

    private ProgressView progressView;

    private IDialogMDRConfimationCallback callback;

    public DialogMDRConfimation() {
        // Required empty public constructor
    }

    /**
     * The processor type travels in the arguments, so onCreateView can still read it after the
     * fragment is recreated.
     */
    public static DialogMDRConfimation newInstance(int processorType) {
        DialogMDRConfimation dialogMDRConfimation = new DialogMDRConfimation();
        Bundle bundle = new Bundle();
        bundle.putInt("processorType", processorType);
        dialogMDRConfimation.setArguments(bundle);
        return dialogMDRConfimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mdr_agreement, container, false);
        ButterKnife.bind(this, view);

        // A new presenter is made each time the view is created, and content is fetched straight
        // away.
        presenter = new MDRConfimationPresenter(this, getArguments().getInt("processorType"), new MDRConfimationInteractor());
        presenter.fetchContentFromDatabase();

        // Back presses and outside touches cannot dismiss the dialog, so the user has to choose a
        // button.
        setCancelable(false);

        return view;
    }

    @OnClick(R.id.btnAccept)
    public void send() {
        presenter.requestForMDRConfirmation();
    }

    @OnClick(R.id.btnDecline)
    public void closeDialog() {
        // Dismisses before notifying, so the callback runs with the dialog already closing.
        dismiss();
        callback.onImgCloseClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callback set through setCallback across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            //size of the dialog
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            // Calculate ratio or dialog (width/height)
            int width1 = (int) (width * 0.90);
            // The window is 90% of the display width and 85% of its height, truncated: 1080 by
            // 1920 gives 972 by 1632.
            int height1 = (int) (height * 0.85);
            // set the height and width via dialog.getWindow().setLayout
            dialog.getWindow().setLayout(width1, height1);
        }
    }

    @Override
    public void displayLoading() {
        // Any spinner already showing is dismissed first, so repeated calls replace progress views
        // rather than stacking them.
        hideLoading();
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(.5f)
                .setCancellable(false);

        if (!progressView.isShowing())
            progressView.show();
    }

    @Override
    public void hideLoading() {
        if (progressView != null && progressView.isShowing()) progressView.dismiss();
    }

    @Override
    public void showToast(String message) {
        // Uses the application context, so the toast does not depend on this dialog or its
        // activity still being attached.
        Utility.showToast(ValredexApplication.getInstance(), message);
    }

    public void setCallback(IDialogMDRConfimationCallback  callback) {
        this.callback = callback;
    }

    @Override
    public void setContent(String content) {
        // The content is parsed as HTML, so tags in it are rendered as formatting.
        txtContent.setText(Html.fromHtml(content));
    }

    @Override
    public void MDRConfirmedSuccess() {
        dismiss();
        callback.onMDRConfimationSuccess();
    }

    @Override
    public void setButtonText(String text) {
        btnAccept.setText(text);
    }

    @Override
    public void onDestroyView() {
        // With the instance retained, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is destroyed on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
