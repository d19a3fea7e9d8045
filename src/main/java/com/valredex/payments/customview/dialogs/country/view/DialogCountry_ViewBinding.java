/*
 * Binds DialogCountry's views from its layout and wires its handlers. Text changes in the search
 * field call searchCountry, and clicks on the India row and the clear-search icon call selectIndia
 * and clearSearch. The views that get listeners are kept so that unbind can detach them and null
 * every bound field; a second unbind throws.
 */
package com.valredex.payments.customview.dialogs.country.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogCountry_ViewBinding implements Unbinder {
  private DialogCountry target;

  private View edtSearchView;

  private TextWatcher edtSearchTextWatcher;

  private View rlIndiaView;

  private View imgClearSearchView;

  public DialogCountry_ViewBinding(final DialogCountry target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'searchCountry'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only onTextChanged does anything, so the filter reruns on every edit of the search text.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.searchCountry(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    target.imgCountrySelected = Utils.findRequiredViewAsType(source, R.id.imgCountrySelected, "field 'imgCountrySelected'", ImageView.class);
    target.txtCountryName = Utils.findRequiredViewAsType(source, R.id.txtCountryName, "field 'txtCountryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlIndia, "method 'selectIndia'");
    rlIndiaView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs selectIndia
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectIndia();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClearSearch, "method 'clearSearch'");
    imgClearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearSearch();
      }
    });
  }

  @Override
  public void unbind() {
    DialogCountry target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.edtSearch = null;
    target.imgCountrySelected = null;
    target.txtCountryName = null;

    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;
    rlIndiaView.setOnClickListener(null);
    rlIndiaView = null;
    imgClearSearchView.setOnClickListener(null);
    imgClearSearchView = null;
  }
}
