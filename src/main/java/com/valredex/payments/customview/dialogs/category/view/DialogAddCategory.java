/*
 * Dialog fragment that collects a name, a color and an optional parent category, then asks a
 * presenter to create the category. The eight color radio buttons act as one group by hand:
 * clicking one swaps in its selected background, resets the other seven and takes the color code
 * from that button's text. Tapping the parent field opens a category selection dialog targeting
 * this fragment, which reports back through categorySelected. The presenter is built with this
 * fragment as its view; the view methods show or hide a progress dialog, toast failures, or on
 * success pass the new category to the callback and close.
 */
package com.valredex.payments.customview.dialogs.category.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.category.model.DialogAddCategoryPresenter;
import com.valredex.payments.customview.dialogs.category.model.IDialogAddCategoryView;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment to create a new category
 */
public class DialogAddCategory extends DialogFragment implements IDialogAddCategoryView, DialogCategorySelection.IDialogSelectionCallback {
    /**
     * Created in onCreateView, so add cannot be reached before the view exists.
     */
    private DialogAddCategoryPresenter presenter;
    /**
     * Receives the created category; set by either setter or taken from the host activity in
     * onCreate, and may stay null.
     */
    private IDialogAddCategoryCallback callback;
    /**
     * Newest progress dialog from showLoading, held so hideLoading can dismiss it.
     */
    private ProgressView progressDialog;

    @BindView(R.id.edtCategoryName)
    EditText edtCategoryName;

    @BindView(R.id.txtParentCategory)
    TextView txtParentCategory;

    @BindView(R.id.rdBtnBlue)
    RadioButton rdBtnBlue;

    @BindView(R.id.rdBtnBrown)
    RadioButton rdBtnBrown;

    @BindView(R.id.rdBtnGreen)
    RadioButton rdBtnGreen;

    @BindView(R.id.rdBtnOrange)
    RadioButton rdBtnOrange;

    @BindView(R.id.rdBtnPink)
    RadioButton rdBtnPink;

    @BindView(R.id.rdBtnPurple)
    RadioButton rdBtnPurple;

    @BindView(R.id.rdBtnRed)
    RadioButton rdBtnRed;

    @BindView(R.id.rdBtnYellow)
    RadioButton rdBtnYellow;

    /**
     * Id of the chosen parent; stays 0 unless categorySelected receives a non-empty list, and 0 is
     * the value the tree adapter in this package treats as having no parent.
     */
    private int parentCategoryId = 0;
    /**
     * Collects every list passed to onCategoriesLoaded; each call appends without clearing.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Sent as the color when no radio button has been checked; otherwise replaced by the text of
     * the checked button.
     */
    private String colorCode = "#FFFFFF";

    public static DialogAddCategory newInstance() {
        return new DialogAddCategory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_category, container, false);
        // Binding has to happen before the presenter is created and before any click handler reads
        // the bound views.
        ButterKnife.bind(this, view);
        presenter = new DialogAddCategoryPresenter(this);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, so the title is removed here
        // right after the base class builds the dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is used as a plain embedded fragment, so the window
        // is resized only for a dialog.
        if (null != getDialog()) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Logger.v("TAG", "WIDTH IS :" + width);
            Logger.v("TAG", "HEIGHT IS :" + height);
            // Width is 95 percent of the screen, truncated: on a 1080 pixel wide display, 0.95 *
            // 1080 = 1026 pixels; height follows the content.
            getDialog().getWindow().setLayout((int) (0.95 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.txtParentCategory)
    public void selectParentCategory() {
        // Opens the picker with no preselected names, mode 1 and false; with this fragment as
        // target and request code 11, the chosen categories return through categorySelected.
        DialogCategorySelection dialogSelection = DialogCategorySelection.newInstance(new ArrayList<String>(), 1, false);
        dialogSelection.setTargetFragment(this, 11);
        dialogSelection.show(getFragmentManager(), "dialogSelection");
    }

    @Override
    public void onDestroyView() {
        // Clears the dismiss message of the retained dialog before its view is destroyed
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void closeDialog(View view) {
        dismiss();
    }

    /**
     * Only a checked button changes anything, and every case repeats one pattern: its own selected
     * drawable, the unselected drawable on the other seven, and colorCode from its text. Adding a
     * color means a new bound button, its id here, a new case, and an unselected line in every
     * other case.
     */
    @OnClick({R.id.rdBtnOrange, R.id.rdBtnYellow, R.id.rdBtnGreen, R.id.rdBtnBrown, R.id.rdBtnBlue, R.id.rdBtnPink, R.id.rdBtnPurple, R.id.rdBtnRed})
    public void onRadioButtonClicked(RadioButton radioButton) {
        // Is the button now checked?
        boolean checked = radioButton.isChecked();

        // Check which radio button was clicked
        switch (radioButton.getId()) {
            case R.id.rdBtnBlue:
                if (checked) {
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_selected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);

                    // The color code is read from the button text, so that text is what reaches
                    // the presenter.
                    colorCode = rdBtnBlue.getText().toString();
                }
                break;
            case R.id.rdBtnBrown:
                if (checked) {
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_selected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);

                    colorCode = rdBtnBrown.getText().toString();
                }
                break;
            case R.id.rdBtnGreen:
                if (checked) {
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_selected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);

                    colorCode = rdBtnGreen.getText().toString();
                }
                break;
            case R.id.rdBtnOrange:
                if (checked) {
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_selected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);

                    colorCode = rdBtnOrange.getText().toString();
                }
                break;
            case R.id.rdBtnPink:
                if (checked) {
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_selected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);

