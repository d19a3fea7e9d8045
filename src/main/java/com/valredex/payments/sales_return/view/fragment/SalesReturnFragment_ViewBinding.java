/*
 * Wires the views of a SalesReturnFragment layout into the fragment's fields, and sends clicks and
 * search-box edits to the fragment's methods. The constructor looks up each view by id in the
 * source view, casts it to its type and assigns it to the fragment. For every view that gets a
 * listener, it also keeps a reference so that unbind can detach that listener later. unbind clears
 * the fragment's fields and listeners and may succeed only once.
 */
package com.valredex.payments.sales_return.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SalesReturnFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value marks the bindings as already cleared.
   */
  private SalesReturnFragment target;

  /**
   * This and the other View fields below are kept only so unbind can remove the listeners attached
   * in the constructor.
   */
  private View imgCalendarView;

  private View edtSearchView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher edtSearchTextWatcher;

  private View imgClearView;

  private View imgCalendarLeftView;

  private View imgCalendarRightView;

  public SalesReturnFragment_ViewBinding(final SalesReturnFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error Utils raises when the id is absent from
    // the source view.
    target.transactionList = Utils.findRequiredViewAsType(source, R.id.transactionList, "field 'transactionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgCalendar, "field 'imgCalendar' and method 'openCalender'");
    target.imgCalendar = Utils.castView(view, R.id.imgCalendar, "field 'imgCalendar'", ImageView.class);
    imgCalendarView = view;
    // The debouncing listener collapses rapid repeat taps, so openCalender is not triggered
    // several times by one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCalender();
      }
    });
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'txtStartDate'", TextView.class);
    target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txtEndDate, "field 'txtEndDate'", TextView.class);
    target.txtSort = Utils.findRequiredViewAsType(source, R.id.txtSort, "field 'txtSort'", TextView.class);
    target.txtTransactionCount = Utils.findRequiredViewAsType(source, R.id.txtTransactionCount, "field 'txtTransactionCount'", TextView.class);
    target.txtTransactionAmount = Utils.findRequiredViewAsType(source, R.id.txtTransactionAmount, "field 'txtTransactionAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onTextEntered'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only onTextChanged forwards to the fragment. It fires on every change to the text, so
    // onTextEntered receives the full current text each time.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextEntered(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'clearText'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearText();
      }
    });
    // The left and right arrows have no fragment field. Both call changeDate with the tapped view,
    // which lets the fragment tell the direction from the view passed in.
    view = Utils.findRequiredView(source, R.id.imgCalendarLeft, "method 'changeDate'");
    imgCalendarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeDate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCalendarRight, "method 'changeDate'");
    imgCalendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeDate(v);
      }
    });
  }

  @Override
  public void unbind() {
    SalesReturnFragment target = this.target;
    // A second unbind throws instead of failing on the view fields, which are already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so any later unbind call hits the guard
    // above.
    this.target = null;

    target.transactionList = null;
    target.imgCalendar = null;
    target.txtStartDate = null;
    target.txtEndDate = null;
    target.txtSort = null;
    target.txtTransactionCount = null;
    target.txtTransactionAmount = null;
    target.edtSearch = null;
    target.imgClear = null;

    // Detaching the listeners drops the views' references to the anonymous classes, which in turn
    // hold the fragment.
    imgCalendarView.setOnClickListener(null);
    imgCalendarView = null;
    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    imgCalendarLeftView.setOnClickListener(null);
    imgCalendarLeftView = null;
    imgCalendarRightView.setOnClickListener(null);
    imgCalendarRightView = null;
  }
}
