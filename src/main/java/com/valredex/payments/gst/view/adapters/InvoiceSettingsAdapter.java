/*
 * Shows one editable row per invoice setting, with a display name, a prefix input, a series input
 * and an update button. onBindViewHolder copies the two parameter values of a setting into the
 * inputs and locks them for system settings. It also attaches text watchers that write each edit
 * straight back into that setting's detail objects. The update button checks that neither input is
 * blank, then hands the edited setting to ISettingsCallback or reports which field is empty.
 */
package com.valredex.payments.gst.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;
import com.valredex.payments.gst.model.data.SettingDetail;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSettingsAdapter extends RecyclerView.Adapter<InvoiceSettingsAdapter.ViewHolder> {

    /**
     * Each setting is expected to carry at least two details, with index 0 the prefix and index 1
     * the series; fewer makes binding throw IndexOutOfBoundsException.
     */
    private List<InvoiceSettingsDTO> settingsDetails;
    private ArrayList <SettingDetail> paramsList = new ArrayList<>();

    private Context context;
    private ISettingsCallback callback;

    public InvoiceSettingsAdapter(List<InvoiceSettingsDTO> settingsDetails, ISettingsCallback callback, Context context) {
        this.settingsDetails = settingsDetails;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gst_settings_list_row, parent, false);
        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtParamDisplayName.setText(settingsDetails.get(position).getSettingDisplayName());
        holder.edtParamPrefixValue.setText(settingsDetails.get(position).getSettingDetails().get(0).getParamValue());
        holder.edtParamSeriesValue.setText(settingsDetails.get(position).getSettingDetails().get(1).getParamValue());

        // A value of 2 from getIsSystemDetails on the first detail makes the prefix read-only; any
        // other value leaves it editable.
        if (settingsDetails.get(position).getSettingDetails().get(0).getIsSystemDetails() != 2) {
            holder.edtParamPrefixValue.setEnabled(true);
        } else {
            holder.edtParamPrefixValue.setEnabled(false);
        }

        // The series input follows the same flag, also read from the first detail.
        if (settingsDetails.get(position).getSettingDetails().get(0).getIsSystemDetails() != 2) {
            holder.edtParamSeriesValue.setEnabled(true);
        } else {
            holder.edtParamSeriesValue.setEnabled(false);
        }

        holder.edtParamPrefixValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke overwrites the prefix detail of the setting at the bound
                // position, so the DTO already holds the edit when update is tapped.
                settingsDetails.get(position).getSettingDetails().get(0).setParamValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        holder.edtParamSeriesValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                settingsDetails.get(position).getSettingDetails().get(1).setParamValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        holder.txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank is tested after trim, so a prefix of only spaces counts as empty, and the
                // series check runs only when the prefix passes; for example, prefix "INV" with
                // series "  " gives code 2.
                if (holder.edtParamPrefixValue.getText().toString().trim().isEmpty()) {
                    callback.showValidationError(0);
                } else if (holder.edtParamSeriesValue.getText().toString().trim().isEmpty()) {
                    callback.showValidationError(2);
                } else {
                    // Sends the model object, not the view text, so the result depends on the
                    // watchers having copied the edits.
                    callback.updateSettings(settingsDetails.get(position));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return settingsDetails.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // row position.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtParamDisplayName)
        TextView txtParamDisplayName;

        @BindView(R.id.edtParamSeriesValue)
        EditText edtParamSeriesValue;

        @BindView(R.id.edtParamPrefixValue)
        EditText edtParamPrefixValue;

        @BindView(R.id.txtUpdate)
        TextView txtUpdate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // AllCaps is appended to the existing filters rather than replacing them, so filters
            // already set on the prefix input keep working and typed letters are upper-cased.
            InputFilter[] filterAll = edtParamPrefixValue.getFilters();
            InputFilter[] filterAllcaps = new InputFilter[filterAll.length + 1 ];
            System.arraycopy (filterAll , 0 , filterAllcaps , 0 , filterAll.length);
            filterAllcaps[filterAll.length] = new InputFilter.AllCaps();
            edtParamPrefixValue.setFilters(filterAllcaps);
        }
    }

    public interface ISettingsCallback {
        void updateSettings(InvoiceSettingsDTO invoiceSettingsDTO);
        /**
         * Receives 0 for a blank prefix and 2 for a blank series.
         */
        void showValidationError(int code);
    }
}
