/*
 * Shows a payment gateway page in a WebView dialog and reports the EMI transaction outcome. The
 * string passed as "url" is loaded as inline HTML. When a page whose address contains the response
 * handler path finishes loading, injected JavaScript hands its markup to JavaScriptInterface,
 * which shows a status message in a DialogError. Separately, while started, the dialog listens on
 * the default EventBus for an "EMI" result, tells the parent fragment through IDialogWebView
 * whether it succeeded or failed, and dismisses itself.
 */
package com.valredex.payments.payments.view.dialog.emi.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.PaymentConstants;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class DialogWebView extends BaseDialog implements DialogError.IDialogOKCallback {

    @BindView(R.id.webView)
    WebView webView;
    private IDialogWebView callback;

    public DialogWebView() {
        // Required empty public constructor
    }


    /**
     * Implemented by the parent fragment; onMessageEvent calls at most one of these per EMI event.
     */
    public interface IDialogWebView {

        void emiSuccessful();

        void emiFailed();
    }

    public static DialogWebView newInstance(String  url, String postParams){
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("postParams",postParams);
        DialogWebView dialogMDRConfimation = new DialogWebView();
        dialogMDRConfimation.setArguments(bundle);
        return dialogMDRConfimation;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_emi_web_view, container, false);
        ButterKnife.bind(this, view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
        // The argument is given to loadData, so its text is rendered as an HTML document rather
        // than fetched as an address.
        webView.loadData(getArguments().getString("url"), "text/html", "UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);
                // Once the gateway response page finishes, this injects a script that passes the
                // html element's whole inner markup, wrapped in head tags, to processHTML through
                // the HTMLOUT bridge registered above.
                if (url.contains("/ccavResponseHandler.jsp")) {
                    webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors show the WebView's description in an error dialog aimed at this
                // fragment; the web dialog itself stays open.
                DialogError dialogError = DialogError.newInstance(description, "Error", false);
                dialogError.setTargetFragment(DialogWebView.this, 1);
                dialogError.show(getFragmentManager(), "dialogError");
            }
        });
        return view;
    }

    @Override
    public void handleDialogOKCallback() {

    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            String message = "Status Not Known!";
            String title = "Status";

            // The checks run in this order, so markup containing both "Failure" and "Success"
            // reports a decline; if none of the words appears, the unknown-status message stays.
            if (html.contains("Failure"))
                message = "Transaction Declined!";
            else if (html.contains("Success"))
                message = "Transaction Successful!";
            else if (html.contains("Aborted"))
                message = "Transaction Cancelled!";

            DialogError dialogError = DialogError.newInstance(message, title, false);
            dialogError.setTargetFragment(DialogWebView.this, 1);
            dialogError.show(getFragmentManager(), "dialogError");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        try {
            // The callback is taken from the parent fragment; a parent of the wrong type is
            // rethrown as a ClassCastException with a fixed message.
            if (callback == null) callback = (IDialogWebView) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any failure while setting the window animation, such as there being no dialog yet,
            // is only printed, so the dialog still opens.
            Window window = getDialog().getWindow();
            window.getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is removed and the background made transparent before any content is set, so
        // only the layout's own drawing shows.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times in the dialog's life while onStop always unregisters; this
        // check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
            int width1 = (int) (width * 0.80);
            // The window takes 80% of each display dimension, truncated: a 1080 by 1920 display
            // gives 864 by 1536.
            int height1 = (int) (height * 0.80);
            // set the height and width via dialog.getWindow().setLayout
            dialog.getWindow().setLayout(width1, height1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Pair<String, JSONObject> pair) {
        if (pair.first.equals("EMI")) {
            try {
                // The status is read from a copy reparsed from the payload's text; a missing or
                // non-numeric transactionStatusId throws JSONException, which is printed and
                // leaves the dialog open.
                JSONObject jsonObject = new JSONObject(pair.second.toString());
                if (jsonObject.getInt("transactionStatusId") == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
                    callback.emiSuccessful();
                } else if(jsonObject.getInt("transactionStatusId") == PaymentConstants.TransactionStatus.CANCELLED.getTransactionStatusId() ||
                        jsonObject.getInt("transactionStatusId") == PaymentConstants.TransactionStatus.FAILED.getTransactionStatusId()) {
                    callback.emiFailed();
                }
                // Any status that parses dismisses the dialog, even one that matches neither
                // branch, in which case no callback is made.
                dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // With the instance retained, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is destroyed during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
