/*
 * Shows a notification dialog with a heading, a message, a header text and a footer text, all
 * passed in as strings through the argument bundle that newInstance builds. After the views are
 * bound, onViewCreated hides the linear container and hands the four strings to a
 * DialogNotificationPresenter. The presenter receives this dialog as its IDialogNotification,
 * whose setter methods render each string as HTML. The dialog has no title bar, has a transparent
 * window background and wraps its content. Back presses and outside taps cannot cancel it, so the
 * close image is the only way to close it, and the instance is kept across configuration changes.
 */
package com.valredex.payments.main.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.model.dialognotification.DialogNotificationPresenter;
import com.valredex.payments.main.model.dialognotification.IDialogNotification;
import com.valredex.payments.utility.BaseDialog;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DialogNotification#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DialogNotification extends BaseDialog implements IDialogNotification {


    @BindView(R.id.linear)
    protected LinearLayout linear;
    @BindView(R.id.txtContent)
    protected TextView txtContent;
    @BindView(R.id.txtHeading)
    protected TextView txtHeading;
    @BindView(R.id.txtContentFooter)
    protected TextView txtContentFooter;
    @BindView(R.id.txtContentHeader)
    protected TextView txtContentHeader;


    private DialogNotificationPresenter presenter;
    private ProgressView progressView;

    public DialogNotification() {

    }


    /**
     * The keys written here must match the ones read in onViewCreated. Null strings are stored as
     * they are and read back as null.
     */
    public static DialogNotification newInstance(String header, String message, String contentHeader, String contentFooter) {
        DialogNotification fragment = new DialogNotification();

        final Bundle args = new Bundle();
        args.putString("header", header);
        args.putString("message", message);
        args.putString("contentHeader", contentHeader);
        args.putString("contentFooter", contentFooter);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification, container, false);
        // Back presses and taps outside no longer dismiss the dialog, so the close image is the
        // only way out.
        setCancelable(false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and the presenter it holds, across configuration changes;
        // onDestroyView checks this flag.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Title removal must be requested before the dialog's content view is set, so it is done
        // right after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background show around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        if (dialog != null) {
            final Display display = getActivity().getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);

            final int width = size.x;
            final int height = size.y;

            // The window wraps its content in both directions instead of filling the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields stay null until bound, so binding must come before any use of linear or the
        // text views.
        ButterKnife.bind(this, view);

        linear.setVisibility(View.GONE);

        if (getArguments() != null) {
            // The constructor takes header, contentHeader, contentFooter and message in that
            // order, which differs from newInstance's parameter order. Without arguments no
            // presenter is created, and the texts keep their layout defaults.
            presenter = new DialogNotificationPresenter(this, getArguments().getString("header"),
                    getArguments().getString("contentHeader"), getArguments().getString("contentFooter"),
                    getArguments().getString("message"));
            presenter.setView();
        }


    }


    @OnClick(R.id.imgClose)
    public void closeDialog() {
        dismiss();
    }


    @Override
    public void setContentHeader(String contentHeader) {
        // isAdded skips the update when the fragment is not attached. The text must be non-null
        // because replace is called on it directly. Newlines become <br /> because HTML rendering
        // ignores plain line breaks, so "Paid\nThanks" shows on two lines.
        if (isAdded())
            txtContentHeader.setText(Html.fromHtml(contentHeader.replace("\n", "<br />")));
    }

    @Override
    public void setContentFooter(String contentFooter) {
        if (isAdded()) {
            txtContentFooter.setText(Html.fromHtml(contentFooter.replace("\n", "<br />")));
        }
    }

    @Override
    public void setHeader(String header) {
        if (isAdded()) {
            txtHeading.setText(Html.fromHtml(header.replace("\n", "<br />")));
        }
    }

    @Override
    public void setMessage(String message) {
        if (isAdded()) {
            txtContent.setText(Html.fromHtml(message.replace("\n", "<br />")));
            // LinkMovementMethod makes anchor tags in the message clickable, and link text is
            // drawn in blue.
            txtContent.setMovementMethod(LinkMovementMethod.getInstance());
            txtContent.setLinkTextColor(Color.BLUE);
        }
    }


    @Override
    public void onDestroyView() {
        // keeps the retained dialog from being dismissed along with its view
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }


}
