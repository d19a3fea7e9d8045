/*
 * Looks up the required web view under the given root and assigns it to DialogWebView.webView. If
 * that view is absent, findRequiredViewAsType throws during construction.
 */
package com.valredex.payments.payments.view.dialog.emi.view.dialog;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * Binds the web view of DialogWebView; unbind clears it and may only be called once.
 */
public class DialogWebView_ViewBinding implements Unbinder {
  private DialogWebView target;

  public DialogWebView_ViewBinding(DialogWebView target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    DialogWebView target = this.target;
    // A second call finds target already null and fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
