/*
 * Shows EMI plans as radio-button rows and tracks the chosen plan through the selection flags in a
 * shared list of EmiPlansSelected. Each bound row shows tenure, EMI amount, processing fee percent
 * and total from its plan, and its radio button mirrors the entry's flag. A tap clears the first
 * selected entry and sets the tapped one. It then reports that plan's plan and tenure ids through
 * IEMIOptionsListAdapterCallback and redraws all rows.
 */
package com.valredex.payments.payments.view.dialog.emi.view.adapter;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.payments.view.dialog.emi.model.EmiPlansSelected;

import java.util.ArrayList;

public class EMIOptionsListAdapter extends RecyclerView.Adapter<EMIOptionsListAdapter.ViewHolder> {
    private String TAG = getClass().getSimpleName();

    private IEMIOptionsListAdapterCallback callback;
    /**
     * The caller's list itself is kept, not a copy, so flag changes made on click are visible to
     * the caller.
     */
    private ArrayList<EmiPlansSelected> emiPlansArrayList;


    public EMIOptionsListAdapter(IEMIOptionsListAdapterCallback callback, ArrayList<EmiPlansSelected> emiPlansArrayList) {
        this.callback = callback;
        this.emiPlansArrayList = emiPlansArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emi_options_list_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.txtPlan.setText(emiPlansArrayList.get(position).getEmiPlans().getTenureMonths());
        viewHolder.txtEMI.setText(emiPlansArrayList.get(position).getEmiPlans().getEmiAmount());
        // The interest column is filled from the processing fee percent.
        viewHolder.txtRateofInterest.setText(emiPlansArrayList.get(position).getEmiPlans().getProcessingFeePercent());
        viewHolder.txtCost.setText(emiPlansArrayList.get(position).getEmiPlans().getTotal());
        viewHolder.radioButton.setChecked(emiPlansArrayList.get(position).isSelected());


        // A new listener is set on every bind and captures the position of this bind.
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first true flag is cleared before the break, which keeps a single
                // selection as long as at most one was set. For example, with plan 2 selected and
                // plan 4 tapped, only plan 4 ends up true.
                for (int i = 0; i < emiPlansArrayList.size(); i++) {
                    if (emiPlansArrayList.get(i).isSelected()) {
                        emiPlansArrayList.get(i).setSelected(false);
                        break;
                    }
                }
                emiPlansArrayList.get(position).setSelected(true);
                callback.getSelectedEMIOptionPosition(emiPlansArrayList.get(position).getEmiPlans().getPlanId(), emiPlansArrayList.get(position).getEmiPlans().getTenureId());

                // Redraws every row so the previously checked radio button shows as unchecked.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the position itself, boxed, not the list entry.
     */
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return emiPlansArrayList.size();
    }


    /**
     * The fields are package-private so the generated binding class can assign them;
     * ButterKnife.bind fills them in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radioButton)
        AppCompatRadioButton radioButton;

        @BindView(R.id.txtPlan)
        TextView txtPlan;
        @BindView(R.id.txtEMI)
        TextView txtEMI;
        @BindView(R.id.txtRateofInterest)
        TextView txtRateofInterest;
        @BindView(R.id.txtCost)
        TextView txtCost;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Interface to get callback from this Recycler View Adapter.
     */
    public interface IEMIOptionsListAdapterCallback {
        /**
         * Passes the plan id and tenure id of the selected EMI option.
         */
        void getSelectedEMIOptionPosition(String planID, String tenureId);
    }
}
