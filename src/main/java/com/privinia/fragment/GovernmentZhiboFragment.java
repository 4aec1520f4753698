/*
 * Shows the live feed of one live item, named by the "liveId" argument, by requesting type "1"
 * records page by page through listGovernmentZhiboByType. Paging, pull-to-refresh and the
 * reload-panel retry follow the same pattern as the comment list and share pageIndex, hasMore and
 * loading. A java.util.Timer also fires TimeTask once a second. Each tick moves to the UI thread
 * and counts countdown down, and when it runs out the tick clears the list and reloads the first
 * page. onDestroy cancels the timer.
 */
package com.privinia.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import action.CallbackListener;

import com.privinia.adapter.GovernmentZhiboAdapter;
import com.privinia.utils.LogUtils;
import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.GovernmentZhiboBo;

public class GovernmentZhiboFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {

    ListView dataList;
    SwipeRefreshLayout freshSwipe;
    LinearLayout loadingLayout;
    LinearLayout reloadingLayout;

    private String liveId;
    /**
     * Created in initView and cancelled in onDestroy; its thread runs TimeTask.
     */
    Timer timer;
    TimeTask timeTask;
    GovernmentZhiboAdapter adapter;
    View loadMoreFooterView;
    private final String liveType = "1";

    int pageIndex = firstPage;
    boolean hasMore = false;
    boolean loading = true;

    /**
     * Seconds left before the automatic reload, changed only on the UI thread by TimeTask ticks
     * and by onRefresh.
     */
    int countdown;
    private final int countdownStart = 30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, R.layout.fragment_government_zhibo, container);
        liveId = getArguments().getString("liveId");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        loadData();
    }

    private void initView() {

        timer = new Timer();
        adapter = new GovernmentZhiboAdapter(getActivity());
        dataList.setAdapter(adapter);
        freshSwipe.setOnRefreshListener(this);
        freshSwipe.setRefreshing(true);
        reloadingLayout.setOnClickListener(this);
        startCountdown();
        addLoadMoreFooter();
        adapter = new GovernmentZhiboAdapter(getActivity());
        dataList.setAdapter(adapter);
        dataList.setOnScrollListener(this);
        dataList.removeFooterView(loadMoreFooterView);
    }

    private void startCountdown() {
        countdown = countdownStart;
        timeTask = new TimeTask();
        // Delay 0 and period 1000 ms: the first tick is due at once, then one follows each second.
        timer.schedule(timeTask, 0, 1000);
    }

    final void loadData() {

        appAction.listGovernmentZhiboByType(liveType, liveId, pageIndex, pageSize, new CallbackListener<List<GovernmentZhiboBo>>() {
            @Override
            public void onSuccess(List<GovernmentZhiboBo> list) {

                // An empty page leaves the list as it was and ends paging.
                if (list.size() > 0) {
                    if (list.size() == pageSize ) {
                        hasMore = true;
                        if (dataList.getFooterViewsCount() == 0) {
                            dataList.addFooterView(loadMoreFooterView);
                        }
                    } else {
                        hasMore = false;
                        dataList.removeFooterView(loadMoreFooterView);
                    }

                    if (pageIndex == firstPage) {
                        adapter.setItems(list);
                    } else {
                        adapter.addItems(list);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Unlike the comment list, an empty reply shows no notice here; it only ends
                    // paging.
                    hasMore = false;
                    dataList.removeFooterView(loadMoreFooterView);
                }
                loading = false;

            }

            @Override
            public void onFailure(String code, String error) {
                ToastUtil.showToast(getActivity(), error);
                LogUtils.logDebug("getData", error);
                reloadingLayout.setVisibility(View.VISIBLE);
                loading = false;
            }

            @Override
            public void onStart() {
                // Called as the request begins: both the pull spinner and the loading panel are
                // hidden.
                freshSwipe.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                super.onStart();
            }
        });
    }

    public void addLoadMoreFooter() {
        loadMoreFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_footer, dataList, false);
        dataList.addFooterView(loadMoreFooterView);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer ends its thread and drops any pending ticks.
        timeTask.cancel();
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The list is emptied at once rather than when the reply arrives. countdown is reset so
        // that the next automatic reload comes a full countdownStart seconds after this refresh.
        adapter.clear();
        adapter.notifyDataSetChanged();
        countdown = countdownStart;
        pageIndex = firstPage;
        // loadData adds the footer back only if the first page comes back full.
        dataList.removeFooterView(loadMoreFooterView);
        loadData();
    }

    @Override
    public void onClick(View v) {

        if (v == reloadingLayout) {
            reloadingLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // loading blocks scroll paging while the retry runs; the retry asks for the same
            // pageIndex that failed.
            loading = true;
            loadData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!loading && hasMore) {
            int lastVisibleItem = view.getLastVisiblePosition();
            // The footer row counts in getCount, so the list must be idle with its last visible
            // position at the last row, footer included.
            if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= view.getCount() - 1) {
                loading = true;
                pageIndex++;
                loadData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * TimerTask.run executes on the timer's own thread, so the work is posted to the UI thread,
     * where the adapter, the views and countdown are touched.
     */
    class TimeTask extends TimerTask {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Example: countdown starts at 30, and each tick checks it and then decrements
                    // it. The ticks at 0 through 29 seconds take it from 30 down to 0. The tick at
                    // 30 seconds finds 0, reloads the first page, resets the count to 30 and then
                    // decrements it to 29, so reloads come every 30 seconds.
                    if (countdown < 1) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        // Resetting pageIndex makes onSuccess replace the cleared list with the
                        // fresh first page.
                        pageIndex = firstPage;
                        loadData();
                        countdown = countdownStart;
                        timeTask = new TimeTask();
                        timer.schedule(timeTask, 0, 1000);
                        if (timeTask != null) {
                            timeTask.cancel();
                        }
                    }
                    countdown--;
                }
            });
        }
    }

}
