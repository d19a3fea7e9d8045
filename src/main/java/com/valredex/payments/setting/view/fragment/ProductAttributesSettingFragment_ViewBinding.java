/*
 * Binds ProductAttributesSettingFragment's view fields to its layout and routes the add and save
 * buttons to addNewCustomAttribute and updateAttributes. The fragment can use these fields only
 * after this constructor has run, which ButterKnife.bind in onCreateView arranges. unbind nulls
 * every bound field and removes the two click listeners, and it throws if called a second time.
 */
package com.valredex.payments.setting.view.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomTextView;
import com.valredex.payments.customview.swipemenulistview.SwipeMenuListView;

public class ProductAttributesSettingFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a later unbind finds it null and throws.
   */
  private ProductAttributesSettingFragment target;

  /**
   * Kept here because unbind nulls the fragment's button field before it removes this listener.
   */
  private View addNewAttributesView;

  private View btnSaveView;

  public ProductAttributesSettingFragment_ViewBinding(final ProductAttributesSettingFragment target,
      View source) {
    this.target = target;

    View view;
    target.recylerview_default_attribute = Utils.findRequiredViewAsType(source, R.id.recylerview_default_attribute, "field 'recylerview_default_attribute'", RecyclerView.class);
    target.recylerview_custom_attributes = Utils.findRequiredViewAsType(source, R.id.recylerview_custom_attributes, "field 'recylerview_custom_attributes'", RecyclerView.class);
    target.swipable_custom_attributes = Utils.findRequiredViewAsType(source, R.id.swipable_custom_attributes, "field 'swipable_custom_attributes'", SwipeMenuListView.class);
    // If this id is absent from the layout, the lookup fails with the description naming both the
    // field and the click method.
    view = Utils.findRequiredView(source, R.id.btn_add_new_attributes, "field 'btn_add_new_attributes' and method 'addNewCustomAttribute'");
    target.btn_add_new_attributes = Utils.castView(view, R.id.btn_add_new_attributes, "field 'btn_add_new_attributes'", Button.class);
    addNewAttributesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewCustomAttribute();
      }
    });
    // The field name differs from its layout id, which is nested.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested, "field 'nestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'updateAttributes'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // Debounced, so rapid repeated taps on save do not each open a confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateAttributes();
      }
    });
    target.textAddattr = Utils.findRequiredViewAsType(source, R.id.textAddattr, "field 'textAddattr'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ProductAttributesSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recylerview_default_attribute = null;
    target.recylerview_custom_attributes = null;
    target.swipable_custom_attributes = null;
    target.btn_add_new_attributes = null;
    target.nestedScrollView = null;
    target.btnSave = null;
    target.textAddattr = null;

    // The listeners are removed through the views kept here, because the fragment's fields were
    // already nulled above.
    addNewAttributesView.setOnClickListener(null);
    addNewAttributesView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
