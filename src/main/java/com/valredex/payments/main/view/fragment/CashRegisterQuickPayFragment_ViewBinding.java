/*
 * Connects the point-of-sale fragment to its inflated layout through ButterKnife. The constructor
 * looks up every required view in source by id and stores typed references in the fragment's
 * fields. It also installs listeners that forward clicks, category-list taps and search-text edits
 * to the fragment's handler methods. Each view that gets a listener is also kept in a field of
 * this object, because unbind needs those exact views to detach the listeners. The constructor
 * runs once on the inflated layout, and unbind must run exactly once afterwards; it leaves both
 * the fragment's view fields and these references null.
 */
package com.valredex.payments.main.view.fragment;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomDrawer;

public class CashRegisterQuickPayFragment_ViewBinding implements Unbinder {
  /**
   * The fragment while bound. Null marks the binding as released, which is how unbind detects a
   * second call.
   */
  private CashRegisterQuickPayFragment target;

  /**
   * Each field ending in View holds a view that receives a listener below, so that unbind can
   * clear exactly that listener. Views bound only as typed fields, such as cashRegisterLayout,
   * have no entry here.
   */
  private View imgToggleView;

  private View clearAllView;

  private View listViewCategoryView;

  private View btnChargeView;

  private View txtCashRegisterView;

  private View gridViewProdView;

  private View listViewProdView;

  private View edtSearchView;

  /**
   * The watcher instance is kept because removeTextChangedListener removes only the object it is
   * given. A fresh watcher built in unbind would leave this one attached.
   */
  private TextWatcher edtSearchTextWatcher;

  private View txtPOSView;

  private View imgScanVariantView;

  private View imgClearTextView;

  private View flCustomerView;

  private View imgOpenCategoryView;

  private View btnOneView;

  private View btnTwoView;

  private View btnThreeView;

  private View btnFourView;

  private View btnFiveView;

  private View btnSixView;

  private View btnSevenView;

  private View btnEightView;

  private View btnNineView;

  private View btnZeroView;

  private View btnClearDigitView;

  private View btnClearAmountView;

  private View btnAddAmountView;

