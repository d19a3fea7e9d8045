/*
 * Shows a paged list of notifications and opens a dialog for the one tapped. The fragment creates
 * a NotificationMenuPresenter with itself as the view and asks it for the first page once the
 * RecyclerView is set up. Each page comes back through setNotificationList, which appends it both
 * to arrNotification and to the adapter's own list. Scrolling to the end asks for the next page,
 * using the number of items already held as the argument. A "RefreshNotification" string on the
 * EventBus clears both lists and loads from the start again.
 */
package com.valredex.payments.notification.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.OnLoadMoreListener;
import com.valredex.payments.customview.RecyclerItemClickListener;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.customview.recyclerview.DividerItemDecoration;
import com.valredex.payments.main.view.dialog.DialogNotification;
import com.valredex.payments.model.NotificationData;
import com.valredex.payments.notification.model.INotificationMenuFragment;
import com.valredex.payments.notification.model.INotificationMenuView;
import com.valredex.payments.notification.model.NotificationMenuPresenter;
import com.valredex.payments.notification.view.adapter.NotificationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationMenuFragment extends Fragment implements INotificationMenuFragment, INotificationMenuView {


    @BindView(R.id.rvNotification)
    RecyclerView rvNotification;
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;
    @BindView(R.id.loadMoreProgress)
    ProgressBar loadMoreProgress;
    private NotificationMenuPresenter presenter;
    private ProgressView progressView;
    /**
     * Stays true until the first response arrives. Only while it is true does an empty page switch
     * to the empty message, so an empty later page leaves the current list on screen.
     */
    private boolean firstTimeCalled = true;
    /**
     * Mirrors the adapter's items; both are added to and cleared together. Its size is the
     * load-more argument, and tap positions index into it.
     */
    private List<NotificationData> arrNotification;
    private NotificationAdapter notificationAdapter;

    public NotificationMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_notification_menu, container, false);
        ValredexApplication.getInstance().trackScreenView("Notification Menu Screen");
        ButterKnife.bind(this, rootView);

        // The presenter must exist before onViewCreated, which calls loadData on it.
        presenter = new NotificationMenuPresenter(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 0);
        rvNotification.addItemDecoration(dividerItemDecoration);
        // The layout manager has to be set before the adapter is built, because the adapter adds
        // its scroll listener only if it finds a LinearLayoutManager at construction.
        rvNotification.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, appending a page or clearing the list redraws the rows without
        // animation.
        rvNotification.setItemAnimator(null);
        arrNotification = new ArrayList<>();
        // The adapter gets its own fresh list rather than arrNotification, so every page is added
        // to both lists.
        notificationAdapter = new NotificationAdapter(new ArrayList<NotificationData>(), getActivity(), rvNotification);
        rvNotification.setAdapter(notificationAdapter);
        presenter.loadData(0);
        notificationAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes the count already loaded. For example, after a first page of 10 items the
                // next request is loadData(10). The footer spinner shown here is hidden again in
                // setNotificationList.
                presenter.loadData(arrNotification.size());
                loadMoreProgress.setVisibility(View.VISIBLE);

            }
        });
        rvNotification.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The RecyclerView position indexes arrNotification, which is valid only
                        // while both lists hold the same items in the same order.
                        showNotification(position);
                    }
                })
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs on every return to the foreground, while unregistering happens only in
        // onDestroy. EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String strCommand) {
        if (strCommand.equals("RefreshNotification")) {
            EventBus.getDefault().post("RefreshMenu");

            // Reset so that an empty first page after a refresh shows the empty message again.
            firstTimeCalled = true;
            arrNotification.clear();
            notificationAdapter.clear();
            presenter.loadData(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    private void showNotification(int position) {

        DialogNotification dialogNotification = DialogNotification.newInstance(arrNotification.get(position).getTitle(), arrNotification.get(position).getBody(), "", "");
        dialogNotification.show(getChildFragmentManager(), "dialogNotification");
    }

    @Override
    public void setNotificationList(List<NotificationData> notificationData) {
        if (notificationData.size() == 0) {
            if (firstTimeCalled) {
                firstTimeCalled = false;
                showEmptyView();
            }
        } else {
            firstTimeCalled = false;
            txtEmpty.setVisibility(View.GONE);
            rvNotification.setVisibility(View.VISIBLE);
            arrNotification.addAll(notificationData);
            notificationAdapter.addNotificationData(notificationData);
            // Only a non-empty page re-arms load-more. After an empty page the adapter's loading
            // flag stays set, so further scrolling requests no more pages.
            notificationAdapter.setLoaded();
        }
        // Runs in both branches, so the footer spinner disappears even when a page comes back
        // empty.
        loadMoreProgress.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        txtEmpty.setVisibility(View.VISIBLE);
        rvNotification.setVisibility(View.GONE);
    }
}
