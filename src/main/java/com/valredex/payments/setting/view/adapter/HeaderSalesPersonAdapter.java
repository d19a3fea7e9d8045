/*
 * Shows sales people grouped under letter headers. Each outer row is one non-empty key of the map,
 * in sorted order, and hosts a nested RecyclerView that lists that key's people, sorted by first
 * name, through a SalesPersonAdapter. headerList and salesPeopleHashMap are shared state that the
 * constructor and refreshAdapter rebuild together, and refreshAdapter then redraws all rows.
 * Swiping a nested row left or right opens a yes/no dialog: yes hands the person to the shared
 * view model's server delete, while the swipe itself and a no answer just rebind the outer rows.
 */
package com.valredex.payments.setting.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomTextView;
import com.valredex.payments.setting.model.salesperson.SalesPerson;
import com.valredex.payments.setting.view_model.SettingActivitySharedViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class HeaderSalesPersonAdapter extends RecyclerView.Adapter<HeaderSalesPersonAdapter.HeaderSalesPersonHolder> {
    /**
     * Sorted keys of the non-empty groups; an outer row's position indexes this list to pick its
     * group.
     */
    ArrayList<Character> headerList = new ArrayList<>();
    private HashMap<Character, ArrayList<SalesPerson>> salesPeopleHashMap;
    private Activity context;
    private SalesPersonAdapter.OnItemClickListener onItemClickListener;
    private SettingActivitySharedViewModel settingActivitySharedViewModel;

    /**
     * Needs an Activity because rows open AlertDialogs with it; the header list is built right
     * away so getItemCount is valid before any refresh.
     */
    public HeaderSalesPersonAdapter(Activity context, HashMap<Character, ArrayList<SalesPerson>> salesPeopleHashMap, SettingActivitySharedViewModel settingActivitySharedViewModel, SalesPersonAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.salesPeopleHashMap = salesPeopleHashMap;
        this.settingActivitySharedViewModel = settingActivitySharedViewModel;
        this.onItemClickListener = onItemClickListener;
        refreshHeaderList(salesPeopleHashMap);
    }

    @Override
    public HeaderSalesPersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_sales_person_list_holder, parent, false);
        HeaderSalesPersonHolder headerSalesPersonHolder = new HeaderSalesPersonHolder(view);
        return headerSalesPersonHolder;
    }

    @Override
    public void onBindViewHolder(HeaderSalesPersonHolder holder, int position) {
        Character key = headerList.get(position);
        holder.txt_label.setText(key.toString());
        holder.salesPeople = salesPeopleHashMap.get(key);
        // Sorts the map's own list in place by first name, in case-sensitive String order, so the
        // order stays in the map passed in and is what the nested adapter receives.
        Comparator comp = (Comparator<SalesPerson>) (p1, p2) -> p1.getFirstName().compareTo(p2.getFirstName());
        Collections.sort(holder.salesPeople, comp);

        if (holder.salesPeople != null) {
            // A new SalesPersonAdapter and layout manager are made on every bind, so a recycled
            // holder never keeps showing another letter's people.
            holder.salesPersonAdapter = new SalesPersonAdapter(context, holder.salesPeople, settingActivitySharedViewModel
                    , onItemClickListener);
            holder.recylerview_sales_person_list.setLayoutManager(new LinearLayoutManager(context));
            holder.recylerview_sales_person_list.setAdapter(holder.salesPersonAdapter);
            holder.enableSwipe(holder.recylerview_sales_person_list);
        }
    }

    @Override
    public int getItemCount() {
        return headerList.size();
    }

    /*
     * Update/Clear and fill the data
     * */
    public void refreshAdapter(HashMap<Character, ArrayList<SalesPerson>> salesPeopleHashMap) {
        //refreshing header list to remove all prvious data
        this.salesPeopleHashMap = salesPeopleHashMap;
        refreshHeaderList(salesPeopleHashMap);
        //refreshing all dependent  views
        notifyDataSetChanged();
    }

    private void refreshHeaderList(HashMap<Character, ArrayList<SalesPerson>> salesPeopleHashMap) {
        headerList.clear();
        this.salesPeopleHashMap = salesPeopleHashMap;
        // Each key's list must be non-null; keys with empty lists are left out so no header row
        // appears for them, e.g. {'M': two people, 'A': one, 'Z': none} gives ['A', 'M'].
        // Characters sort by char value, so uppercase keys come before lowercase ones.
        for (Character key : salesPeopleHashMap.keySet()) {
            if (salesPeopleHashMap.get(key).size() != 0) {
                headerList.add(key);
            }
        }
        Collections.sort(headerList);
    }


    class HeaderSalesPersonHolder extends RecyclerView.ViewHolder {
        CustomTextView txt_label;
        RecyclerView recylerview_sales_person_list;
        /**
         * The list this row was last bound with; swipe positions from the nested RecyclerView
         * index into it.
         */
        ArrayList<SalesPerson> salesPeople;
        private SalesPersonAdapter salesPersonAdapter;

        HeaderSalesPersonHolder(View view) {
            super(view);
            recylerview_sales_person_list = view.findViewById(R.id.recylerview_sales_person_list);
            txt_label = view.findViewById(R.id.txt_label);
        }


        private void enableSwipe(RecyclerView recyclerView) {
            // No drag flags and onMove returns false, so rows cannot be reordered; only left and
            // right swipes are acted on.
            ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    int position = viewHolder.getAdapterPosition();
                    if (direction == ItemTouchHelper.RIGHT || direction == ItemTouchHelper.LEFT) {


                        // The nested adapter position is used directly as the index into this
                        // row's salesPeople.
                        SalesPerson salesPerson = salesPeople.get(position);
                        deleteDialogConfirmation(salesPerson);

                        // Calls the outer adapter's notifyDataSetChanged, which rebinds every
                        // header row and rebuilds its nested list, so the swiped row is drawn back
                        // in place while the dialog is open; nothing is removed locally.
                        notifyDataSetChanged();

                    }
                }

                // Called when you have to draw a sliding UI i.e shown during swipe
                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                    View itemView = viewHolder.itemView;

                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                        itemView.getBottom();
                        itemView.getTop();
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            };

            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }


        void deleteDialogConfirmation(SalesPerson salesPerson) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // Not cancelable, so the dialog closes only through the yes or no button.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        // Rebinds the outer rows as after the swipe, redrawing the person that was
                        // swiped.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("", "");
                    }

                }
            });
            alertDialogBuilder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Deletion is left to the shared view model; this adapter's own data is
                        // not changed here and is replaced only through refreshAdapter.
                        if (salesPerson != null) {
                            settingActivitySharedViewModel.deleteSalePersonFromServer(salesPerson);
                        }

                    } catch (Exception e) {
                        Log.e("", "");

                    }

                }
            });
            // The dialog is built and shown on the Activity passed to the adapter's constructor.
            alertDialogBuilder.setTitle(context.getString(R.string.delete_attrbute_sales_person));
            alertDialogBuilder.create().show();
        }
    }
}
