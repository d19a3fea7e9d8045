/*
 * Shows a list of Unit objects in a dialog and hands the tapped one back to a host. The factory
 * packs a copy of the list into the arguments under "unit". onCreateView reads it back and fills
 * the list, and a tap reaches onItemClick through the generated binding, which reports the unit
 * and dismisses. The host is looked up as the target fragment or the activity, first in onAttach
 * and again in onCreate, and the activity takes precedence when it implements the callback. The
 * fragment is retained across configuration changes, and onStart sizes the window each time it
 * starts.
 */
package com.valredex.payments.customview.dialogs.product_unit;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.valredex.payments.R;
import com.valredex.payments.model.inventory.Unit;
import com.valredex.payments.utility.Logger;

import java.util.ArrayList;
import java.util.List;

// dialog that lets the user pick a product unit from a list
public class DialogProductUnit extends DialogFragment {

    //region Fields
    @BindView(R.id.listViewOptions)
    ListView listViewOptions;
    /**
     * Read from the arguments in onCreateView and stays null if they hold no "unit" list; in that
     * case no adapter is set and a tap reports nothing.
     */
    private List<Unit> unitArrayList;
    //endregion
    // region Interface
    private IDialogProductUnitCallback callback;

    /**
     * callback for the selected product unit
     */
    public interface IDialogProductUnitCallback {
        void handleCallbackForProductUnit(Unit productUnit);
    }
    //endregion
    //new instance for unit
    public static DialogProductUnit newInstanceForProductUnit(List<Unit> unitList, int requestCode) {
        DialogProductUnit d = new DialogProductUnit();
        Bundle args = new Bundle();
        // Copied into a new ArrayList because Bundle.putParcelableArrayList takes an ArrayList of
        // Parcelable elements.
        args.putParcelableArrayList("unit", new ArrayList<Unit>(unitList));
        d.setArguments(args);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_selection, container, false);
        // Fills listViewOptions and routes list taps to onItemClick, so it must run before the
        // adapter is set below.
        ButterKnife.bind(this, view);
        unitArrayList = getArguments().getParcelableArrayList("unit");
        if(unitArrayList!=null){
            // ArrayAdapter writes each Unit's toString() into the txtOptionName view of one
            // dialog_selection_row per item.
            listViewOptions.setAdapter(new ArrayAdapter(getActivity(),R.layout.dialog_selection_row,R.id.txtOptionName,unitArrayList));
        }

        setCancelable(true);
        return view;
    }

    //passes the selected unit to the callback
    @OnItemClick(R.id.listViewOptions)
    void onItemClick(int position) {

        if (callback != null&&unitArrayList!=null) {
                callback.handleCallbackForProductUnit(unitArrayList.get(position));
        }
        // Runs even when no callback is set, so a tap always closes the dialog.
        dismiss();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Runs again for the retained instance after rotation, so the callback follows the new
        // activity or target fragment; the activity still wins over the target fragment.
        if (getTargetFragment() instanceof IDialogProductUnitCallback)
            callback = (IDialogProductUnitCallback) getTargetFragment();
        if (context instanceof IDialogProductUnitCallback)
            callback = (IDialogProductUnitCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with unitArrayList and callback, across configuration changes,
        // while onAttach rebinds callback to the new host.
        setRetainInstance(true);

        boolean parentLoaded = false;
        try {
            // Casting null succeeds, so parentLoaded becomes true when there is no target
            // fragment; it stays false only when a target fragment exists and does not implement
            // the callback.
            callback = (IDialogProductUnitCallback) getTargetFragment();
            parentLoaded = true;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        try {
            // An activity that implements the callback replaces the target fragment. If this cast
            // fails, callback keeps the target value, and the exception below is thrown only when
            // parentLoaded is false.
            callback = (IDialogProductUnitCallback) getActivity();
        } catch (Exception ex) {
            if (!parentLoaded)
                throw new ClassCastException(
                        "Calling Activity/Fragment must implement DialogClickListener interface");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog result = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog's content is set, which is why
        // this happens while the dialog is created and not in onStart.
        result.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        result.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return result;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {

            // Converts 40 dp to pixels with rounding: at density 2.0 this is 80.5, truncated to
            // 80, so a 1080 px wide screen gives a 1000 px wide dialog.
            int margin = (int) ((40 * getContext().getResources().getDisplayMetrics().density) + 0.5f);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // 70 percent of the screen height, e.g. 1920 px gives 1344.
            int height = (int) (size.y * 0.7);

            Logger.v("TAG", "WIDTH IS :"+width);
            // The factory stores only "unit", so dialogs built through it take the wrap-content
            // branch.
            if (getArguments().getParcelableArrayList("city")!=null || getArguments().getParcelableArrayList("states")!=null) {
                d.getWindow().setLayout(width - margin, height);
            }
            else {
                d.getWindow().setLayout(width - margin, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Clearing the dismiss message of a retained dialog keeps view teardown during a
        // configuration change from firing the dismiss that would remove the fragment.
        if ( (getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
