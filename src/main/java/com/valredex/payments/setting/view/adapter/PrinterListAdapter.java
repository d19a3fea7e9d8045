/*
 * Lists the device's printers in a ListView, one row per DevicePrinter, showing its name and model
 * plus edit and delete icons. Rows are recycled through a ViewHolder kept in the row's tag. Click
 * listeners are set again on every getView so they use the current position. Editing opens a
 * dialog whose result goes to the owning fragment, and deletion is passed to the callback; the
 * adapter never changes the list itself.
 */
package com.valredex.payments.setting.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogOther;
import com.valredex.payments.model.settings.DevicePrinter;

import java.util.ArrayList;

public class PrinterListAdapter extends BaseAdapter {

    private Fragment fragment;
    /**
     * Kept by reference; the caller changes it and must notify the adapter afterwards.
     */
    private ArrayList<DevicePrinter> printer_list;
    private LayoutInflater inflater;
    private FragmentManager fm;
    private IPrinterListAdapter callback;

    public PrinterListAdapter(Fragment fragment, ArrayList<DevicePrinter> printer_list, IPrinterListAdapter callback) {
        this.printer_list = printer_list;
        this.fragment = fragment;
        this.callback = callback;
        // The fragment must be attached to an activity when the adapter is built.
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return printer_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DevicePrinter; callers read printer_list by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a printer before them is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // New rows are inflated once and store their holder in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.printer_list, parent, false);

            convertView.setOnClickListener(null);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.txtPrinterName.setText(printer_list.get(position).getPrinterName());
        viewHolder.txtPrinterModel.setText(printer_list.get(position).getPrinterModel());

        // Listeners are replaced on each bind so that a recycled row reports its new position.
        viewHolder.imgEditPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
                // The dialog receives the row position and type 1, and setTargetFragment with
                // request code 1 lets it return its result to this adapter's fragment.
                DialogOther dFragment = DialogOther.newInstancePosition("EDIT PRINTER", "Printer Name", position, 1);
                dFragment.setTargetFragment(fragment, 1);
                dFragment.show(fm, "dialogOther");
            }
        });

        viewHolder.imgDeletePrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // Only reports the position; removing the printer from printer_list and refreshing
             // the list are up to the callback.
             callback.removePrinter(position);
            }
        });


        return convertView;
    }

    public static class ViewHolder {

        @BindView(R.id.txtPrinterName)
        TextView txtPrinterName;
        @BindView(R.id.txtPrinterModel)
        TextView txtPrinterModel;
        @BindView(R.id.imgEditPrinter)
        ImageView imgEditPrinter;
        @BindView(R.id.imgDeletePrinter)
        ImageView imgDeletePrinter;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the owner, which removes the printer at the given position.
     */
    public interface IPrinterListAdapter{
        void removePrinter(int position);
    }
}
