/*
 * Shows a list of option strings in a borderless dialog, reports the tapped option, its position
 * and a caller-chosen request code back to the host, then closes. The options and code travel in
 * the arguments bundle from newInstance, so they survive the fragment being recreated. The
 * callback is looked up on attach, first on the target fragment and then on the hosting activity.
 * The instance is retained across configuration changes, which is why onAttach resets the callback
 * and onDestroyView keeps the dialog from being dismissed.
 */
package com.valredex.payments.gst.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.valredex.payments.utility.Logger;

import java.util.ArrayList;
import java.util.List;

public class GSTDialogSelection extends DialogFragment {

    private static final String OPTIONS = "options";
    private static final String REQUEST_CODE = "requestCode";
    @BindView(R.id.listViewOptions)
    ListView listViewOptions;

    private IGSTDialogSelection callback;
    private List<String> options;

    /**
     * Build the dialog here so the options and request code are stored in the arguments; without
     * them getArguments is null and onCreateView would throw.
     */
    public static GSTDialogSelection newInstance(ArrayList<String> options, int requestCode) {
        GSTDialogSelection gstDialogSelection = new GSTDialogSelection();
        Bundle args = new Bundle();
        args.putStringArrayList(OPTIONS, options);
        args.putInt(REQUEST_CODE, requestCode);
        gstDialogSelection.setArguments(args);
        return gstDialogSelection;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View v = inflater.inflate(R.layout.dialog_selection, container, false);
        ButterKnife.bind(this, v);

        // A null options list leaves the list view without an adapter, so the dialog opens empty.
        options = getArguments().getStringArrayList(OPTIONS);
        if (options != null) {
            listViewOptions.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.dialog_selection_row, R.id.txtOptionName, options));
        }

        setCancelable(true);
        return v;
    }

    /**
     * Reached through the generated binding with the tapped row's position, which indexes the same
     * options list; the request code lets one host tell several dialogs apart. The dialog is
     * dismissed even when no callback was found.
     */
    @OnItemClick(R.id.listViewOptions)
    void onItemClick(int position) {
        if (callback != null && options != null) {
            callback.handleGSTDialogSelectionCallback(options.get(position), position, getArguments().getInt(REQUEST_CODE));
        }
        dismiss();
    }

    public interface IGSTDialogSelection {
        void handleGSTDialogSelectionCallback(String sendingText, int sendingId, int request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance is kept across configuration changes; its callback is resolved
        // again each time it is attached to a host.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cleared first so a retained instance never keeps the callback of a host it was attached
        // to before.
        callback = null;
        try {
            // A null target fragment casts to null and falls through to the activity; a target
            // that does not implement the interface is only logged and likewise falls through.
            callback = (IGSTDialogSelection) getTargetFragment();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        try {
            if (callback == null)
                callback = (IGSTDialogSelection) getActivity();
        } catch (Exception e) {
            // An activity that does not implement the interface either ends attachment with a
            // ClassCastException.
            throw new ClassCastException("Calling Activity/Fragment must implement DialogClickListener interface");
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // dialog without title bar and with a transparent background
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here and not in onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 40 dp converted to pixels and rounded: density 2.0 gives 80.5, truncated to 80, so a
            // 1080-pixel-wide screen yields a 1000-pixel-wide dialog.
            int margin = (int) (getContext().getResources().getDisplayMetrics().density * 40 + 0.5f);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Logger.v("TAG", "WIDTH IS :" + width);
            dialog.getWindow().setLayout(width - margin, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, the dismiss message would close the dialog when its view is
        // torn down during rotation; clearing it keeps the dialog showing.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
