/*
 * Shows a searchable list of variants in a dialog, lets the user toggle several of them, and
 * returns the chosen ones through a callback along with the position given to newInstance. The
 * full list comes from the arguments. A second list holds the matches for the current search text;
 * the adapter displays that list, so clicks are resolved against it. The callback comes from
 * setCallback or, if none was set before onCreate, from the target fragment.
 */
package com.valredex.payments.customview.dialogs.variant;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomEditText;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectVariant extends DialogFragment {

    ListView listViewVariant;

    CustomEditText edtSearchVariation;
    ImageView imgClearText;

    private IDialogSelectCallback callback;
    private boolean isTargetCallback;
    private SelectVariantAdapter adapter;

    /**
     * The full list read from the arguments. It is only assigned once, and each search uses it as
     * its source.
     */
    private List<Variant> variantList;
    private List<Variant> selectedVariants = new ArrayList<Variant>();
    /**
     * Matches for the current search text. The adapter is given this same list object, so the list
     * is cleared and refilled in place and then notified, never replaced.
     */
    private List<Variant> variantSearchedList = new ArrayList<Variant>();

    public static DialogSelectVariant newInstance(List<Variant> variants,int position) {
        Bundle arguments = new Bundle();
        DialogSelectVariant selectVariant = new DialogSelectVariant();
        // The variants are copied into an ArrayList for the Bundle. position is not used inside
        // the dialog; confirm only hands it back to the callback.
        arguments.putParcelableArrayList("variantList",new ArrayList<Variant>(variants));
        arguments.putInt("position",position);
        selectVariant.setArguments(arguments);
        return selectVariant;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.dialog_select_variant, container, false);
        ButterKnife.bind(this, mainView);

        variantList = getArguments().getParcelableArrayList("variantList");
        variantSearchedList.clear();
        variantSearchedList.addAll(variantList);

        adapter = new SelectVariantAdapter(getActivity(),variantSearchedList);
        listViewVariant.setAdapter(adapter);

        try {
            edtSearchVariation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Each text change rebuilds the matches from the full list. An empty query
                    // restores all variants and hides the clear icon. Otherwise a variant matches
                    // when its name contains the query ignoring case, so "Red" matches "Dark red".
                    variantSearchedList.clear();

                    if (editable.toString().isEmpty()) {
                        variantSearchedList.addAll(variantList);
                        adapter.notifyDataSetChanged();
                        imgClearText.setVisibility(View.GONE);
                    } else {
                        imgClearText.setVisibility(View.VISIBLE);
                        for (Variant variant : variantList) {
                            if (variant.getName().toLowerCase().contains(editable.toString().toLowerCase())) {
                                variantSearchedList.add(variant);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception ex) {
            Log.d("", "");
        }
        return mainView;
    }

    /**
     * position indexes the searched list, not the full one, so it picks the row as currently
     * shown. Tapping a selected variant removes it and tapping an unselected one adds it. In both
     * cases the adapter is given the variant's id before the list redraws.
     */
    public void onVariantSelected(int position){

        if(selectedVariants.contains(variantSearchedList.get(position))){
            selectedVariants.remove(variantSearchedList.get(position));
            adapter.removeVariant(variantSearchedList.get(position).getId());
        }else{
            selectedVariants.add(variantSearchedList.get(position));
            adapter.addVariant(variantSearchedList.get(position).getId());
        }
        adapter.notifyDataSetChanged();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            // The dialog takes 95% of the screen width and 90% of its height. On a 1080 by 1920
            // display that is 1026 by 1728 pixels, with the int casts dropping any fraction.
            getDialog().getWindow().setLayout((int) (width * 0.95), (int) (height * 0.90));
        }
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, the dismiss message is cleared before the view goes, so the
        // dialog is not dismissed when the screen is recreated.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    public void closeDialog() {
        dismiss();
    }

    public void clearSearchText() {
        edtSearchVariation.setText("");
    }

    public void confirm() {
        // At least one variant must be chosen. Otherwise a toast is shown and the dialog stays
        // open.
        if(selectedVariants.size()>0) {
            callback.selectVariants(selectedVariants,getArguments().getInt("position"));
            dismiss();
        }else{
            Utility.showToast(getActivity(),"Please select any one of the variations");
        }
    }

    public void setCallback(IDialogSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so the selection and the callback set
        // by setCallback survive; a target fragment callback is looked up again in onAttach when
        // the screen is recreated.
        setRetainInstance(true);

        try {
            // Falls back to the target fragment only when setCallback has not run first.
            // isTargetCallback then tells onAttach to fetch it again. A target that does not
            // implement the interface fails the cast here.
            if (callback == null) {
                callback = (IDialogSelectCallback) getTargetFragment();
                isTargetCallback = true;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Activity must implement DialogClickListener interface");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (isTargetCallback)
            callback = (IDialogSelectCallback) getTargetFragment();
    }

    public interface IDialogSelectCallback {
        void selectVariants(List<Variant> variantIDs,int position);
    }

}
