package com.privinia.fragment;

import action.CallbackListener;

import android.view.View;

import com.privinia.utils.ToastUtil;

import java.util.List;

import model.LiveBo;

/**
 * Callback for one listLives request. It updates the fragment's views and its paging state.
 */
class LiveListFragment$1 extends CallbackListener<List<LiveBo>>{
    final LiveListFragment fragment;

    LiveListFragment$1(LiveListFragment fragment) {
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
        // Undoes the page++ from onLoadMore so the next attempt asks for the same page.
        if (fragment.loadingMore) {
            fragment.page--;
        }
        fragment.loadingMore = false;
        fragment.liveList.stopRefresh(false);
        ToastUtil.showToast(fragment.context, strMsg);
        // The reload view appears only when nothing has loaded yet. Items already shown stay
        // visible after a failed request.
        if (fragment.liveBoList.size()==0){
            fragment.reloadingLayout.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.liveList.stopLoadMore();
    }

}
