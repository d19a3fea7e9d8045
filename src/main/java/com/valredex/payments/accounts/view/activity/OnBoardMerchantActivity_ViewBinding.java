/*
 * Connects OnBoardMerchantActivity to its layout by finding the required toolbar view and
 * assigning it to mToolbar; unbind sets that field back to null.
 */
package com.valredex.payments.accounts.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class OnBoardMerchantActivity_ViewBinding implements Unbinder {
  private OnBoardMerchantActivity target;

  public OnBoardMerchantActivity_ViewBinding(OnBoardMerchantActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public OnBoardMerchantActivity_ViewBinding(OnBoardMerchantActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OnBoardMerchantActivity target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
