/*
 * Feeds a ListView with one row for each DevicePrinter in the list handed in, showing its name and
 * model with edit and delete icons. getView reuses rows through a ViewHolder kept in the row's
 * tag. Edit opens a DialogOther whose result goes back to the owning fragment. Delete passes the
 * row position to the IWeighingScaleListAdapter callback, which does the removal. The adapter
 * keeps the caller's list and does not copy it, so changes the caller makes to that list show up
 * after notifyDataSetChanged.
 */
package com.valredex.payments.setting.view.adapter;

import android.content.Context;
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

public class WeighingScaleListAdapter extends BaseAdapter {
    /**
     * This is the caller's own list, so removals made through the callback are seen here as well.
     */
    ArrayList <DevicePrinter> weighingscale_list;
    LayoutInflater inflater;
    Fragment fragment;
    private FragmentManager fm;

    public interface IWeighingScaleListAdapter {
        void removeWeighingScale(final int i);
    }

    private IWeighingScaleListAdapter callback;

    public WeighingScaleListAdapter(Fragment fragment, ArrayList <DevicePrinter> weighingscale_list, FragmentManager fm, IWeighingScaleListAdapter callback) {
        this.callback = callback;

        this.weighingscale_list = weighingscale_list;
        this.fragment = fragment;
        this.fm = fm;
        // The inflater comes from the fragment's activity, so the adapter has to be built while
        // the fragment is attached.
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return weighingscale_list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself and not the DevicePrinter, so callers must index
        // weighingscale_list to get the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag. Only a new row is inflated and
        // bound, which avoids a view lookup for every scroll.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.weighing_scale_list, parent, false);
            convertView.setOnClickListener(null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The text is set on every call because a recycled holder still shows the values of the
        // row it last held.
        holder.txtPrinterName.setText(weighingscale_list.get(position).getPrinterName());
        holder.txtPrinterModel.setText(weighingscale_list.get(position).getPrinterModel());

        // The listeners are replaced on each call so that they capture the current position. A
        // recycled row would otherwise edit or delete the row it held before.
        holder.imgEditPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                DialogOther dialogOther = DialogOther.newInstancePosition("EDIT WEIGHING SCALE", "Weighing Scale Name", position, 1);
                // With the fragment set as target and request code 1, the dialog can send its
                // result back to that fragment. The position passed to newInstancePosition tells
                // the fragment which scale was edited.
                dialogOther.setTargetFragment(fragment, 1);
                dialogOther.show(fragmentManager, "dialogOther");
            }
        });

        holder.imgDeletePrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not change the list itself. The callback owner has to remove
                // the item and refresh the adapter.
                callback.removeWeighingScale(position);
            }
        });
        return convertView;
    }

    /**
     * ButterKnife fills these package-visible fields through the generated
     * WeighingScaleListAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder
    {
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
}
