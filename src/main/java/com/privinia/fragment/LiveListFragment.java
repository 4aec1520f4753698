/*
 * Shows a pull-to-refresh, pageable list of live items for one channel and opens a video screen
 * for a tapped row. onActivityCreated reads the channel id, wires the list and sends the first
 * request. Refresh, load-more and the reload panel all call loadLiveList, and LiveListCallback
 * feeds each answer back. page chooses what is requested and whether results replace or extend
 * liveBoList. loadingMore lets a failed load-more undo its page step.
 */
package com.privinia.fragment;

import action.CallbackListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.privinia.activity.LiveVideoActivity;
import com.privinia.adapter.LiveListAdapter;
import com.privinia.utils.ToastUtil;
import com.privinia.view.XListView;
import com.gznsnews.privinia.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import model.LiveBo;

public class LiveListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    LinearLayout loadingLayout;
    LinearLayout reloadingLayout;
    XListView liveList;
    private String channelId;
    /**
     * True only while a load-more request is pending.
     */
    boolean loadingMore;
    int page = firstPage;
    List<LiveBo> liveBoList = new ArrayList<>();
    private LiveListAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, R.layout.fragment_live, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Must be a decimal integer string, since loadLiveList parses it with Integer.parseInt.
        channelId = args.getString("channelId");
        liveList.setListViewId("liveListView");
        // initView runs first because the callback's showLiveList uses the adapter it creates.
        initView();
        loadLiveList();

    }
    private void initView() {
        reloadingLayout.setOnClickListener(this);
        liveList.setOnItemClickListener(this);
        liveList.setPullRefreshEnable(true);
        liveList.setPullLoadEnable(true);
        liveList.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
        liveList.setXListViewListener(this);
        adapter = new LiveListAdapter(context);
        liveList.setAdapter(adapter);
    }
    private void loadLiveList() {
        appAction.listLives(Integer.parseInt(channelId), pageSize, page, new LiveListCallback(this));
    }

    /**
     * The parameter shadows the field, so only the new page decides whether more can load. With
     * pageSize 10, a page of 10 keeps pull-load on and a page of 7 turns it off.
     */
    void showLiveList(List<LiveBo> liveBoList) {
        reloadingLayout.setVisibility(View.GONE);
        // A first-page result replaces earlier items; any other page is appended.
        if (page == firstPage) {
            this.liveBoList.clear();

        }
        this.liveBoList.addAll(liveBoList);
        adapter.setItems(this.liveBoList);
        if(liveBoList.size()>=pageSize){
            liveList.setPullLoadEnable(true);
        }else{
            liveList.setPullLoadEnable(false);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_reloading:
                loadingLayout.setVisibility(View.VISIBLE);
                loadLiveList();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(context, LiveVideoActivity.class);
        // position runs one ahead of liveBoList, so the row at position 1 shows element 0.
        intent.putExtra("liveBo",liveBoList.get(position-1));
        startActivity(intent);
    }

    public void scrollToTop() {
        liveList.startRefresh();
    }

    @Override
    public void onRefresh() {
        // Back to the first page, so showLiveList clears the old items when the answer arrives.
        page=firstPage;
        loadLiveList();
    }

    @Override
    public void onLoadMore() {
        // Flag first, then step page, so a failed request can undo the step.
        loadingMore=true;
        page++;
        loadLiveList();
    }

    /**
     * Callback for one listLives request. It updates the fragment's views and its paging state.
     */
    static class LiveListCallback extends CallbackListener<List<LiveBo>>{
        final LiveListFragment fragment;

        LiveListCallback(LiveListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(List<LiveBo> liveBoList) {
            fragment.loadingMore = false;
            fragment.showLiveList(liveBoList);
            fragment.liveList.stopRefresh(true);
        }

        @Override
        public void onFailure(String errorNo, String strMsg) {
            if (fragment.loadingMore) {
                // Undoes onLoadMore's step: page 3 falls back to 2, so the next pull asks for page
                // 3 again.
                fragment.page--;
            }
            fragment.loadingMore = false;
            fragment.liveList.stopRefresh(false);
            ToastUtil.showToast(fragment.context, strMsg);
            // The reload panel appears only when no item is shown; otherwise the toast alone
            // reports the error.
            if (fragment.liveBoList.size()==0){
                fragment.reloadingLayout.setVisibility(View.VISIBLE);
            }

        }
        @Override
        public void onStart() {
            super.onStart();
            // Request start hides the loading panel, which is shown at first or after a reload
            // tap, and ends the list's load-more state.
            fragment.loadingLayout.setVisibility(View.GONE);
            fragment.liveList.stopLoadMore();
        }

    }
}
