/*
 * Binds CashRegisterFragment to its layout. The constructor finds each view by id, casts and
 * stores the typed ones in the fragment's fields, and routes clicks, list item taps and search
 * text edits to the fragment's handlers. Several controls share one handler and pass the tapped
 * view so the handler can tell them apart: the two layout tabs, the two product display toggles
 * and the ten digit keys. Each view that gets a listener is also kept in a field here, so unbind
 * can detach exactly what was attached; unbind may run only once.
 */
package com.valredex.payments.main.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomDrawer;

public class CashRegisterFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind; unbind uses the null state to reject a second
   * call.
   */
  private CashRegisterFragment target;

  private View imgToggleView;
  private View clearAllView;
  private View listViewCategoryView;
  private View btnChargeView;
  private View txtCashRegisterView;
  /**
   * The exact watcher instance must be kept, because removeTextChangedListener removes only the
   * object it is given.
   */
  private TextWatcher searchWatcher;
  private View edtSearchView;
  private View txtPOSView;
  private View gridViewProdView;
  private View listViewProdView;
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

  @UiThread
  public CashRegisterFragment_ViewBinding(final CashRegisterFragment target, View source) {
    this.target = target;

    View view;
    // Required views make binding fail at once with this description if the id is absent, rather
    // than leaving a null field to fail later.
    view = Utils.findRequiredView(source, R.id.img_toggle, "field 'imageView' and method 'toggleView'");
    target.imageView = Utils.castView(view, R.id.img_toggle, "field 'imageView'", ImageView.class);
    imgToggleView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the reset it posts after each
    // handled click has run. Fast repeated taps therefore trigger toggleView once; the same holds
    // for every debounced listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleView();
      }
    });
    // These layouts and labels are only stored, with no listener, so no view field is kept for
    // them here.
    target.cashRegisterLayout = Utils.findRequiredViewAsType(source, R.id.cashRegisterLayout, "field 'cashRegisterLayout'", PercentRelativeLayout.class);
    target.posLayout = Utils.findRequiredViewAsType(source, R.id.posLayout, "field 'posLayout'", LinearLayout.class);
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
    // listViewCategory is an AdapterView, so it takes an item click listener instead of a plain
    // click listener.
    view = Utils.findRequiredView(source, R.id.listViewCategory, "field 'listViewCategory' and method 'onCategorySelected'");
    target.listViewCategory = Utils.castView(view, R.id.listViewCategory, "field 'listViewCategory'", ListView.class);
    listViewCategoryView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded, counting from 0: tapping the third row calls
        // onCategorySelected(2). The row view and the row id are dropped.
        target.onCategorySelected(p2);
      }
    });
    target.productList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'productList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnCharge, "field 'btnCharge' and method 'charge'");
    target.btnCharge = Utils.castView(view, R.id.btnCharge, "field 'btnCharge'", Button.class);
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
        // The tapped view is passed along, and txtPOS below calls the same toggleLayout, so the
        // handler has to check which of the two views was tapped.
        target.toggleLayout(p0);
      }
    });
    target.txtPaymentHint = Utils.findRequiredViewAsType(source, R.id.txtPaymentHint, "field 'txtPaymentHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'searchVariant'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only afterTextChanged forwards anything; the other two callbacks are left empty.
    searchWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // This runs on every change to the text, including changes made in code, so clearing the
        // field also calls searchVariant with the now empty text. castParam casts the Editable to
        // the declared CharSequence parameter and fails with a descriptive message if the cast
        // cannot succeed.
        target.searchVariant(Utils.castParam(p0, "afterTextChanged", 0, "searchVariant", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(searchWatcher);
    view = Utils.findRequiredView(source, R.id.txtPOS, "field 'txtPOS' and method 'toggleLayout'");
    target.txtPOS = Utils.castView(view, R.id.txtPOS, "field 'txtPOS'", TextView.class);
    txtPOSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLayout(p0);
      }
    });
    // gridViewProd and listViewProd share toggleList and pass the tapped view, so the handler can
    // tell which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.gridViewProd, "field 'gridViewProd' and method 'toggleList'");
    target.gridViewProd = Utils.castView(view, R.id.gridViewProd, "field 'gridViewProd'", TextView.class);
    gridViewProdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = Utils.findRequiredView(source, R.id.imgScanVariant, "field 'imgScanVariant' and method 'scanVariant'");
    target.imgScanVariant = Utils.castView(view, R.id.imgScanVariant, "field 'imgScanVariant'", ImageView.class);
    imgScanVariantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the ImageView that scanVariant declares. The view
        // can only be imgScanVariant, which was already cast to ImageView above.
        target.scanVariant(Utils.castParam(p0, "doClick", 0, "scanVariant", 0, ImageView.class));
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
    // flCustomer is stored as a plain View, so no cast is needed here.
    view = Utils.findRequiredView(source, R.id.flCustomer, "field 'flCustomer' and method 'showCustomerDialog'");
    target.flCustomer = view;
    flCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCustomerDialog();
      }
    });
    // imgOpenCategory has no fragment field; only its click, to openDrawer, is bound.
    view = Utils.findRequiredView(source, R.id.imgOpenCategory, "method 'openDrawer'");
    imgOpenCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDrawer();
      }
    });
    // All ten digit keys call clickedOnDigit with the pressed button, so one handler serves btnOne
    // through btnZero. A new digit key needs both a block like this and its own lines in unbind.
    view = Utils.findRequiredView(source, R.id.btnOne, "method 'clickedOnDigit'");
    btnOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // clearDigit, clearAmount and addSubAmount take no argument, since each key has a handler of
    // its own.
    view = Utils.findRequiredView(source, R.id.btnClearDigit, "method 'clearDigit'");
    btnClearDigitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
  @CallSuper
  public void unbind() {
    // Reading the target into a local and nulling the field first makes any later call fail with
    // the exception below.
    CashRegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared before the listeners, so after unbind the fragment holds
    // no reference to the old views.
    target.imageView = null;
    target.cashRegisterLayout = null;
    target.posLayout = null;
    target.txtSubAmount = null;
    target.clearAll = null;
    target.listViewOptions = null;
    target.listViewCategory = null;
    target.productList = null;
    target.btnCharge = null;
    target.txtCashRegister = null;
    target.txtPaymentHint = null;
    target.edtSearch = null;
    target.txtPOS = null;
    target.gridViewProd = null;
    target.listViewProd = null;
    target.imgScanVariant = null;
    target.imgClearText = null;
    target.categoryDrawer = null;
    target.flCustomer = null;

    imgToggleView.setOnClickListener(null);
    imgToggleView = null;
    clearAllView.setOnClickListener(null);
    clearAllView = null;
    ((AdapterView<?>) listViewCategoryView).setOnItemClickListener(null);
    // The category list's item click listener was cleared just above through the same AdapterView
    // cast used when it was set; here the reference is dropped.
    listViewCategoryView = null;
    btnChargeView.setOnClickListener(null);
    btnChargeView = null;
    txtCashRegisterView.setOnClickListener(null);
    txtCashRegisterView = null;
    ((TextView) edtSearchView).removeTextChangedListener(searchWatcher);
    // The watcher was removed from edtSearch just above, using the instance kept at bind time; now
    // both references are dropped.
    searchWatcher = null;
    edtSearchView = null;
    txtPOSView.setOnClickListener(null);
    txtPOSView = null;
    gridViewProdView.setOnClickListener(null);
    gridViewProdView = null;
    listViewProdView.setOnClickListener(null);
    listViewProdView = null;
    imgScanVariantView.setOnClickListener(null);
    imgScanVariantView = null;
    imgClearTextView.setOnClickListener(null);
    imgClearTextView = null;
    flCustomerView.setOnClickListener(null);
    flCustomerView = null;
    imgOpenCategoryView.setOnClickListener(null);
    imgOpenCategoryView = null;
    // Each digit key's listener is cleared separately, matching the ten bindings made in the
    // constructor.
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