                    colorCode = rdBtnPink.getText().toString();
                }
                break;
            case R.id.rdBtnPurple:
                if (checked) {
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_selected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);

                    colorCode = rdBtnPurple.getText().toString();
                }
                break;
            case R.id.rdBtnRed:
                if (checked) {
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_selected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);

                    colorCode = rdBtnRed.getText().toString();
                }
                break;
            case R.id.rdBtnYellow:
                if (checked) {
                    rdBtnYellow.setBackgroundResource(R.drawable.category_color_yellow_selected);
                    rdBtnGreen.setBackgroundResource(R.drawable.category_color_green_unselected);
                    rdBtnRed.setBackgroundResource(R.drawable.category_color_red_unselected);
                    rdBtnPurple.setBackgroundResource(R.drawable.category_color_purple_unselected);
                    rdBtnBrown.setBackgroundResource(R.drawable.category_color_brown_unselected);
                    rdBtnOrange.setBackgroundResource(R.drawable.category_color_orange_unselected);
                    rdBtnPink.setBackgroundResource(R.drawable.category_color_pink_unselected);
                    rdBtnBlue.setBackgroundResource(R.drawable.category_color_blue_unselected);

                    colorCode = rdBtnYellow.getText().toString();
                }
                break;
        }
    }

    @OnClick(R.id.btnAdd)
    public void add() {
        // Sends the typed name, the current colorCode and parentCategoryId; the literals 0 and 2
        // are passed unchanged, and no check on the name is made here.
        presenter.addCategory(edtCategoryName.getText().toString(), colorCode, 0, parentCategoryId, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps colorCode, parentCategoryId and the callback across
        // configuration changes, which is also what makes the retained-dialog branch in
        // onDestroyView run.
        setRetainInstance(true);
        try {
            // A callback set before onCreate takes priority; otherwise the host activity is used
            // if it implements the interface, and a ClassCastException leaves callback null, so
            // success then only toasts and closes.
            if (null == callback)
                callback = (IDialogAddCategoryCallback) getActivity();
        } catch (ClassCastException ignore) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by now, so its window animation can be set; any exception, such as a
        // null dialog when embedded, is printed and ignored.
        try {
            //noinspection ConstantConditions
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same effect as setIDialogAddCategoryCallback; both write the one field.
     */
    public void setCallback(IDialogAddCategoryCallback callback) {
        this.callback = callback;
    }

    /*
    * to set the IDialogAddCategoryCallback implementation
     */
    public void setIDialogAddCategoryCallback(IDialogAddCategoryCallback callback) {
        this.callback = callback;
    }


    /*
    * To communicate with implementation. passes the category
     */
    public interface IDialogAddCategoryCallback {
        /*
         * called when add category is clicked and category is added successfully
         * @param category category added
         */
        void addCategory(Category category);
    }

    @Override
    public void onSuccess(Category category) {
        ValredexApplication.getInstance().trackScreenView("Category Added");//For analytics
        Utility.showToast(getActivity(), getString(R.string.category_added_success));
        // The category is handed on before the dialog closes, when a callback was set by a
        // setter or by the host activity.
        if (null != callback)
            callback.addCategory(category);
        dismiss();
    }

    @Override
    public void onFailure(String message) {
        // The message is shown as given and the dialog stays open, so the user can edit and press
        // add again.
        Utility.showToast(getActivity(), message);
    }

    @Override
    public void showLoading() {
        // Each call builds a new non-cancellable spinner over a half-dimmed background, and the
        // field then points to this newest one, which is the one hideLoading dismisses.
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loading1))
                .setDimAmount(.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Covers a hide before any showLoading and a repeated hide after the spinner is gone.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCategoriesLoaded(List<Category> categories) {
        // Names are built in the same order as the received list, so a position in the picker
        // matches the same position in that list.
        this.categories.addAll(categories);
        ArrayList<String> categoryNames = new ArrayList<>();
        for (Category category : categories) {
            categoryNames.add(category.getCategoryName());
        }
        // Shows the flat name list in mode 1 with request code 1, distinct from the 11 used by the
        // tree picker.
        DialogSelection dialogSelection = DialogSelection.newInstance(categoryNames, 1);
        dialogSelection.setTargetFragment(this, 1);
        dialogSelection.show(getFragmentManager(), "");
    }

    @Override
    public void categorySelected(List<Category> selectedCategories) {
        // An empty list leaves the previous parent and label in place; otherwise the last element
        // wins, so for a list [B, A, C] the parent becomes C and the field shows C's name.
        if (selectedCategories.size() > 0) {
            parentCategoryId = selectedCategories.get(selectedCategories.size() - 1).getCategoryId();
            txtParentCategory.setText(selectedCategories.get(selectedCategories.size() - 1).getCategoryName());
        }
    }

}
