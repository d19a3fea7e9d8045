/*
 * Connects DialogSetLabel's view fields and handler methods to the inflated dialog_set_label
 * layout. ButterKnife.bind creates it with the dialog and its root view. The constructor looks up
 * each required view by ID, casts it into the dialog's fields, and attaches listeners that forward
 * clicks and text changes to the dialog. Each view that carries a listener is kept in a field so
 * unbind can detach it and release the dialog's references; unbind may run only once.
 */
package com.valredex.payments.customview.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogSetLabel_ViewBinding implements Unbinder {
  /**
   * The bound dialog; null after unbind, which is how a second unbind is detected.
   */
  private DialogSetLabel target;

  /**
   * Views that carry listeners are held only so unbind can remove them; imgProductImage gets no
   * listener and is not kept.
   */
  private View rdBtnBrownView;

  private View rdBtnPurpleView;

  private View rdBtnRedView;

  private View rdBtnGreenView;

  private View rdBtnYellowView;

  private View rdBtnOrangeView;

  private View rdBtnPinkView;

  private View rdBtnBlueView;

  private View edtProductLabelView;

  private TextWatcher edtProductLabelTextWatcher;

  private View imgCloseView;

  private View btnConfirmView;

  @UiThread
  public DialogSetLabel_ViewBinding(final DialogSetLabel target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the layout, naming the field and method in
    // its message; castView throws if the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.rdBtnBrown, "field 'rdBtnBrown' and method 'onRadioButtonClicked'");
    target.rdBtnBrown = Utils.castView(view, R.id.rdBtnBrown, "field 'rdBtnBrown'", RadioButton.class);
    rdBtnBrownView = view;
    // The debouncing listener ignores a click that follows too soon after one it just handled, so
    // a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam casts the clicked view to RadioButton so onRadioButtonClicked can read its ID
        // and checked state.
        target.onRadioButtonClicked(Utils.<RadioButton>castParam(clickedView, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    // The other seven radio buttons are bound the same way, all routed to the one shared handler.
    view = Utils.findRequiredView(source, R.id.rdBtnPurple, "field 'rdBtnPurple' and method 'onRadioButtonClicked'");
    target.rdBtnPurple = Utils.castView(view, R.id.rdBtnPurple, "field 'rdBtnPurple'", RadioButton.class);
    rdBtnPurpleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRadioButtonClicked(Utils.<RadioButton>castParam(clickedView, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rdBtnRed, "field 'rdBtnRed' and method 'onRadioButtonClicked'");
    target.rdBtnRed = Utils.castView(view, R.id.rdBtnRed, "field 'rdBtnRed'", RadioButton.class);
    rdBtnRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRadioButtonClicked(Utils.<RadioButton>castParam(clickedView, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rdBtnGreen, "field 'rdBtnGreen' and method 'onRadioButtonClicked'");
    target.rdBtnGreen = Utils.castView(view, R.id.rdBtnGreen, "field 'rdBtnGreen'", RadioButton.class);
    rdBtnGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRadioButtonClicked(Utils.<RadioButton>castParam(clickedView, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rdBtnYellow, "field 'rdBtnYellow' and method 'onRadioButtonClicked'");
    target.rdBtnYellow = Utils.castView(view, R.id.rdBtnYellow, "field 'rdBtnYellow'", RadioButton.class);
    rdBtnYellowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRadioButtonClicked(Utils.<RadioButton>castParam(clickedView, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rdBtnOrange, "field 'rdBtnOrange' and method 'onRadioButtonClicked'");
    target.rdBtnOrange = Utils.castView(view, R.id.rdBtnOrange, "field 'rdBtnOrange'", RadioButton.class);
    rdBtnOrangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRadioButtonClicked(Utils.<RadioButton>castParam(clickedView, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rdBtnPink, "field 'rdBtnPink' and method 'onRadioButtonClicked'");
    target.rdBtnPink = Utils.castView(view, R.id.rdBtnPink, "field 'rdBtnPink'", RadioButton.class);
    rdBtnPinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRadioButtonClicked(Utils.<RadioButton>castParam(clickedView, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rdBtnBlue, "field 'rdBtnBlue' and method 'onRadioButtonClicked'");
    target.rdBtnBlue = Utils.castView(view, R.id.rdBtnBlue, "field 'rdBtnBlue'", RadioButton.class);
    rdBtnBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRadioButtonClicked(Utils.<RadioButton>castParam(clickedView, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.edtProductLabel, "field 'edtProductLabel' and method 'setSetName'");
    target.edtProductLabel = Utils.castView(view, R.id.edtProductLabel, "field 'edtProductLabel'", EditText.class);
    edtProductLabelView = view;
    // Only onTextChanged forwards to the dialog, so the preview is redrawn on every keystroke,
    // including deletions. The watcher is kept so unbind can remove it.
    edtProductLabelTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.setSetName();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtProductLabelTextWatcher);
    // Bound as a field only; it has no listener, so no view reference is stored.
    target.imgProductImage = Utils.findRequiredViewAsType(source, R.id.imgProductImage, "field 'imgProductImage'", ImageView.class);
    // The close and confirm views have no field in the dialog; only their click handlers are
    // wired.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDialog(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'setLabel'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setLabel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSetLabel target = this.target;
    // A second unbind throws here rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields drops its references to the view tree.
    target.rdBtnBrown = null;
    target.rdBtnPurple = null;
    target.rdBtnRed = null;
    target.rdBtnGreen = null;
    target.rdBtnYellow = null;
    target.rdBtnOrange = null;
    target.rdBtnPink = null;
    target.rdBtnBlue = null;
    target.edtProductLabel = null;
    target.imgProductImage = null;

    // Each listener is removed before the stored view is cleared, so the views stop calling into
    // the dialog.
    rdBtnBrownView.setOnClickListener(null);
    rdBtnBrownView = null;
    rdBtnPurpleView.setOnClickListener(null);
    rdBtnPurpleView = null;
    rdBtnRedView.setOnClickListener(null);
    rdBtnRedView = null;
    rdBtnGreenView.setOnClickListener(null);
    rdBtnGreenView = null;
    rdBtnYellowView.setOnClickListener(null);
    rdBtnYellowView = null;
    rdBtnOrangeView.setOnClickListener(null);
    rdBtnOrangeView = null;
    rdBtnPinkView.setOnClickListener(null);
    rdBtnPinkView = null;
    rdBtnBlueView.setOnClickListener(null);
    rdBtnBlueView = null;
    ((TextView) edtProductLabelView).removeTextChangedListener(edtProductLabelTextWatcher);
    // The text watcher has just been removed from the edit field, so both references can be
    // dropped.
    edtProductLabelTextWatcher = null;
    edtProductLabelView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