  /**
   * A missing id or a view of the wrong class makes ButterKnife's Utils throw
   * IllegalStateException with the description string in its message. For example, a layout
   * without btnCharge fails with text naming field 'btnCharge' and method 'charge', so a layout
   * mismatch shows up at bind time rather than as a null field later.
   */
  public CashRegisterQuickPayFragment_ViewBinding(final CashRegisterQuickPayFragment target,
      View source) {
    this.target = target;

    View view;
    // The two-step findRequiredView plus castView is used where the view also gets a listener, so
    // the untyped reference can be kept for unbind. findRequiredViewAsType is used where only the
    // field is needed.
    view = Utils.findRequiredView(source, R.id.img_toggle, "field 'imageView' and method 'toggleView'");
    target.imageView = Utils.castView(view, R.id.img_toggle, "field 'imageView'", ImageView.class);
    imgToggleView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
    // been released on the main thread. That guard is shared by all such listeners, so a double
    // tap on any two of these buttons, including charge, triggers only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleView();
      }
    });
    // These views need only a typed field and no listener, so they are fetched in one step and
    // have no matching View field here.
    target.cashRegisterLayout = Utils.findRequiredViewAsType(source, R.id.cashRegisterLayout, "field 'cashRegisterLayout'", PercentRelativeLayout.class);
    target.posLayout = Utils.findRequiredViewAsType(source, R.id.posLayout, "field 'posLayout'", LinearLayout.class);
    target.spinner_salesperson = Utils.findRequiredViewAsType(source, R.id.spinner_salesperson, "field 'spinner_salesperson'", Spinner.class);
    target.txtSubAmount = Utils.findRequiredViewAsType(source, R.id.txtSubAmount, "field 'txtSubAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clearAll, "field 'clearAll' and method 'clearAll'");
    target.clearAll = Utils.castView(view, R.id.clearAll, "field 'clearAll'", TextView.class);
    clearAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAll();
      }
    });
    target.listViewOptions = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'listViewOptions'", RecyclerView.class);
    // Category taps use setOnItemClickListener rather than a click listener, so they are not
    // debounced. Only the row position reaches onCategorySelected; the row view and id are
    // dropped.
    view = Utils.findRequiredView(source, R.id.listViewCategory, "field 'listViewCategory' and method 'onCategorySelected'");
    target.listViewCategory = Utils.castView(view, R.id.listViewCategory, "field 'listViewCategory'", ListView.class);
    listViewCategoryView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onCategorySelected(p2);
      }
    });
    target.productList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'productList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnCharge, "field 'btnCharge' and method 'charge'");
    target.btnCharge = Utils.castView(view, R.id.btnCharge, "field 'btnCharge'", TextView.class);
    btnChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.charge();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCashRegister, "field 'txtCashRegister' and method 'toggleLayout'");
    target.txtCashRegister = Utils.castView(view, R.id.txtCashRegister, "field 'txtCashRegister'", TextView.class);
    txtCashRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // txtCashRegister and txtPOS both call toggleLayout with the tapped view, so the fragment
        // must tell the two tabs apart from the view it receives.
        target.toggleLayout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gridViewProd, "field 'gridViewProd' and method 'toggleList'");
    target.gridViewProd = Utils.castView(view, R.id.gridViewProd, "field 'gridViewProd'", TextView.class);
    gridViewProdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // gridViewProd and listViewProd share toggleList in the same way, passing the tapped view
        // so the handler knows which of the two was pressed.
        target.toggleList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listViewProd, "field 'listViewProd' and method 'toggleList'");
    target.listViewProd = Utils.castView(view, R.id.listViewProd, "field 'listViewProd'", TextView.class);
    listViewProdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleList(p0);
      }
    });
    target.txtPaymentHint = Utils.findRequiredViewAsType(source, R.id.txtPaymentHint, "field 'txtPaymentHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'searchVariant'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only afterTextChanged forwards anything; the other two callbacks are required by TextWatcher
    // and left empty. Every change to the text, including text set from code, triggers
    // searchVariant, and emptying the box passes it an empty sequence.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam checks that the Editable is a CharSequence before handing it to searchVariant.
        // It throws IllegalStateException naming both methods if the check fails.
        target.searchVariant(Utils.castParam(p0, "afterTextChanged", 0, "searchVariant", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.txtPOS, "field 'txtPOS' and method 'toggleLayout'");
    target.txtPOS = Utils.castView(view, R.id.txtPOS, "field 'txtPOS'", TextView.class);
    txtPOSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLayout(p0);
      }
    });
    target.txtNumberOfItems = Utils.findRequiredViewAsType(source, R.id.txtNumberOfItems, "field 'txtNumberOfItems'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgScanVariant, "field 'imgScanVariant' and method 'scanVariant'");
    target.imgScanVariant = Utils.castView(view, R.id.imgScanVariant, "field 'imgScanVariant'", ImageView.class);
    imgScanVariantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam narrows the clicked view to ImageView for scanVariant. Here it can only be
        // imgScanVariant, which already passed castView above.
        target.scanVariant(Utils.<ImageView>castParam(p0, "doClick", 0, "scanVariant", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClearText, "field 'imgClearText' and method 'clearSearch'");
    target.imgClearText = Utils.castView(view, R.id.imgClearText, "field 'imgClearText'", ImageView.class);
    imgClearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    target.categoryDrawer = Utils.findRequiredViewAsType(source, R.id.categoryDrawer, "field 'categoryDrawer'", CustomDrawer.class);
    view = Utils.findRequiredView(source, R.id.flCustomer, "field 'flCustomer' and method 'showCustomerDialog'");
    // flCustomer is stored as found, without castView, so no type check is made on it.
    target.flCustomer = view;
    flCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCustomerDialog();
      }
    });
    target.quickOptionsLayout = Utils.findRequiredViewAsType(source, R.id.quick_options, "field 'quickOptionsLayout'", RecyclerView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    // imgOpenCategory and the keypad buttons below are bound only for their listeners, and the
    // fragment has no fields for them. These View fields are therefore the only references unbind
    // has for clearing their listeners.
    view = Utils.findRequiredView(source, R.id.imgOpenCategory, "method 'openDrawer'");
    imgOpenCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOne, "method 'clickedOnDigit'");
    btnOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten digit keys call the same clickedOnDigit with the tapped view. One handler serves
        // every key, so it must work out which digit was pressed from that view alone.
        target.clickedOnDigit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTwo, "method 'clickedOnDigit'");
    btnTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnDigit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnThree, "method 'clickedOnDigit'");
    btnThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnDigit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFour, "method 'clickedOnDigit'");
    btnFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnDigit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFive, "method 'clickedOnDigit'");
    btnFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnDigit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSix, "method 'clickedOnDigit'");
    btnSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnDigit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSeven, "method 'clickedOnDigit'");
    btnSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnDigit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEight, "method 'clickedOnDigit'");
    btnEightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnDigit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNine, "method 'clickedOnDigit'");
    btnNineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnDigit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnZero, "method 'clickedOnDigit'");
    btnZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnDigit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClearDigit, "method 'clearDigit'");
    btnClearDigitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the digit keys, the three amount keys each have their own handler, which takes no
        // argument.
        target.clearDigit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClearAmount, "method 'clearAmount'");
    btnClearAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddAmount, "method 'addSubAmount'");
    btnAddAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSubAmount();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is set to
    // null.
    CashRegisterQuickPayFragment target = this.target;
    // A second call lands here, because the first call nulled this.target on the next line before
    // touching anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.cashRegisterLayout = null;
    target.posLayout = null;
    target.spinner_salesperson = null;
    target.txtSubAmount = null;
    target.clearAll = null;
    target.listViewOptions = null;
    target.listViewCategory = null;
    target.productList = null;
    target.btnCharge = null;
    target.txtCashRegister = null;
    target.gridViewProd = null;
    target.listViewProd = null;
    target.txtPaymentHint = null;
    target.edtSearch = null;
    target.txtPOS = null;
    target.txtNumberOfItems = null;
    target.imgScanVariant = null;
    target.imgClearText = null;
    target.categoryDrawer = null;
    target.flCustomer = null;
    target.quickOptionsLayout = null;
    target.root = null;

    // Each listener is detached before its reference is dropped. Swapping a pair would call
    // setOnClickListener on null and throw NullPointerException.
    imgToggleView.setOnClickListener(null);
    imgToggleView = null;
    clearAllView.setOnClickListener(null);
    clearAllView = null;
    ((AdapterView<?>) listViewCategoryView).setOnItemClickListener(null);
    listViewCategoryView = null;
    btnChargeView.setOnClickListener(null);
    btnChargeView = null;
    txtCashRegisterView.setOnClickListener(null);
    txtCashRegisterView = null;
    gridViewProdView.setOnClickListener(null);
    gridViewProdView = null;
    listViewProdView.setOnClickListener(null);
    listViewProdView = null;
    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    // The watcher reference is cleared only after the removal above, which needs this same
    // instance.
    edtSearchTextWatcher = null;
    edtSearchView = null;
    txtPOSView.setOnClickListener(null);
    txtPOSView = null;
    imgScanVariantView.setOnClickListener(null);
    imgScanVariantView = null;
    imgClearTextView.setOnClickListener(null);
    imgClearTextView = null;
    flCustomerView.setOnClickListener(null);
    flCustomerView = null;
    imgOpenCategoryView.setOnClickListener(null);
    imgOpenCategoryView = null;
    btnOneView.setOnClickListener(null);
    btnOneView = null;
    btnTwoView.setOnClickListener(null);
    btnTwoView = null;
    btnThreeView.setOnClickListener(null);
    btnThreeView = null;
    btnFourView.setOnClickListener(null);
    btnFourView = null;
    btnFiveView.setOnClickListener(null);
    btnFiveView = null;
    btnSixView.setOnClickListener(null);
    btnSixView = null;
    btnSevenView.setOnClickListener(null);
    btnSevenView = null;
    btnEightView.setOnClickListener(null);
    btnEightView = null;
    btnNineView.setOnClickListener(null);
    btnNineView = null;
    btnZeroView.setOnClickListener(null);
    btnZeroView = null;
    btnClearDigitView.setOnClickListener(null);
    btnClearDigitView = null;
    btnClearAmountView.setOnClickListener(null);
    btnClearAmountView = null;
    btnAddAmountView.setOnClickListener(null);
    btnAddAmountView = null;
  }
}
