/*
 * Shows one region's news feed: a list with a swipeable banner header above paged news rows. On
 * first view it shows cached banners and news for the region, then loadData fetches banners and,
 * only when that succeeds, loadNewsPage fetches the current page. Page number, the failure flag
 * and the caching of first-page results tie the pull-to-refresh, load-more and retry paths
 * together: refresh resets to the first page, while load-more either advances the page or reloads
 * the same one after a failure or a cache display. Banner pager positions are reduced modulo the
 * image count to pick titles and indicator dots.
 */
package com.privinia.fragment;

import action.CallbackListener;
import action.impl.AppActionImpl;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privinia.adapter.BannerAdapter;
import com.privinia.adapter.NewsListAdapter;
import com.privinia.utils.CacheUtils;
import com.privinia.utils.LogUtils;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.privinia.view.MyViewPager;
import com.privinia.view.XListView;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

import model.NewsBo;

public class RegionNewsListFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener,
        XListView.IXListViewListener{
    /**
     * Filled by RegionNewsListFragment$$ViewInjector.inject, which assigns these four directly
     * from the same package, so they cannot be private.
     */
    XListView dataList;
    LinearLayout reloadingLayout;
    LinearLayout loadingLayout;
    TextView tvReloading;

    private View rootView;
    private BannerAdapter bannerAdapter;
    private MyViewPager bannerPager;
    private RelativeLayout bannerLayout;
    private LinearLayout pointsLayout;
    private TextView bannerTitle;
    private TextView bannerSubTitle;
    private View bannerView;
    /**
     * One ImageView per entry of banners, in the same order, so a pager position modulo its size
     * indexes both lists.
     */
    private List<ImageView> bannerImages;

    private boolean hasMore=false;
    boolean loadingMore;
    boolean firstLoad = true;
    /**
     * Set after a failed news request and also after cached news is shown; while set, onLoadMore
     * reloads through loadData instead of advancing page.
     */
    boolean dataLoadFailed;
    /**
     * Only results for firstPage replace the list and are written to the cache; later pages are
     * appended.
     */
    int page=firstPage;
    boolean canLoadMore =true;
    private boolean autoLoad=true;
    String regionId;

    /**
     * Banner count before two banners are doubled, so the indicator shows one dot per real banner.
     */
    private int bannerCount;
    private List<View> pointViews; // 小圆点集合
    private int offset =0;

    List<NewsBo> newsList =new ArrayList<>();
    private List<NewsBo> banners =new ArrayList<>();
    private NewsListAdapter newsAdapter;
    /**
     * True only when the cache held at least one news item; it keeps the retry layout hidden when
     * a request fails.
     */
    boolean hasCachedData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        appAction = AppActionImpl.getInstance(getActivity(),PropertiesUtil.getApiServerUrl());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; binding and the cache load happen only
        // the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
            bindViews(rootView);
            if (getUserVisibleHint())loadCache();

        } else {
            // A reused view may still be attached to its previous container, and Android refuses
            // to add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Covers the fragment becoming visible after its view was created; firstLoad stays true
        // until the first news page succeeds, so this can repeat until then.
        if (firstLoad&&isVisibleToUser&&isResumed())loadCache();
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindViews(View view) {
        // Injection must come before initListView, which wires listeners onto the injected views;
        // the arguments must carry an "id" string, since loadData calls equals on it.
        ButterKnife.inject(this, view);
        regionId=getArguments().getString("id");
        initListView();
    }

    private void loadCache(){
        // Cached banners and news are shown immediately, then loadData always runs to replace them
        // with fresh results.
        List<NewsBo> cachedNews = CacheUtils.getList(context, "bannerCache", regionId);
        if(cachedNews!=null)
            showBanners(cachedNews);

        cachedNews=CacheUtils.getList(context,"dataCache",regionId);
        if(cachedNews!=null){
            loadingLayout.setVisibility(View.GONE);
            showNews(cachedNews);
            // Marks the cached page as stale so that a pull-up refetches it through loadData
            // rather than asking for the next page.
            dataLoadFailed=true;
        }
        if(cachedNews!=null&&cachedNews.size()>0)
            hasCachedData=true;

        loadData();
    }

    private void initListView() {
        newsAdapter = new NewsListAdapter(getActivity());
        dataList.setAdapter(newsAdapter);
        dataList.setOnScrollListener(this);
        reloadingLayout.setOnClickListener(this);
        dataList.setPullRefreshEnable(true);
        dataList.setPullLoadEnable(true);
        dataList.setXListViewListener(this);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Header rows come before the news rows in list positions; with two headers,
                // position 2 maps to newsList index 0.
                UseUtil.openNewsContent(context,newsList.get(position - dataList.getHeaderViewsCount()));
            }
        });
    }

    private void loadData(){
        // The id "sb" never reaches the network: it shows the location-failure text, which onClick
        // also checks to refuse a retry.
        if(regionId.equals("sb")){
            reloadingLayout.setVisibility(View.VISIBLE);
            tvReloading.setText("定位失败,请检查网络");
            return;
        }
        // Banners are requested first; only their success triggers loadNewsPage, so a banner
        // failure leaves the news unrequested.
        appAction.listRegionFocusImages(regionId, UseUtil.getDeviceId(context),Build.MODEL, new CallbackListener<List<NewsBo>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(List<NewsBo> result) {
                showBanners(result);
                // Only first-page banner results are cached, so a load-more retry through loadData
                // on a later page leaves the cache alone.
                if(result!=null&&page==firstPage){
                    CacheUtils.saveList(context,result,"bannerCache",regionId);
                }
                loadNewsPage();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if(!hasCachedData)
                    reloadingLayout.setVisibility(View.VISIBLE);
                ToastUtil.show(getActivity(),msg);
                loadingLayout.setVisibility(View.GONE);
                canLoadMore =false;
                dataList.stopRefresh(false);
            }
        });
    }


    private void showBanners(List<NewsBo> bannerResult){
        // bannerCount is taken before any doubling; two banners give bannerCount 2 but four
        // images.
        bannerCount = bannerResult.size();
        // Two banners are doubled to four, so the pager gets four image views. A copy is extended,
        // so the caller's list, which loadData caches, keeps its two entries.
        if(bannerResult.size()==2){
            bannerResult = new ArrayList<>(bannerResult);
            bannerResult.addAll(bannerResult);
        }
        this.banners =bannerResult;
        final List<NewsBo> bannerList =bannerResult;
        // Any exception while building images or the header ends the method without notice,
        // leaving the pager with whatever adapter it had.
        try{
            bannerImages = new ArrayList<>();
            String img="";
            for(int i = 0;i< bannerList.size();i++){
                img= bannerList.get(i).getImage();
                ImageView image=new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(lp);

                // Absolute URLs are loaded as given; anything else is treated as a path on the
                // image server.
                if(img.startsWith("http")){
                    imageLoader.displayImage(img, image);
                }else{
                    imageLoader.displayImage(PropertiesUtil.getImageServerUrl()+img, image);
                }

                // The click handler captures the final list and its index, so each image,
                // duplicates included, opens its own news item.
                final int finalI=i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsBo n=bannerList.get(finalI);
                        UseUtil.openNewsContent(context,n);
                    }
                });
                bannerImages.add(image);
            }
            // A header count below two is treated as meaning the banner header is not attached
            // yet. Later calls only refresh the title texts, when there is a banner to name.
            if(dataList.getHeaderViewsCount()<2)
                addBannerHeader();
            else if(banners!=null&& banners.size()>0) {
                bannerTitle.setText(banners.get(0).getTitle());
                if(!TextUtils.isEmpty(banners.get(0).getSubTitle())){
                    bannerSubTitle.setVisibility(View.VISIBLE);
                    bannerSubTitle.setText(banners.get(0).getSubTitle());
                }else{
                    bannerSubTitle.setVisibility(View.GONE);
                }
            }
            // updateIndicators relies on pointsLayout, which addBannerHeader creates, so the
            // header must be attached before this call.
            updateIndicators();
            // A fresh adapter is set on every call so the pager shows the newly built image list.
            bannerAdapter=new BannerAdapter(context,bannerImages,banners);
            bannerPager.setAdapter(bannerAdapter);

        }catch (Exception e){

        }
    }


    /**
     * Requests page number page; onStart shows the loading layout, hides the retry layout and
     * clears canLoadMore.
     */
    public void loadNewsPage(){
        appAction.listRegionNews(regionId,pageSize, page,UseUtil.getDeviceId(context),Build.MODEL,new CallbackListener<List<NewsBo>>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingLayout.setVisibility(View.VISIBLE);
                reloadingLayout.setVisibility(View.GONE);
                canLoadMore =false;
            }

            @Override
            public void onSuccess(List<NewsBo> result) {
                showNews(result);
                dataLoadFailed=false;
                // Only the first page is cached, and that is what loadCache later shows.
                if(result!=null&&page==firstPage){
                    CacheUtils.saveList(context,result,"dataCache",regionId);
                }
                if(!loadingMore)dataList.stopRefresh(true);
                // Clearing firstLoad stops setUserVisibleHint from loading the cache again.
                firstLoad=false;

            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if(!hasCachedData)
                    reloadingLayout.setVisibility(View.VISIBLE);
                // Flagging the failure makes the next pull-up retry through loadData instead of
                // moving on a page.
                dataLoadFailed=true;
                if(!loadingMore)dataList.stopRefresh(false);
                dataList.stopLoadMore();
                // When loadingMore is set, the page number is stepped back so the retry asks for
                // the same page.
                if(loadingMore)page--;
            }

        });
    }



    private void showNews(List<NewsBo> newsResult){
        final List<NewsBo> newsList = newsResult;
        // The first page replaces both the adapter rows and newsList, keeping the given list
        // itself; later pages append to both, which must stay in step because item clicks index
        // newsList.
        if(page==firstPage){
            newsAdapter.setItems(newsList);
            this.newsList = newsList;
        }else {
            newsAdapter.addItems(newsList);
            this.newsList.addAll(newsList);
        }
        newsAdapter.notifyDataSetChanged();
        dataList.stopLoadMore();
        // A full page suggests more may follow; with a page size of 10, a 10-item result keeps
        // pull-up loading on and a 7-item result turns it off.
        if(newsList.size()>=pageSize) {
            hasMore=true;
            dataList.setPullLoadEnable(true);
        }
        else {
            hasMore=false;
            dataList.setPullLoadEnable(false);
        }
        loadingLayout.setVisibility(View.GONE);
    }


    private void addBannerHeader() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; addHeaderView below attaches it to the list.
        bannerView = mLayoutInflater.inflate(R.layout.view_index_banner, null);
        bannerPager=(MyViewPager)bannerView.findViewById(R.id.pager_ads);
        bannerLayout = (RelativeLayout)bannerView.findViewById(R.id.layout_ad);
        pointsLayout=(LinearLayout) bannerView.findViewById(R.id.ll_points);

        // The pager is fixed at 180dp high and the ad layout starts hidden.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, UseUtil.dpToPx(context, (float) 180));
        bannerPager.setLayoutParams(rl);
        bannerLayout.setVisibility(View.GONE);
        bannerTitle=(TextView)bannerView.findViewById(R.id.text_title);
        bannerSubTitle=(TextView)bannerView.findViewById(R.id.text_type);

        // Builds the adapter from the bannerImages and banners that showBanners has just filled.
        bannerAdapter=new BannerAdapter(context,bannerImages,banners);
        bannerAdapter.notifyDataSetChanged();
        bannerPager.setAdapter(bannerAdapter);
        if(banners!=null&& banners.size()>=0) {
            bannerTitle.setText(banners.get(0).getTitle());
            if(!TextUtils.isEmpty(banners.get(0).getSubTitle())){
                bannerSubTitle.setVisibility(View.VISIBLE);
                bannerSubTitle.setText(banners.get(0).getSubTitle());
            }else{
                bannerSubTitle.setVisibility(View.GONE);
            }
        }

        dataList.addHeaderView(bannerView);
        // This fragment receives page changes to move the indicator dot and update the title.
        bannerPager.addOnPageChangeListener(this);
        // The touch listener returns false for every action, so the pager still handles all
        // touches itself.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        dataList.setOnScrollListener(this);
        // Starts at a multiple of the image count so position modulo size is 0; with four images
        // the pager starts at item 200, which shows the first banner.
        bannerPager.setCurrentItem(bannerImages.size() * 50, false);
    }

    @Override
    public void onClick(View v) {
        // Only the reload layout retries, and not while it shows the location-failure text, since
        // loadData would just show that text again.
        if (v==reloadingLayout &&!tvReloading.getText().equals("定位失败,请检查网络")) {
            loadingLayout.setVisibility(View.VISIBLE);
            reloadingLayout.setVisibility(View.GONE);
            canLoadMore =true;
            // page is left as it is, so the retry fetches the current page number.
            loadData();
        }
    }



    private void updateIndicators() {
        // Dots are rebuilt from scratch on each call, after removing the old ones, so repeated
        // banner loads do not stack extra dots.
        pointViews = new ArrayList<View>();
        pointsLayout.removeAllViews();
        LogUtils.logInfo("bannerSize", bannerCount + "");

        for (int i = 0; i < bannerCount; i++) {
            // 循环加入点点
            View dotView = new View(context);
            if (i == 0)
                dotView.setBackgroundResource(R.drawable.shape_circle_solid);
            else
                dotView.setBackgroundResource(R.drawable.shape_circle_stroke);

            // Each dot is 6dp square, and every dot after the first gets a 5dp left gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UseUtil.dpToPx(context, 6), UseUtil.dpToPx(context, 6));
            if (i != 0)
                params.leftMargin = UseUtil.dpToPx(context, 5.0f);
            dotView.setLayoutParams(params);
            pointViews.add(dotView);
            pointsLayout.addView(dotView);
        }

    }

    @Override
    public void onRefresh() {
        offset =0;
        // Going back to firstPage makes showNews replace the list and lets both caches be
        // refreshed.
        page =firstPage;
        loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView body, int scrollState) {
        if (!canLoadMore &&hasMore&&scrollState==SCROLL_STATE_IDLE&&body.getLastVisiblePosition()>=body.getCount()-1){
        }
    }

    @Override
    public void onLoadMore() {
        // After a failure, or while cached news is on screen, the same page is refetched along
        // with the banners; otherwise the next page is requested. After a cache display, the first
        // pull-up fetches firstPage again, not firstPage + 1.
        if(dataLoadFailed){
            dataLoadFailed=false;
            loadData();
        }else{
            page=page+1;
            loadNewsPage();
        }
    }

    @Override
    public void onResume() {
        newsAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator index follows the pager position modulo the image count; when two banners
        // were doubled to four, indexes 2 and 3 fold back to 0 and 1 to match the two dots, so
        // position 203 gives 3, then 1.
        int index = position % bannerImages.size();
        // 设置图片滚动指示器背景
        if(bannerCount==2&&index>1)
            index=index%2;
        for (int i = 0; i < pointViews.size(); i++) {
            if (i == index) {

                pointViews.get(i).setBackgroundResource(R.drawable.shape_circle_solid);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.shape_circle_stroke);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // banners holds the same doubled list as bannerImages, so the modulo index picks a title
        // directly without folding; position 202 with four images gives entry 2, a copy of the
        // first banner.
        int index = position % bannerImages.size();
        bannerTitle.setText(banners.get(index).getTitle());
        if(!TextUtils.isEmpty(banners.get(index).getSubTitle())){
            bannerSubTitle.setVisibility(View.VISIBLE);
            bannerSubTitle.setText(banners.get(index).getSubTitle());
        }else{
            bannerSubTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void backToTop(){
        dataList.smoothScrollToPosition(0);
        dataList.startRefresh();
    }
}
