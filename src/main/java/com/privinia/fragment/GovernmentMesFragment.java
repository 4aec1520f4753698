/*
 * Shows a pull-to-refresh, paged list of government news, with a swipeable banner of focus images
 * added as a list header. onActivityCreated first renders any cached banners and first-page news,
 * then requests both from appAction, and successful first-page responses are written back to the
 * cache. The callbacks share paging state: pageIndex is advanced by onLoadMore and reset by
 * onRefresh, isLoadingMore tells the news callback which indicator to stop, and loadingFinished
 * blocks load-more. The banner pager's page callbacks map positions back to banners by taking them
 * modulo the image count, and update the title and dot indicators from that.
 */
package com.privinia.fragment;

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

import action.CallbackListener;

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

public class GovernmentMesFragment extends BaseFragment implements ViewPager.OnPageChangeListener ,
        SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,AbsListView.OnScrollListener,
        XListView.IXListViewListener{

	XListView dataList;
	private NewsListAdapter newsAdapter;
	
	LinearLayout reloadingLayout;
	
	 LinearLayout loadingLayout;

	boolean isLoadingMore;
	/**
	 * True while only cached data or a failed refresh is on screen; a successful news response
	 * clears it.
	 */
	boolean loadingFinished;
	/**
	 * Set only when the cache held at least one news item; a failed network load then keeps that
	 * list visible instead of showing the reload layout.
	 */
	boolean hasCachedData;
	
	
	private boolean hasMore = false;

	/**
	 * Compared with firstPage by the callbacks to choose between replacing and appending items,
	 * and to decide whether to write the cache.
	 */
	int pageIndex = firstPage; // 分页号
	boolean canLoadMore = true;

	private View bannerView;
	private MyViewPager bannerPager;
	private List<ImageView> bannerImages;
	private BannerAdapter bannerAdapter;
	private RelativeLayout adLayout;
	private LinearLayout pointsLayout;
	private List<NewsBo> bannerNews;
	private TextView bannerTitle;
	private TextView bannerSubtitle;

	/**
	 * Number of banners as received, kept apart because showBanners doubles a two-item list; it
	 * sets the dot count and the dot mapping in onPageScrolled.
	 */
	private int bannerCount;
	private List<View> pointViews;

	private boolean initialized = true;
	
	public GovernmentMesFragment() {
		bannerNews = new ArrayList<>();
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return super.inflateView(inflater, R.layout.fragment_government_mes,
				container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initViews();
		dataList.setListViewId("govermentListview");
		// Cached banners and news are shown before the network requests start, so the screen is
		// filled while loading; a null result means nothing was cached.
		List<NewsBo> bannerCache = CacheUtils.getList(context, "bannerCache", "live");
		if(bannerCache != null){
			showBanners(bannerCache);
		}
		
		List<NewsBo> cachedData = CacheUtils.getList(context, "dataCache", "live");
		if(cachedData != null){
			loadingLayout.setVisibility(View.INVISIBLE);
			showNewsList(cachedData);
			loadingFinished = true;
		}
		if(cachedData != null && cachedData.size() > 0){
			hasCachedData = true;
		}
		
		
		loadBannerData();
		loadNewsList();

	}

	private void initViews() {
		 newsAdapter = new NewsListAdapter(getActivity());
		 dataList.setAdapter(newsAdapter);
		 dataList.setOnScrollListener(this);
		 reloadingLayout.setOnClickListener(this);
	        
	        setUpNewsList();
	}

	private void setUpNewsList() {
	        dataList.setPullLoadEnable(true);
	        dataList.setPullRefreshEnable(true);
	        dataList.setXListViewListener(this);
	        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                // List positions include header views, so subtracting getHeaderViewsCount
	                // gives the index in newsItems. For example, with two headers, position 2
	                // opens newsItems[0].
	                UseUtil.openNewsContent(context, newsItems.get(position - dataList.getHeaderViewsCount()));
	            }
	        });
	}

	 @Override
		public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);

		}
	
	private void loadBannerData() {
		
		
		appAction.listGovernmentFocusImages(UseUtil.getDeviceId(context), Build.MODEL,
				new CallbackListener<List<NewsBo>>() {

					@Override
					public void onSuccess(List<NewsBo> list) {
						showBanners(list);
						// Only banner responses that arrive while pageIndex is still firstPage are
						// cached.
						if (list != null && pageIndex == firstPage) {
							CacheUtils.saveList(context, list, "bannerCache",
									"live");
						}
					}

					@Override
					public void onFailure(String errorNo, String strMsg) {
						if (!TextUtils.isEmpty(strMsg)) {
							ToastUtil.show(context, strMsg);
							LogUtils.logError("initBanner",strMsg);
						}
						// A failed banner load also ends the pull-to-refresh as failed.
						canLoadMore = false;
						dataList.stopRefresh(false);

					}

					@Override
					public void onStart() {
						loadingLayout.setVisibility(View.GONE);
					}

				});
	}
	
	private void showBanners(List<NewsBo> list){

		bannerCount = list.size();
		// With exactly two banners the list is appended to itself, giving four pages (A, B, A, B).
		// bannerCount still holds 2, so only two dots are built.
		if (list.size() == 2) {
			list.addAll(list);
		}
		bannerNews = list;
		bannerImages = new ArrayList<>();
		for (int i = 0; i < list.size(); i++ ) {
			String imageUrl = list.get(i).getImage();
			ImageView image = new ImageView(context);
			image.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			//图片加载
			if (imageUrl.startsWith("http")) {
				imageLoader.displayImage(imageUrl, image);
			}else {
				imageUrl = PropertiesUtil.getImageServerUrl() + imageUrl;
				imageLoader.displayImage(imageUrl, image);
			}
			// j copies i because the anonymous listener can only capture an effectively final
			// value; it indexes list, which for two banners is the doubled list.
			final int j = i;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewsBo news = list.get(j);
					UseUtil.openNewsContent(context, news);
				}
			});

			bannerImages.add(image);
		}
		// The banner header is inflated and added only while fewer than two headers exist.
		// Otherwise the existing title and subtitle views are updated and a new adapter is set on
		// the existing pager.
		if(dataList.getHeaderViewsCount() < 2){
			addBannerHeader();
		}else if(bannerNews != null && bannerNews.size() >0){
			if (!TextUtils.isEmpty(bannerNews.get(0).getTitle())) {
				bannerTitle.setText(bannerNews.get(0).getTitle());
			}
			if (!TextUtils.isEmpty(bannerNews.get(0).getSubTitle())) {
				bannerSubtitle.setVisibility(View.VISIBLE);
				bannerSubtitle.setText(bannerNews.get(0).getSubTitle());
			} else{
				bannerSubtitle.setVisibility(View.GONE);
			}
		}
		// Dots are built only for more than one page; buildPointIndicators needs pointsLayout,
		// which addBannerHeader creates.
		if (bannerNews.size() > 1) {
			buildPointIndicators();
		}
		bannerAdapter = new BannerAdapter(context, bannerImages,bannerNews);
		bannerPager.setAdapter(bannerAdapter);
	}
	/**
	 * 广告条添加到header
	 */
	private void addBannerHeader() {

		bannerView = View.inflate(context, R.layout.view_index_banner, null);

		bannerPager = (MyViewPager) bannerView.findViewById(R.id.pager_ads);
		adLayout = (RelativeLayout) bannerView.findViewById(R.id.layout_ad);
		pointsLayout = (LinearLayout) bannerView.findViewById(R.id.ll_points);
		// -1 is MATCH_PARENT for the width; the height is 180 dp converted to pixels.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, UseUtil.dpToPx(context, 180));
		bannerPager.setLayoutParams(lp);
		adLayout.setVisibility(View.GONE);

		bannerTitle = (TextView) bannerView.findViewById(R.id.text_title);
		bannerSubtitle = (TextView) bannerView.findViewById(R.id.text_type);
		bannerAdapter = new BannerAdapter(context, bannerImages,bannerNews);
		bannerAdapter.notifyDataSetChanged();
		bannerPager.setAdapter(bannerAdapter);
		dataList.addHeaderView(bannerView);
		if(bannerNews.size() > 0){
			bannerTitle.setText(bannerNews.get(0).getTitle());
			if (!TextUtils.isEmpty(bannerNews.get(0).getSubTitle())) {
				bannerSubtitle.setVisibility(View.VISIBLE);
				bannerSubtitle.setText(bannerNews.get(0).getSubTitle());
			} else{
				bannerSubtitle.setVisibility(View.GONE);
			}
		}

		bannerPager.addOnPageChangeListener(this);
		// Every event returns false, so touches still reach the pager's own handling.
		bannerPager.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				default:
					return false;
				}
			}

		});
		
		// Starts at a multiple of the image count, so the page callbacks map it to banner 0. For
		// example, 3 images give item 150, and 150 % 3 = 0.
		bannerPager.setCurrentItem(bannerImages.size() * 50 , false);
		
		
	}
	// 创建点选指示器
		private void buildPointIndicators() {
			
			pointViews = new ArrayList<View>();
			// Old dots are removed first so that a refresh does not append a second set.
			pointsLayout.removeAllViews();
			LogUtils.logInfo("bannerSize", bannerCount+"");
			for (int j = 0; j < bannerCount ; j++){
				View pointView = new View(context);
				// The first dot starts filled to match banner 0; onPageScrolled moves the fill
				// afterwards.
				if (j == 0) {
					pointView
							.setBackgroundResource(R.drawable.shape_circle_solid);
				} else {
					pointView
							.setBackgroundResource(R.drawable.shape_circle_stroke);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UseUtil.dpToPx(context, 6),
						UseUtil.dpToPx(context, 6));
				if (j != 0) {
					lp.leftMargin = UseUtil.dpToPx(context, 5);
				}
				pointView.setLayoutParams(lp);
				pointViews.add(pointView);
				pointsLayout.addView(pointView);
			}
			
		}
		
		List<NewsBo> newsItems = new ArrayList<NewsBo>();
		int scrollOffset = 0;
		
		private void loadNewsList(){
			appAction.listGovernmentNews(pageSize, pageIndex, UseUtil.getDeviceId(context),Build.MODEL,
					new CallbackListener<List<NewsBo>>() {

						@Override
						public void onSuccess(List<NewsBo> list) {
							if(pageIndex == firstPage){
								scrollOffset = 0;
							}
							showNewsList(list);
							// Cleared after a successful response so that onLoadMore works from
							// then on.
							loadingFinished = false;
							if (list != null && pageIndex == firstPage) {
								CacheUtils
										.saveList(context, list, "dataCache",
												"live");
							}
							// After a refresh the pull header is stopped as successful; a
							// load-more footer is already stopped by showNewsList.
							if(!isLoadingMore){
								dataList.stopRefresh(true);
							}
							isLoadingMore = false;
						}

						@Override
						public void onFailure(String errorNo, String strMsg) {
							// The reload layout appears only when no cached items are shown behind
							// it.
							if (!hasCachedData) {
								reloadingLayout.setVisibility(View.VISIBLE);
							}
							if (!isLoadingMore) {
								dataList.stopRefresh(false);
								loadingFinished = true;
							} else {
								// The next load-more asks for the same page again.
								--pageIndex;
								dataList.stopLoadMore();
							}
							isLoadingMore = false;
						}

						@Override
						public void onStart() {
							super.onStart();
							loadingLayout.setVisibility(View.GONE);
							canLoadMore = false;
						}

					});
		}
		
		private void showNewsList(List<NewsBo> list){
			// The first page replaces the adapter items and makes newsItems the received list
			// itself. Later pages append to both, keeping newsItems aligned with adapter positions
			// for the click handler.
			if(pageIndex == firstPage){
				newsAdapter.setItems(list);
				newsItems = list;
			}else {
				newsAdapter.addItems(list);
				newsItems.addAll(list);
			}
			newsAdapter.notifyDataSetChanged();
			 dataList.stopLoadMore();

	            // A full page enables pull-to-load and a short one disables it. For example, if
	            // pageSize were 10, a page of 7 items stops paging until a later full first page
	            // re-enables it.
	            if(list.size() >= pageSize){
	                hasMore = true;
	                dataList.setPullLoadEnable(true);
	            }else{
	                hasMore = false;
	                dataList.setPullLoadEnable(false);
	            }
	   
		}
		
		@Override
		public void onClick(View v) {
			// Retry shows the loading layout, hides the reload layout and requests banners and
			// news again at the current pageIndex.
			if(v == reloadingLayout){
				loadingLayout.setVisibility(View.VISIBLE);
				reloadingLayout.setVisibility(View.GONE);
				canLoadMore = true;
				loadBannerData();
				loadNewsList();
			}
		}



		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!canLoadMore && hasMore
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			}
		}



		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}



		@Override
		public void onRefresh() {

			scrollOffset = 0;
			// Refresh restarts at the first page, so the callbacks replace the list and rewrite
			// both caches.
			pageIndex = firstPage;
			loadBannerData();
			loadNewsList();
		}
		
		@Override
		public void onResume() {
			newsAdapter.notifyDataSetChanged();
			super.onResume();
		}
		
		@Override
		public void onLoadMore() {
			// Ignored while loadingFinished is set, i.e. while cached data shows before the first
			// network result, or after a failed refresh; the page number advances before the request.
			if(!loadingFinished){
				isLoadingMore = true;
				++pageIndex;
				loadNewsList();
			}
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

			if (bannerImages.size()>0) {

				// Positions are reduced modulo the page count. With two banners doubled to four
				// pages, pos 2 and 3 become dots 0 and 1.
				final int pos = position % bannerImages.size();
				int topPos = pos;
				if (bannerCount == 2 && pos > 1) {
					topPos = pos % 2;
				}

				if (pointViews != null) {
					for (int i = 0; i < pointViews.size(); i++) {
						if (i == topPos) {
							pointViews.get(i).setBackgroundResource(
									R.drawable.shape_circle_solid);
						} else {
							pointViews.get(i).setBackgroundResource(
									R.drawable.shape_circle_stroke);
						}
					}
				}
			}
		}


		@Override
		public void onPageSelected(int position) {
			// Uses the same modulo as onPageScrolled; for doubled banners, bannerNews holds four
			// items, so pos indexes it directly.
			int pos = position % bannerImages.size();
			bannerTitle.setText(bannerNews.get(pos).getTitle());
			if (!TextUtils.isEmpty(bannerNews.get(pos).getSubTitle())) {
				bannerSubtitle.setVisibility(View.VISIBLE);
				bannerSubtitle.setText(bannerNews.get(pos).getSubTitle());
			} else {
				bannerSubtitle.setVisibility(View.GONE);
			}
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

}
