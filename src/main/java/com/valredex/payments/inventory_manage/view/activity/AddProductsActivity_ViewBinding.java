/*
 * Binds AddProductsActivity's view fields, click handlers and product-name watcher to a layout,
 * and clears them again in unbind. The constructor looks up each required view, assigns it to the
 * target's field, attaches the listeners and remembers which views got them. unbind nulls the
 * target's fields and detaches those same listeners, and it may run only once per binding.
 */
package com.valredex.payments.inventory_manage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * Wires the add/edit product screen's fields, its click methods and the product name watcher to
 * the inflated layout.
 */
public class AddProductsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where setting it to null marks the binding as
   * cleared.
   */
  private AddProductsActivity target;

  /**
   * Kept so unbind can remove the click listeners from exactly the views that got them.
   */
  private View[] clickViews;
  /**
   * The view and the watcher are both kept, because removing a TextWatcher needs the same instance
   * that was added.
   */
  private View edtProductNameView;
  private TextWatcher edtProductNameTextWatcher;

  @UiThread
  public AddProductsActivity_ViewBinding(AddProductsActivity target) {
    // Binds against the activity's decor view, so this form works only after the activity's layout
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddProductsActivity_ViewBinding(final AddProductsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.listViewTaxes = Utils.findRequiredViewAsType(source, R.id.list_view_taxes, "field 'listViewTaxes'", ListView.class);
    target.listViewVariant = Utils.findRequiredViewAsType(source, R.id.list_view_variant, "field 'listViewVariant'", RecyclerView.class);
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
    target.txtProductCategory = Utils.findRequiredViewAsType(source, R.id.txtProductCategory, "field 'txtProductCategory'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Looked up once as a View because it serves both the field and the watcher. castView then
    // checks that it is an EditText.
    View view = Utils.findRequiredView(source, R.id.edtProductName, "field 'edtProductName' and method 'OnProductNameEntered'");
    target.edtProductName = Utils.castView(view, R.id.edtProductName, "field 'edtProductName'", EditText.class);
    edtProductNameView = view;
    edtProductNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, with its arguments as given; the other two callbacks do
        // nothing.
        target.OnProductNameEntered(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtProductNameTextWatcher);
    target.txtProductUnit = Utils.findRequiredViewAsType(source, R.id.txtProductUnit, "field 'txtProductUnit'", TextView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    target.txtManufacture = Utils.findRequiredViewAsType(source, R.id.txtManufacture, "field 'txtManufacture'", TextView.class);
    target.txtDistributors = Utils.findRequiredViewAsType(source, R.id.txtDistributors, "field 'txtDistributors'", TextView.class);
    target.txtProductUnitType = Utils.findRequiredViewAsType(source, R.id.txtProductUnitType, "field 'txtProductUnitType'", TextView.class);
    target.edtHsnCode = Utils.findRequiredViewAsType(source, R.id.edtHsnCode, "field 'edtHsnCode'", EditText.class);
    target.txtVariantHelper = Utils.findRequiredViewAsType(source, R.id.txtVariantHelper, "field 'txtVariantHelper'", TextView.class);
    // This button is bound as a field and also listed in the click ids below, so it gets both the
    // field and a click handler.
    target.txtEditVariantToUpdate = Utils.findRequiredViewAsType(source, R.id.txt_edit_variant_to_update, "field 'txtEditVariantToUpdate' and method 'openAttributeDialogToEditOneVariant'", Button.class);

    // Every id here must exist in the layout, or findRequiredView throws.
    int[] ids = {R.id.txtSetCustomLabel, R.id.txtSelectCategory, R.id.txt_attribute_addVariant, R.id.txt_edit_variant_to_update,
        R.id.txtSelectDistributor, R.id.txtSelectManufacture, R.id.txtReadImage, R.id.txtChooseImage, R.id.txtAddTax, R.id.txtSelectUnit};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method of the click");
      // Each view gets its own listener, but all dispatch on the clicked view's id, so the id
      // chain below decides which target method runs. DebouncingOnClickListener drops a click that
      // arrives before the previous click's re-enable has run on the main thread.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          int id = p0.getId();
          if (id == R.id.txtSetCustomLabel) target.setCustomLabel();
          else if (id == R.id.txtSelectCategory) target.callCategoryDialog();
          else if (id == R.id.txt_attribute_addVariant) target.openAttributeDialog();
          else if (id == R.id.txt_edit_variant_to_update) target.openAttributeDialogToEditOneVariant();
          else if (id == R.id.txtSelectDistributor) target.openDistributorDialog();
          else if (id == R.id.txtSelectManufacture) target.openManufactureDialog();
          else if (id == R.id.txtReadImage) target.captureImage();
          else if (id == R.id.txtChooseImage) target.choseImage();
          else if (id == R.id.txtAddTax) target.addTax();
          else if (id == R.id.txtSelectUnit) target.selectUnit();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    AddProductsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the activity.
    this.target = null;

    target.listViewTaxes = null;
    target.listViewVariant = null;
    target.imgProduct = null;
    target.txtProductCategory = null;
    target.mToolbar = null;
    target.edtProductName = null;
    target.txtProductUnit = null;
    target.relative = null;
    target.txtManufacture = null;
    target.txtDistributors = null;
    target.txtProductUnitType = null;
    target.edtHsnCode = null;
    target.txtVariantHelper = null;
    target.txtEditVariantToUpdate = null;

    ((TextView) edtProductNameView).removeTextChangedListener(edtProductNameTextWatcher);
    edtProductNameTextWatcher = null;
    edtProductNameView = null;
    // Detaches clicks from the remembered views rather than looking them up again.
    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;
  }
}
