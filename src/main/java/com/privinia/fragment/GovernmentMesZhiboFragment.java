/*
 * Shows a paged list of live items from appAction.listGovernmentZhiboByPage and opens
 * GovernmentWebViewLiveActivity when a row is tapped. onActivityCreated builds the list and
 * requests the first page. Pull-to-refresh goes back to the first page, an idle scroll at the
 * bottom asks for the next page, and a failure shows a reload panel whose tap repeats the request.
 * These paths share pageIndex, hasMore and loading: loadData's callbacks set hasMore and clear
 * loading, and onScrollStateChanged reads both before paging.
 */
package com.privinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import action.CallbackListener;

import com.privinia.activity.GovernmentWebViewLiveActivity;
import com.privinia.adapter.GovernmentMesZhiboAdapter;
import com.privinia.utils.LogUtils;
import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;

import java.util.List;

import model.GovernmentZhiboBo;

public class GovernmentMesZhiboFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {

    ListView dataList;
    SwipeRefreshLayout freshSwipe;
    LinearLayout loadingLayout;
    LinearLayout reloadingLayout;
    GovernmentMesZhiboAdapter adapter;

    /**
     * Page requested by the next loadData call; onSuccess compares it with firstPage to choose
     * between replacing and appending the adapter's items.
     */
    int pageIndex = firstPage;
    /**
     * Starts true so scrolling cannot fetch a page before the first request ends. Each request's
     * end clears it, and the reload tap and a scroll load set it again.
     */
    private boolean loading = true;
    /**
     * True only after the latest page came back with exactly pageSize items, which is the only
     * sign here that another page may exist.
     */
    boolean hasMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, R.layout.fragment_government_mes_zhibo, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first, because loadData's callbacks use the adapter it creates.
        initView();
        loadData();
    }

    private void initView() {
        adapter = new GovernmentMesZhiboAdapter(getActivity());
        addLoadMoreFooter(dataList);
        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The load-more footer row is no item.
                if (position >= adapter.getCount()) {
                    return;
                }
                GovernmentZhiboBo model = (GovernmentZhiboBo) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), GovernmentWebViewLiveActivity.class);
                intent.putExtra("liveId", model.getId());
                intent.putExtra("title", model.getTitle());
                intent.putExtra("imageUrl", model.getImage());
                intent.putExtra("brief", model.getBrief());
                getActivity().startActivity(intent);
            }
        });
        reloadingLayout.setOnClickListener(GovernmentMesZhiboFragment.this);
        dataList.setOnScrollListener(GovernmentMesZhiboFragment.this);
        // The footer stays off the list until onSuccess receives a full page.
        dataList.removeFooterView(footerView);
        freshSwipe.setOnRefreshListener(GovernmentMesZhiboFragment.this);
        // The spinner keeps running until the first request's onStart turns it off.
        freshSwipe.setRefreshing(true);
    }

    private void loadData() {
        appAction.listGovernmentZhiboByPage(pageIndex, pageSize, new CallbackListener<List<GovernmentZhiboBo>>() {
            @Override
            public void onSuccess(List<GovernmentZhiboBo> list) {
                // With a page size of 10, a reply of 10 items sets hasMore and shows the footer,
                // while a reply of 7 marks the last page and removes the footer.
                if (list.size() == pageSize) {
                    hasMore = true;
                    // Checking the footer count keeps a second full page from adding the same
                    // footer twice.
                    if (dataList.getFooterViewsCount() == 0) {
                        dataList.addFooterView(footerView);
                    }
                } else {
                    dataList.removeFooterView(footerView);
                    hasMore = false;
                }
                // Replacing the items on the first page keeps a refresh from stacking new items
                // under the old ones.
                if (pageIndex == firstPage) {
                    adapter.setItems(list);
                } else {
                    adapter.addItems(list);
                }

                reloadingLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void onFailure(String code, String error) {
                ToastUtil.showToast(getActivity(), error);
                LogUtils.logDebug("getData", error);
                reloadingLayout.setVisibility(View.VISIBLE);
                // The loading flag is cleared when the request ends, so scroll paging is allowed
                // again from that point.
                loading = false;
            }

            @Override
            public void onStart() {
                loadingLayout.setVisibility(View.GONE);
                freshSwipe.setRefreshing(false);
                super.onStart();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == reloadingLayout) {
            reloadingLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // Marking loading blocks scroll paging while the retry runs; the retry asks for the
            // current pageIndex, so a failed later page is requested again.
            loading = true;
            loadData();
        }

    }

    @Override
    public void onRefresh() {
        // Emptying the adapter and resetting pageIndex makes the reply's onSuccess replace the
        // items instead of appending them.
        pageIndex = firstPage;
        adapter.clear();
        loadData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!loading && hasMore) {
            int lastVisibleItem = view.getLastVisiblePosition();
            // getCount includes the footer row, so with 20 items plus the footer the count is 21
            // and the last visible position must reach 20, which is the footer itself.
            if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= view.getCount() - 1) {
                // Setting loading before the request keeps later idle events from asking for the
                // same page again before this request ends.
                loading = true;
                pageIndex++;
                loadData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
