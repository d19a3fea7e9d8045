/*
 * Feeds notification rows to a RecyclerView and asks its owner for more data when the user scrolls
 * to the end. The constructor attaches a scroll listener that calls the registered
 * OnLoadMoreListener and sets loading. That flag blocks further calls until the owner calls
 * setLoaded after a page arrives. Items come in through addNotificationData and are removed by
 * clear, and both redraw the whole list. A null entry is drawn as a progress footer instead of a
 * notification row.
 */
package com.valredex.payments.notification.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.OnLoadMoreListener;
import com.valredex.payments.model.NotificationData;
import com.valredex.payments.utility.Utility;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final int VIEW_ITEM = 1;
    private final int VIEW_PROGRESS = 0;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so each scroll to the end
     * triggers at most one request until data arrives.
     */
    private boolean loading;
    /**
     * How close to the end, in positions, the last visible row must be for load-more to start.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The list passed in is stored as is, so addNotificationData and clear also change the
     * caller's list.
     */
    private List<NotificationData> notificationData;
    private Activity context;

    public NotificationAdapter(List<NotificationData> notificationData, Activity ctx, RecyclerView recyclerView) {
        this.notificationData = notificationData;
        this.context = ctx;
        // Load-more works only if the RecyclerView already has a LinearLayoutManager when the
        // adapter is built. With any other layout manager, or none, no scroll listener is added.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example with visibleThreshold 1 and 10 items: totalItemCount is 10, so the
                    // request fires once position 9, the last row, is visible (10 <= 9 + 1).
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            Log.e("check", "onLoadMoreListener");
                            onLoadMoreListener.onLoadMore();
                        }
                        // loading is set even when no listener is registered, so a listener added
                        // later stays blocked until setLoaded is called.
                        loading = true;
                    }
                }
            });

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The view type comes from getItemViewType. Any non-item type, which is 0 for a null
        // entry, gets the footer layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lst_notification, parent, false);
            vh = new NotificatiobViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_footer, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;

    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NotificatiobViewHolder) {
            NotificatiobViewHolder notificatiobViewHolder = (NotificatiobViewHolder) holder;
            // The date is always set; body and title are cleared when null, so a reused row
            // does not show text from an earlier item.
            notificatiobViewHolder.txtNotificationTime.setText(Utility.dateFormat(notificationData.get(position).getDate()));

            if (notificationData.get(position).getBody() != null) {
                // Newlines become <br /> because Html.fromHtml treats a plain newline as
                // whitespace, so line breaks in the text would otherwise be lost. Links in the
                // result are drawn blue.
                notificatiobViewHolder.txtNotificationBody.setText(Html.fromHtml(notificationData.get(position).getBody().replace("\n", "<br />")));
                notificatiobViewHolder.txtNotificationBody.setLinkTextColor(Color.BLUE);
            } else {
                notificatiobViewHolder.txtNotificationBody.setText(null);
            }

            if (notificationData.get(position).getTitle() != null) {
                notificatiobViewHolder.txtNotificationTitle.setText(Html.fromHtml(notificationData.get(position).getTitle().replace("\n", "<br />")));
                notificatiobViewHolder.txtNotificationTitle.setLinkTextColor(Color.BLUE);
            } else {
                notificatiobViewHolder.txtNotificationTitle.setText(null);
            }
        } else {
            ((ProgressViewHolder) holder).loadMoreProgressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return notificationData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry makes the row a footer. Its holder then has no notification fields, and
        // onBindViewHolder only sets its spinner to indeterminate.
        return notificationData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
    }

    public void addNotificationData(List<NotificationData> data) {
        notificationData.addAll(data);
        // notifyDataSetChanged rebinds every visible row, not just the appended ones.
        notifyDataSetChanged();
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void clear() {
        // Empties the same list the caller passed to the constructor.
        this.notificationData.clear();
        notifyDataSetChanged();
    }

    /**
     * ButterKnife fills the three text fields in the constructor, so they are set before
     * onBindViewHolder uses them.
     */
    public static class NotificatiobViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtNotificationTime)
        TextView txtNotificationTime;
        @BindView(R.id.txtNotificationBody)
        TextView txtNotificationBody;
        @BindView(R.id.txtNotificationTitle)
        TextView txtNotificationTitle;

        public NotificatiobViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loadMoreProgressBar)
        ProgressBar loadMoreProgressBar;


        /**
         * The footer's progress bar is bound here and set to indeterminate each time the row is
         * bound.
         */
        ProgressViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
