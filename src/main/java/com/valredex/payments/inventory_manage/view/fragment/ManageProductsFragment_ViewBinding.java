/*
 * Connects ManageProductsFragment to its layout. It looks up each required view by id, stores it
 * in the fragment's fields, and routes filter clicks, drawer row taps, search text changes and
 * clear clicks to the fragment's methods. The constructor must run before the fragment uses those
 * fields. unbind nulls the fields and detaches every listener, so the views stop calling into the
 * fragment; a second unbind throws because target is already null.
 */
package com.valredex.payments.inventory_manage.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.swipemenulistview.SwipeMenuListView;

public class ManageProductsFragment_ViewBinding implements Unbinder {
  private ManageProductsFragment target;

  /**
   * The wired views are kept here so unbind can still remove their listeners after the fragment's
   * fields are nulled.
   */
  private View imgManageView;
  private View drawerListView;
  private View edtSearchView;
  private TextWatcher edtSearchTextWatcher;
  private View imgClearTextView;

  @UiThread
  public ManageProductsFragment_ViewBinding(final ManageProductsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and its message names the
    // field and method being bound.
    view = Utils.findRequiredView(source, R.id.imgManage, "field 'imgManage' and method 'openFilter'");
    target.imgManage = Utils.castView(view, R.id.imgManage, "field 'imgManage'", ImageView.class);
    imgManageView = view;
    // The debounced listener drops rapid repeat taps, so a quick double tap does not open and then
    // close the drawer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawerList, "field 'drawerList' and method 'categorySelected'");
    target.drawerList = Utils.castView(view, R.id.drawerList, "field 'drawerList'", ListView.class);
    drawerListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The tapped row's position goes straight to categorySelected, which uses it to index
        // categories.
        target.categorySelected(p2);
      }
    });
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onSearchTextEntered'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only onTextChanged does work, so every keystroke and every setText on the box starts a
    // search through onSearchTextEntered.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSearchTextEntered();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.imgClearText, "field 'imgClearText' and method 'clearText'");
    target.imgClearText = Utils.castView(view, R.id.imgClearText, "field 'imgClearText'", ImageView.class);
    imgClearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    // No listener is bound to the product list here; its swipe and load-more handlers are set by
    // the fragment.
    target.productListView = Utils.findRequiredViewAsType(source, R.id.productList, "field 'productListView'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageProductsFragment target = this.target;
    // Because target is nulled on the first call, any second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgManage = null;
    target.drawerList = null;
    target.drawer_layout = null;
    target.edtSearch = null;
    target.imgClearText = null;
    target.productListView = null;

    // Listeners are removed through the saved view references, since the fragment fields were
    // already set to null above.
    imgManageView.setOnClickListener(null);
    imgManageView = null;
    ((AdapterView<?>) drawerListView).setOnItemClickListener(null);
    drawerListView = null;
    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;
    imgClearTextView.setOnClickListener(null);
    imgClearTextView = null;
  }
}
