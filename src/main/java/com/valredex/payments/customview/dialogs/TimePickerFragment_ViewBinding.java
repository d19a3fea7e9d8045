/*
 * Connects the time picker dialog's layout to its fragment. The constructor writes the TimePicker
 * directly into the target's timePicker field and attaches debouncing listeners: the close image
 * calls cancelDialog and the confirm text calls confirm. unbind may run only once; it nulls the
 * target's field and detaches both listeners.
 */
package com.valredex.payments.customview.dialogs;

import android.view.View;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class TimePickerFragment_ViewBinding implements Unbinder {
  private TimePickerFragment target;

  private View imgClose;

  private View txtConfirm;

  public TimePickerFragment_ViewBinding(final TimePickerFragment target, View source) {
    this.target = target;

    View view;
    // Unlike the clickable views, the picker is stored on the target itself, and the lookup fails
    // if the view under that id is not a TimePicker.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'cancelDialog'");
    imgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtConfirm, "method 'confirm'");
    txtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    TimePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's own field is cleared as well, because this binding is what assigned it.
    target.timePicker = null;

    imgClose.setOnClickListener(null);
    imgClose = null;
    txtConfirm.setOnClickListener(null);
    txtConfirm = null;
  }
}
