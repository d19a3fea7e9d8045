/*
 * Backs the country list with two lists: the full list and the one currently shown, which the name
 * filter replaces. Each row shows the name, a flag looked up by code and a mark on the selected
 * country. Tapping a row toggles selection across the full list, refreshes the rows and tells the
 * callback whether India was tapped and at which shown position. Both lists start as the same
 * object, so selection flags set through either are visible in both.
 */
package com.valredex.payments.customview.dialogs.country.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.model.Country;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class CountryAdapter extends BaseAdapter implements Filterable {

    /**
     * Must be an Activity, since getView casts it to get a layout inflater.
     */
    private Context context;
    private List<Country> list;
    /**
     * Rows actually shown; positions given to getItem and to the callback index this list, not the
     * full one.
     */
    private List<Country> mDisplayedValues;
    private ICountryCallback mICountryCallback;

    public CountryAdapter(Context context, List<Country> countries, ICountryCallback mICountryCallback) {
        this.list = countries;
        this.mDisplayedValues = countries;
        this.context = context;
        this.mICountryCallback = mICountryCallback;
    }

    @Override
    public int getCount() {
        return mDisplayedValues.size();
    }

    @Override
    public Object getItem(int position) {
        return mDisplayedValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView != null) {
            // Recycled rows carry their holder as the tag set below, so their views are not looked
            // up again.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.country_row, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final Country country = (Country) getItem(position);
        viewHolder.txtCountryName.setText(country.getName());
        // The drawable name comes from the lowercased code, e.g. code "FR" gives "flag_fr".
        // Locale.ENGLISH keeps the lowercasing independent of the device locale.
        String icon = "flag_" + country.getCode().toLowerCase(Locale.ENGLISH);
        viewHolder.imgCountryIcon.setImageResource(Utility.getResId(icon));

        // Set ImageView Visibility.
        if (country.isCountrySelected()) {
            viewHolder.imgCountrySelected.setVisibility(View.VISIBLE);
            viewHolder.txtCountryName.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.login_background));
        } else {
            viewHolder.imgCountrySelected.setVisibility(View.GONE);
            viewHolder.txtCountryName.setTextColor(ValredexApplication.getInstance().getResources().getColor(android.R.color.black));
        }

        // A new listener is set on each bind, replacing the one from the row's previous position.
        // It captures this call's position and country.
        viewHolder.realcountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicking the selected row clears it; clicking another clears every row in the
                // full list first so at most one row is selected.
                if (country.isCountrySelected()) {
                    mDisplayedValues.get(position).setIsCountrySelected(false);
                } else {
                    for (Country c : list) {
                        c.setIsCountrySelected(false);
                    }
                    mDisplayedValues.get(position).setIsCountrySelected(true);
                }
                notifyDataSetChanged();

                // Only the exact code "IN" reports India, whether this tap selected the row or
                // cleared it.
                if (country.getCode().equals("IN")) {
                    mICountryCallback.onClicked(true, position);
                } else {
                    mICountryCallback.onClicked(false, position);
                }
            }
        });

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering always stores a List of
                // Country in values.
                mDisplayedValues = (List<Country>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filteredResults = new FilterResults();
                List<Country> filterList = new ArrayList<>();

                // Rebuilds the full list from the shown one only when it was never set.
                if (list == null) {
                    list = new ArrayList<>(mDisplayedValues);
                }

                // An empty query restores the full list object itself, so later selection changes
                // still reach it.
                if (constraint == null || constraint.length() == 0) {
                    filteredResults.count = list.size();
                    filteredResults.values = list;
                } else {
                    // Matching is a case-insensitive substring test on the name, e.g. "ind" keeps
                    // both India and Indonesia.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < list.size(); i++) {
                        String data = list.get(i).getName();
                        if (data.toLowerCase().contains(constraint.toString())) {
                            filterList.add(list.get(i));
                        }
                    }
                    filteredResults.count = filterList.size();
                    filteredResults.values = filterList;
                }
                return filteredResults;
            }
        };
    }

    /**
     * Holds one country row's views, filled by ButterKnife from the inflated country_row layout.
     */
    public static class ViewHolder {

        @BindView(R.id.txtCountryName)
        TextView txtCountryName;

        @BindView(R.id.imgCountryIcon)
        ImageView imgCountryIcon;

        @BindView(R.id.imgCountrySelected)
        ImageView imgCountrySelected;

        @BindView(R.id.realcountry)
        RelativeLayout realcountry;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header row holder; getView here only ever builds ViewHolder rows.
     */
    public static class HeaderViewHolder {

        @BindView(R.id.txtHeader)
        TextView txtHeader;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Told after each row tap whether the tapped country is India and what its position is in the
     * shown list.
     */
    public interface ICountryCallback {
        void onClicked(boolean isIndia, int position);
    }
}
