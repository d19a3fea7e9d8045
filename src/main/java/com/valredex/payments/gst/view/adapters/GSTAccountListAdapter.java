/*
 * Lists GST accounts, one row each showing the provisional GST id and the trade name. Rows are
 * inflated from gst_account_row, bound by ButterKnife in ViewHolder, and filled by position from
 * the list passed in. getItem gives callers the account object behind a position.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;

import java.util.List;

public class GSTAccountListAdapter extends RecyclerView.Adapter<GSTAccountListAdapter.ViewHolder> {

    /**
     * Held by reference, so the owner must call a notify method after changing it or the row count
     * and contents go out of step.
     */
    private List<UserGSTAccountDetails> userGSTAccountDetailsList;

    public GSTAccountListAdapter(List<UserGSTAccountDetails> userGSTAccountDetailsList) {
        this.userGSTAccountDetailsList = userGSTAccountDetailsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gst_account_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtGSTIN.setText(userGSTAccountDetailsList.get(position).getProvisionalGstId());
        holder.txtOrganisationName.setText(userGSTAccountDetailsList.get(position).getTradeName());
     }

    @Override
    public int getItemCount() {
        return userGSTAccountDetailsList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id identifies a slot, not an account.
        return position;
    }

    public UserGSTAccountDetails getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount minus one.
        return userGSTAccountDetailsList.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtGSTIN)
        TextView txtGSTIN;

        @BindView(R.id.txtOrganisationName)
        TextView txtOrganisationName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
