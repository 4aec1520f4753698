/*
 * Shows one channel's news as a pull-to-refresh list whose header holds an auto-looping image
 * banner, plus a scrolling notice list and an ad line for channel "4". loadLocalData first fills
 * the notices, list and banner from cached JSON, then calls requestBanner; its success callback
 * caches first-page banners, loads notices and ad text on channel "4", and chains into
 * loadNewsPage, whose results go through showNews to replace (first page) or extend (later pages)
 * newsList and the adapter. The page, loadingMore and hasCache fields tie the request callbacks to
 * the refresh and load-more gestures. When voiceEnabled is set, taps hand items to MainActivity's
 * player instead of opening content, and playNext and playPrevious walk the banners and then the
 * list rows. A background thread advances the banner every 3.5 s until onDestroyView clears
 * bannerRunning.
 */
package com.privinia.fragment;

import action.CallbackListener;
import action.impl.AppActionImpl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.privinia.activity.MainActivity;
import com.privinia.activity.NewsContentActivity;
import com.privinia.activity.NoticeActivity;
import com.privinia.activity.PicsContentActivity;
import com.privinia.activity.SZBWebViewActivity;
import com.privinia.activity.SpecialContentActivity;
import com.privinia.adapter.BannerAdapter;
import com.privinia.adapter.NewsListAdapter;
import com.privinia.adapter.NoticeListAdapter;
import com.privinia.utils.CacheUtils;
import com.privinia.utils.LogUtils;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.privinia.view.MyViewPager;
import com.privinia.view.NoticeListView;
import com.privinia.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gznsnews.privinia.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import model.NewsBo;
import model.NoticeBo;

/**
 * One object listens to the banner pager's page changes, the XListView's refresh and load-more
 * callbacks, clicks on the reload layout, notice text and ad line, and, once setupNoticeList has
 * run, the list's scroll events.
 */
public class NewsListFragment extends BaseFragment implements OnPageChangeListener, OnRefreshListener, OnClickListener,
        OnScrollListener, XListView.IXListViewListener {
    /**
     * Filled from the "ChannelId" argument and passed through Integer.parseInt for every request,
     * so it must hold a numeric string. "1" marks the main channel, and "4" keeps the layout's
     * banner height and ad layout and enables notices and ad text.
     */
    String channelId = "";
    private TextView noticeText;
    NoticeListView noticeList;
    public RelativeLayout addesLayout;
    TextView adText;
    @InjectView(R.id.list_data)
    XListView dataList;
    MyViewPager bannerPager;
    @InjectView(R.id.layout_reloading)
    LinearLayout reloadingLayout;
    @InjectView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @InjectView(R.id.text_tip)
    TextView mTopTip;
    Boolean cacheLoaded;
    /**
     * Becomes true once this channel has cached news. The failure callbacks show the reload layout
     * only while it is false, so a user with a cache keeps seeing the old list.
     */
    boolean hasCache;
    private RelativeLayout bannerLayout;
    private RelativeLayout adLayout;
    private LinearLayout pointsLayout;
    private TextView titleText;
    private TextView typeText;
    /**
     * Index into newsList of the row last handed to the player by openNews in voice mode. playNext
     * and playPrevious step from it.
     */
    private int currentIndex;
    /**
     * Set by showNews when a page came back full.
     */
    private boolean hasMore = false;
    private Thread bannerThread;
    /**
     * Loop flag for the banner auto-advance thread. It is set to true by that thread and cleared
     * by onDestroyView.
     */
    boolean bannerRunning;
    /**
     * Starts at firstPage. While it equals firstPage, results replace the list and are cached;
     * higher pages are appended.
     */
    int page = firstPage;
    /**
     * Set when a banner tap started playback, with bannerIndex holding that banner's position in
     * bannerNews, which may include doubled copies.
     */
    boolean fromBanner;
    int bannerIndex;
    MainActivity mainActivity;
    private List<View> pointViews;
    /**
     * The banner count as received, before two banners are doubled to four. It sets the number of
     * dots and the bound on banner playback in playNext.
     */
    private int bannerCount;
    private boolean isMainChannel;
    /**
     * When true, taps feed MainActivity's player instead of opening content. It starts from
     * mainActivity.playerShowing and is changed by setVoiceState.
     */
    boolean voiceEnabled;
    /**
     * Set by playPrevious when stepping back onto an ad or type-2 row, so that openNews keeps
     * moving backward past it instead of forward. openNews clears it after use.
     */
    private boolean skipAdv;
    private String channelName;

    private SharedPreferences noticePrefs;

    /**
     * True from onLoadMore until that page's callback runs. It makes the callbacks stop load-more
     * instead of refresh, and on failure it rolls page back.
     */
    boolean loadingMore;
    NewsListAdapter newsListAdapter;
    private BannerAdapter mBannerAdapter;
    private int maxPage;
    private int pageStep = 1;

    /**
     * Kept across view re-creation, so the list, adapters and header survive when the fragment's
     * view is destroyed and rebuilt.
     */
    private View rootView;
    private List<ImageView> bannerViews;

    private boolean isDayoo;

    /**
     * Header layout holding the banner pager, dots, title, notice list and ad line.
     * setupNoticeList adds it to the list, and the header-count guards keep it from being added
     * twice.
     */
    private View bannerView;

    /**
     * First notice returned by loadAdText. Its value is the page the ad line opens. It stays null
     * until that request succeeds.
     */
    NoticeBo notice;
    private String noticeUrl;

    /**
     * Cleared when a news request starts or the banner request fails, and set again by a click on
     * the reload layout.
     */
    boolean loadEnabled = true;
    /**
     * Stays true until a news page loads successfully. Until then, becoming visible while resumed
     * reruns loadLocalData.
     */
    boolean firstLoad = true;

    /**
     * Inflates and wires the view only on the first call and loads data right away only if the
     * fragment is already visible. Otherwise setUserVisibleHint triggers the load later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_list, container, false);

            initViews(rootView);
            if (getUserVisibleHint()) {
                loadLocalData();
            }
        } else {
            // A retained rootView may still be attached to the previous container, and Android
            // refuses to add a view that already has a parent, so it is detached before being
            // returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * getArguments must carry "ChannelId", or the equals call below fails on null. initViews has
     * to run before any loading because setupViews builds the adapter and the header views that
     * the loaders fill.
     */
    private void initViews(View view) {
        ButterKnife.inject(this, view);
        Bundle curData = getArguments();
        channelId = curData.getString("ChannelId");
        channelName = curData.getString("name");
        isDayoo = curData.getBoolean("isDayoo");
        appAction = AppActionImpl.getInstance(getActivity(), PropertiesUtil.getApiServerUrl());
        maxPage = UseUtil.getKeywordCount(context);
        if (channelId.equals("1")) {
            isMainChannel = true;
        } else {
            isMainChannel = false;
        }
        setupViews();
    }

    /**
     * Shows whatever is cached before touching the network, in this order: notices from
     * preferences, news rows, then banners. It ends with requestBanner, which chains into the news
     * request.
     */
    public void loadLocalData() {
        dataList.setListViewId(channelId);
        dataList.setHeaderDividersEnabled(false);
        loadingLayout.setVisibility(View.VISIBLE);
        // The notice rows are stored as JSON under the same "noticeList" key that loadNotice
        // writes.
        noticePrefs = context.getSharedPreferences("noticeList", Context.MODE_PRIVATE);
        String content = noticePrefs.getString("noticeList", "");
        if (!TextUtils.isEmpty(content)) {
            Type type = new TypeToken<List<NewsBo>>() {
            }.getType();
            Gson gson = new Gson();
            noticeItems = gson.fromJson(content, type);
            // The guard keeps the header count at two at most (the list's own header plus
            // bannerView).
            if (dataList.getHeaderViewsCount() < 2) {
                setupNoticeList();
            }
        }

        // page is still firstPage here, so showNews replaces the list with the cached rows.
        List<NewsBo> cacheData = CacheUtils.getList(context, "dataCache", channelId);
        if (cacheData != null && cacheData.size() > 0) {
            showNews(cacheData);
            cacheLoaded = true;
            loadingLayout.setVisibility(View.GONE);
        }


        List<NewsBo> cacheBanner = CacheUtils.getList(context, "bannerCache", channelId);
        if (cacheBanner != null && cacheBanner.size() > 0) {
            showBanner(cacheBanner);
        } else {
            // Without cached banners the banner area stays hidden until requestBanner's results
            // arrive.
            bannerLayout.setVisibility(View.GONE);
        }


        if (cacheData != null && cacheData.size() > 0) {
            hasCache = true;
        }
        // Assigned before requestBanner because loadNotice, reached from its success callback,
        // commits through this editor.
        noticeEditor = noticePrefs.edit();
        requestBanner();

    }

    /**
     * On success, replaces noticeItems, stores them as JSON for the next start and gives the
     * notice list a fresh adapter. On failure the previous items stay.
     */
    final void loadNotice() {
        appAction.listNoticesByDate("", "", "1", "20", new CallbackListener<List<NewsBo>>() {
            @Override
            public void onSuccess(List<NewsBo> entity) {
                noticeItems = entity;
                String cacheJson = new Gson().toJson(noticeItems);
                LogUtils.logInfo("CacheJson", cacheJson);
                noticeEditor.putString("noticeList", cacheJson).commit();
                LogUtils.logInfo("mNoticeBos", "" + noticeItems.size());
                noticeAdapter = new NoticeListAdapter(context, noticeItems);
                noticeList.setAdapter(noticeAdapter);
            }

            @Override
            public void onFailure(String errorCode, String message) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be MainActivity. Voice mode starts on whenever the host's
        // player is already showing.
        mainActivity = (MainActivity) getActivity();
        voiceEnabled = mainActivity.playerShowing;
    }

    /**
     * Loads data lazily when the fragment becomes visible. isResumed guards against views that do
     * not exist yet, and onCreateView covers the case where the hint arrived before creation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (firstLoad && isVisibleToUser && isResumed()) {
            loadLocalData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    SharedPreferences.Editor noticeEditor;
    NoticeListAdapter noticeAdapter;
    private List<NewsBo> bannerNews = new ArrayList<NewsBo>();

    /**
     * Builds the list adapter and inflates the banner header. The header is not added to the list
     * here; setupNoticeList does that.
     */
    private void setupViews() {
        newsListAdapter = new NewsListAdapter(getActivity());
        newsListAdapter.setDayooStyle(isDayoo);
        if (isDayoo) {
            dataList.setDividerHeight(0);
        }
        dataList.setAdapter(newsListAdapter);

        // Inflated without a parent, so its layout params apply only once addHeaderView attaches
        // it.
        bannerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_index_banner, null);

        pointsLayout = (LinearLayout) bannerView.findViewById(R.id.ll_points);
        bannerPager = (MyViewPager) bannerView.findViewById(R.id.pager_ads);

        bannerLayout = (RelativeLayout) bannerView.findViewById(R.id.layout_ads);
        adLayout = (RelativeLayout) bannerView.findViewById(R.id.layout_ad);

        // Every channel except "4" gets a 180 dp banner pager and no ad layout.
        if (!channelId.equals("4")) {
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UseUtil.dpToPx(context, 180));
            bannerPager.setLayoutParams(bannerParams);
            adLayout.setVisibility(View.GONE);
        }

        if (isMainChannel == false) {
            mTopTip.setVisibility(View.GONE);
        }

        noticeList = (NoticeListView) bannerView.findViewById(R.id.list_notice);
        titleText = (TextView) bannerView.findViewById(R.id.text_title);
        typeText = (TextView) bannerView.findViewById(R.id.text_type);
        noticeText = (TextView) bannerView.findViewById(R.id.text_notice);
        adText = (TextView) bannerView.findViewById(R.id.text_kekokele);
        addesLayout = (RelativeLayout) bannerView.findViewById(R.id.layout_addes);


        reloadingLayout.setOnClickListener(this);
        dataList.setPullRefreshEnable(true);
        dataList.setPullLoadEnable(true);
        dataList.setXListViewListener(this);
        // The image loader pauses while the list flings, not while it is dragged. A list holds
        // only one scroll listener, so setupNoticeList later replaces this one with the fragment
        // itself.
        dataList.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));

        dataList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the header views (the list's own, and bannerView once added) come before the
                // news items
                openNews(position - dataList.getHeaderViewsCount());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Success always chains into loadNewsPage, so onRefresh, which calls both this and
     * loadNewsPage, issues the news request twice. Failure requests no news at all: it keeps
     * whatever list is shown and stops the refresh indicator.
     */
    private void requestBanner() {
        appAction.listFocusImagesByChannel(Integer.parseInt(channelId), UseUtil.getDeviceId(context), android.os.Build.MODEL, new CallbackListener<List<NewsBo>>() {

            @Override
            public void onSuccess(List<NewsBo> results) {

                showBanner(results);
                // Only first-page banners are cached, so the cache mirrors the latest refresh.
                if (results != null && page == firstPage) {
                    CacheUtils.saveList(context, results, "bannerCache", channelId);
                }
                if (channelId.equals("4")) {
                    loadNotice();
                    loadAdText();
                }
                loadNewsPage();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                LogUtils.logInfo("hasCache", "" + hasCache);
                // Re-reads the cache so that news saved since loadLocalData ran still counts as a
                // cache.
                List<NewsBo> cacheData = CacheUtils.getList(context, "dataCache", channelId);
                if (cacheData != null && cacheData.size() > 0) {
                    hasCache = true;
                }
                if (!hasCache) {
                    reloadingLayout.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(context, message);
                }
                loadingLayout.setVisibility(View.GONE);
                loadEnabled = false;
                dataList.stopRefresh(false);
            }


            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Builds one ImageView per banner after any doubling, then a new adapter, the header title,
     * the dots and, once per view lifetime, the auto-advance thread.
     */
    private void showBanner(List<NewsBo> bannerBos) {
        bannerCount = bannerBos.size();
        // two banners are doubled so the pager can keep looping
        if (bannerBos.size() == 2) {
            List<NewsBo> tmpData = bannerBos;
            // A copy is grown, so the caller's list (which requestBanner caches) keeps its two
            // entries. The copies are the same objects as the first two.
            bannerBos = new ArrayList<NewsBo>(tmpData);
            bannerBos.addAll(tmpData);

        }
        bannerNews = bannerBos;
        try {
            bannerViews = new ArrayList<ImageView>();
            // Relative image paths are prefixed with the image server URL. Paths beginning with
            // "http" are used as they are.
            for (int i = 0; i < bannerBos.size(); i++) {
                String image = bannerBos.get(i).getImage();
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(params);

                if (image.startsWith("http")) {
                    imageLoader.displayImage(image, imageView);
                } else {
                    imageLoader.displayImage(PropertiesUtil.getImageServerUrl() + image,
                            imageView);
                }
                // Each click reads the list it was built from, so later rebuilds of bannerNews do
                // not shift what an older view opens.
                final List<NewsBo> finalList = bannerBos;
                final int finalPos = i;
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewsBo bo = finalList.get(finalPos);
                        // Voice marks on every row are cleared first, so no list row stays
                        // highlighted once a banner takes over.
                        for (int j = 0; j < newsList.size(); j++) {
                            newsList.get(j).setVoice(false);
                        }
                        newsListAdapter.notifyDataSetChanged();
                        // Non-ad banners in voice mode are played, and the banner position is
                        // remembered for playNext and playPrevious. Ads, and every banner outside
                        // voice mode, open their content instead.
                        if (voiceEnabled && bo.getAdv() == false) {
                            mainActivity.playNews(bo);
                            fromBanner = true;
                            bannerIndex = finalPos;
                        } else {
                            UseUtil.openNewsContent(context, bo);
                        }
                    }

                });
                bannerViews.add(imageView);

            }
            if (bannerNews.size() > 0) {
                bannerLayout.setVisibility(View.VISIBLE);
                mBannerAdapter = new BannerAdapter(context, bannerViews, bannerNews);

                // isShown stays false while bannerView is not attached as a header, even though
                // bannerLayout was just made visible. So this branch runs only for the first
                // banner load, and later loads just reset the title to the first banner.
                if (dataList.getHeaderViewsCount() < 2 && !bannerLayout.isShown()) {
                    setupBannerHeader();
                    // Starting at size*50 lets the user swipe backwards. It maps to index 0 under
                    // the modulo used in onPageSelected and onPageScrolled: with 3 views the item
                    // is 150, and 150 % 3 = 0.
                    bannerPager.setCurrentItem(bannerViews.size() * 50, false);
                } else {
                    if (bannerNews != null) {
                        if (bannerNews.size() >= 0) {
                            titleText.setText(bannerNews.get(0).getTitle());

                            if (!TextUtils.isEmpty(bannerNews.get(0).getSubTitle())) {
                                typeText.setVisibility(View.VISIBLE);
                                typeText.setText(bannerNews.get(0).getSubTitle());
                            } else {
                                typeText.setVisibility(View.GONE);
                            }
                        }
                    }

                }
                bannerPager.setAdapter(mBannerAdapter);
                bannerPager.addOnPageChangeListener(this);
                // Dots appear only with more than one banner, and their number is bannerCount, so
                // two doubled banners still get two dots.
                if (bannerNews.size() > 1) {
                    showPagePoints();
                }

            } else {
                bannerLayout.setVisibility(View.GONE);
                // With no banners, the header is still set up so the notice list and ad line can
                // appear.
                if (dataList.getHeaderViewsCount() < 2) {
                    ensureNoticeList();
                }
            }

        } catch (Exception ex) {
        }
        // bannerThread is only a marker that is never started. The thread that runs is the
        // anonymous one below, and it stops only when onDestroyView() clears bannerRunning.
        if (bannerThread == null) {
            bannerThread = new Thread();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    bannerRunning = true;
                    while (bannerRunning) {
                        try {
                            Thread.sleep(3500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Runs the page change on the UI thread because views may not be touched
                        // from this thread. The loop checks the flag only before sleeping, so one
                        // more advance can be posted after the flag is cleared.
                        mainActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);

                            }
                        });

                    }

                }
            }).start();
        }

    }

    /**
     * Delegates to setupNoticeList, which adds bannerView as a header so the notice list and ad
     * line can appear without banners.
     */
    private void ensureNoticeList() {
        setupNoticeList();
    }

    /**
     * Shared by the cached JSON, loadNotice and the ticker in noticeHandler. The ticker keeps
     * stepping only while this list is non-empty.
     */
    List<NewsBo> noticeItems = new ArrayList<NewsBo>();
    private Boolean showFlag = true;

    /**
     * Makes the fragment the list's scroll listener, restores the last cached ad text, attaches
     * the notices, adds the header at most once, and on channel "4" starts the notice ticker. It
     * is reached from loadLocalData, setupBannerHeader and ensureNoticeList.
     */
    private void setupNoticeList() {
        dataList.setOnScrollListener(this);
        SharedPreferences adSpfs = context.getSharedPreferences("adText", Context.MODE_PRIVATE);
        String prefsAd = adSpfs.getString("adText", null);
        if (!TextUtils.isEmpty(prefsAd)) {
            adText.setText(prefsAd);
        }
        addesLayout.setOnClickListener(this);
        noticeAdapter = new NoticeListAdapter(context, noticeItems);
        noticeList.setAdapter(noticeAdapter);
        // start far down so the notice list can keep scrolling
        noticeList.setSelection(1073741824);
        noticeText.setOnClickListener(this);

        if (dataList.getHeaderViewsCount() < 2) {
            dataList.addHeaderView(bannerView);
        }
        // Pull-to-refresh is switched off while a finger is on the notice list, so vertical drags
        // there do not refresh the outer list. Returning false leaves the touch to the notice list
        // itself.
        noticeList.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        dataList.setPullRefreshEnable(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        dataList.setPullRefreshEnable(true);
                        break;
                }
                return false;
            }
        });

        // The first ticker step comes 3 s after setup, and each step schedules the next.
        if (channelId.equals("4")) {
            noticeHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    public int[] location = new int[2];

    /**
     * Sets up the notice header first, then shows the first banner's title and subtitle. Touches
     * on the pager disable pull-to-refresh the same way the notice list does, so horizontal swipes
     * do not start a refresh.
     */
    private void setupBannerHeader() {
        setupNoticeList();
        if (bannerNews != null) {
            if (bannerNews.size() >= 0) {
                titleText.setText(bannerNews.get(0).getTitle());

                if (!TextUtils.isEmpty(bannerNews.get(0).getSubTitle())) {
                    typeText.setVisibility(View.VISIBLE);
                    typeText.setText(bannerNews.get(0).getSubTitle());
                } else {
                    typeText.setVisibility(View.GONE);
                }
            }
        }
        bannerPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        dataList.setPullRefreshEnable(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        dataList.setPullRefreshEnable(true);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Draws one 6 dp dot per real banner with 5 dp gaps, the first dot filled. onPageScrolled
     * later moves the fill.
     */
    private void showPagePoints() {
        pointsLayout.removeAllViews();
        pointViews = new ArrayList<View>();
        LogUtils.logInfo("bannerSize", "" + bannerCount);
        for (int i = 0; i < bannerCount; i++) {
            View view = new View(context);

            if (i == 0) {
                view.setBackgroundResource(R.drawable.shape_circle_solid);
            } else {
                view.setBackgroundResource(R.drawable.shape_circle_stroke);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UseUtil.dpToPx(context, 6), UseUtil.dpToPx(context, 6));
            if (i != 0) {
                params.leftMargin = UseUtil.dpToPx(context, 5);
            }
            view.setLayoutParams(params);
            pointViews.add(view);
            pointsLayout.addView(view);

        }
    }

    /**
     * Keeps the first notice for the ad line's link and shows its description, shortened, while
     * caching that text under "adText" for setupNoticeList to restore. An empty result changes
     * nothing, and a failure removes the ad line's click handler.
     */
    final void loadAdText() {
        appAction.listNotices(new CallbackListener<List<NoticeBo>>() {
            @Override
            public void onSuccess(List<NoticeBo> entity) {
                if (entity.isEmpty()) {
                    return;
                }
                notice = entity.get(0);

                String adShowData = entity.get(0).getNoticeDes();
                // Texts longer than five characters are cut to their first six. For example,
                // "abcdefgh" becomes "abcdef", and a five-character text stays as it is.
                if (adShowData.length() > 5) {
                    adShowData = adShowData.substring(0, 6);
                }
                if (!TextUtils.isEmpty(adShowData)) {
                    if (adText != null) {
                        adText.setText(adShowData);

                        SharedPreferences sharedPreferences = context.getSharedPreferences("adText", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("adText", adShowData).commit();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                addesLayout.setOnClickListener(null);
            }
        });
    }

    /**
     * Requests page number page with pageSize rows. Success caches and shows the rows and ends the
     * refresh unless this was a load-more. Failure leaves the current rows in place.
     */
    final void loadNewsPage() {
        appAction.listNewsByChannel(Integer.parseInt(channelId),
                pageSize, page, UseUtil.getDeviceId(context), android.os.Build.MODEL,
                new CallbackListener<List<NewsBo>>() {

                    @Override
                    public void onSuccess(List<NewsBo> results) {

                        if (page == firstPage) {
                            offset = 0;
                        }

                        if (results != null && page == firstPage) {
                            CacheUtils.saveList(context, results, "dataCache", channelId);
                        }
                        showNews(results);
                        cacheLoaded = false;
                        firstLoad = false;
                        if (!loadingMore) {
                            dataList.stopRefresh(true);
                        }
                        loadingMore = false;

                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        LogUtils.logInfo("hasCache", "" + hasCache);
                        if (!hasCache) {
                            reloadingLayout.setVisibility(View.VISIBLE);
                        }
                        if (loadingMore) {
                            // Rolls back the increment from onLoadMore, so after page 3 fails,
                            // page is 2 again and the next load-more asks for page 3 again.
                            page--;
                            dataList.stopLoadMore();
                        }
                        cacheLoaded = true;
                        if (!loadingMore) {
                            dataList.stopRefresh(false);
                        }
                        loadingMore = false;
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // loadEnabled is reset when the request starts. loadingMore is kept for the
                        // result callbacks, which clear it once they have used it.
                        loadEnabled = false;
                    }

                });
    }

    // what 0 scrolls the notice list one step, what 1 hides the top tip
    Handler noticeHandler = new Handler() {

        // Case 0 scrolls the notice list one row past the first visible row and wraps to the top
        // only when the last visible position reaches Integer.MAX_VALUE - 1. It reschedules itself
        // every 3 s, and an empty noticeItems ends the cycle.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (noticeItems.size() > 0) {
                        if (noticeList.getLastVisiblePosition() < Integer.MAX_VALUE - 1) {
                            noticeList.smoothScrollToPositionFromTop(noticeList.getFirstVisiblePosition() + 1, 0);
                        } else {
                            noticeList.smoothScrollToPosition(0);
                        }
                        noticeHandler.sendEmptyMessageDelayed(0, 3000);

                    }
                    break;
                case 1:
                    mTopTip.setVisibility(View.GONE);
                    break;
            }
        }

    ;
    }

    ;

    /**
     * Turning voice mode off also clears every row's voice mark. Turning it on only sets the flag.
     */
    public void setVoiceState(boolean state) {
        this.voiceEnabled = state;
        if (!state) {
            for (int i = 0; i < newsList.size(); i++) {
                newsList.get(i).setVoice(false);
            }
            if (newsListAdapter != null) {
                newsListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clearVoice() {
        for (int i = 0; i < newsList.size(); i++) {
            newsList.get(i).setVoice(false);
        }
        if (newsListAdapter != null) {
            newsListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Advances playback one step: first through the banners by clicking the next banner view,
     * which reruns the banner click path, then through the list rows. At the end it shows a toast
     * and stops the player.
     */
    public void playNext() {
        if (newsList != null || newsList.size() >= 1) {
            if (fromBanner) {
                NewsBo bo = bannerNews.get(bannerIndex);
                // indexOf maps the doubled copies at 2 and 3 back to 0 and 1, and bannerCount
                // counts the real banners, so no banner is skipped or played again.
                if (bannerNews.indexOf(bo) < bannerCount - 1) {
                    // performClick plays only while voiceEnabled is still true. Otherwise the next
                    // banner opens as content.
                    bannerViews.get(bannerNews.indexOf(bo) + 1).performClick();
                } else if (newsList.size() > 0) {
                    // After the last banner, playback moves on to the first news item. The banner
                    // run ends here, so an ad or special item there steps on through the rows.
                    fromBanner = false;
                    openNews(0);
                } else {
                    ToastUtil.showToast(context, "已经是最后一条了");
                    mainActivity.stopPlayer();
                }
            } else {
                // With 5 rows and currentIndex 4 there is no next row, so the else branch ends
                // playback.
                if (currentIndex < newsList.size() - 1) {
                    openNews(currentIndex + 1);
                } else {
                    ToastUtil.showToast(context, "已经是最后一条了");
                    mainActivity.stopPlayer();

                }
            }

        }
    }

    /**
     * Steps playback back one item. From the first list row it jumps to the last banner view
     * (index 3 when two banners were doubled). From the first banner it shows a toast and stops
     * the player.
     */
    public void playPrevious() {
        if (newsList != null || newsList.size() >= 1) {
            if (fromBanner) {
                NewsBo bo = bannerNews.get(bannerIndex);
                if (bannerNews.indexOf(bo) > 0) {
                    bannerViews.get(bannerIndex - 1).performClick();
                } else if (bannerNews.indexOf(bo) == 0) {
                    ToastUtil.showToast(context, "已经是第一条了");
                    mainActivity.stopPlayer();
                }
            } else {
                if (currentIndex > 0) {
                    // Stepping back onto an ad or type-2 row sets skipAdv, so openNews, which
                    // refuses to play those rows, keeps moving backward.
                    if (newsList.get(currentIndex - 1).getAdv() || newsList.get(currentIndex - 1).getType() == 2) {

                        skipAdv = true;
                    }
                    openNews(currentIndex - 1);
                } else {
                    if (bannerNews != null && bannerNews.size() > 0) {
                        bannerViews.get(bannerNews.size() - 1).performClick();
                    } else {
                        ToastUtil.showToast(context, "已经是第一条了");
                        mainActivity.stopPlayer();
                    }
                }
            }
        }
    }

    /**
     * newsListAdapter is created in setupViews, so this must not be called before onCreateView.
     */
    public void setAdapterVoice(boolean status) {
        newsListAdapter.setPlaying(status);
    }

    /**
     * position indexes newsList, which the item-click handler derives by subtracting the header
     * count. In voice mode, ads and type-2 rows are skipped by recursing into playNext or
     * playPrevious, and other rows are marked and played. Outside voice mode, the row is marked
     * read, its keywords are saved, and an activity is chosen by type.
     */
    private void openNews(int position) {
        NewsBo newsBo = newsList.get(position);
        if (voiceEnabled) {
            currentIndex = position;
            if (newsBo.getAdv() || newsBo.getType() == 2) {
                if (skipAdv) {
                    playPrevious();
                    skipAdv = false;
                } else {
                    playNext();
                }

            } else {
                for (int i = 0; i < newsList.size(); i++) {
                    if (i == position) {
                        newsList.get(i).setVoice(true);
                    } else {
                        newsList.get(i).setVoice(false);
                    }
                }
                newsListAdapter.notifyDataSetChanged();
                mainActivity.newsFragment.clearOtherChannelsVoice();
                mainActivity.playNews(newsBo);
                fromBanner = false;
            }
        } else {
            int channelValue;
            channelValue = Integer.parseInt(channelId);
            LogUtils.logInfo("ContentUrl", "" + channelValue);
            if (channelValue > -1) {
                Bundle mbundle;
                mbundle = new Bundle();
                UseUtil.markNewsRead(newsBo, context);
                if (!TextUtils.isEmpty(newsBo.getKeyword())) {
                    // The keyword field is comma separated, and each piece is saved on its own, so
                    // "a,b" saves "a" and "b".
                    String[] keywords = newsBo.getKeyword().split(",");
                    for (int i = 0; i < keywords.length; i++) {
                        UseUtil.saveKeyword(context, keywords[i]);
                    }
                }

                // Types 0 to 3 open the text, picture, special and web activities. Type 3 opens
                // only when it has a URL, and any other type opens nothing.
                switch (newsBo.getType()) {
                    case 0:
                        Intent newsIntent = new Intent(context, NewsContentActivity.class);
                        mbundle.putSerializable("news", newsBo);
                        mbundle.putString("channelId", "" + channelValue);
                        newsIntent.putExtra("bundle", mbundle);
                        context.startActivity(newsIntent);
                        break;
                    case 1:
                        Intent picsIntent = new Intent(context, PicsContentActivity.class);
                        mbundle.putSerializable("news", newsBo);
                        picsIntent.putExtra("bundle", mbundle);
                        context.startActivity(picsIntent);
                        break;

                    case 2:
                        Intent specialIntent = new Intent(context, SpecialContentActivity.class);
                        specialIntent.putExtra("title",
                                context.getResources().getString(R.string.text_zhuanti));
                        specialIntent.putExtra("url", newsBo.getUrl());
                        mbundle.putSerializable("news", newsBo);
                        specialIntent.putExtra("bundle", mbundle);
                        context.startActivity(specialIntent);
                        break;

                    case 3:
                        if (!TextUtils.isEmpty(newsBo.getUrl())) {
                            Intent webIntent = new Intent(context, SZBWebViewActivity.class);
                            webIntent.putExtra("title",
                                    context.getResources().getString(R.string.text_ad));
                            webIntent.putExtra("url", newsBo.getUrl());
                            mbundle.putSerializable("news", newsBo);
                            webIntent.putExtra("bundle", mbundle);
                            context.startActivity(webIntent);
                        }
                        break;
                }

            } else {
                UseUtil.openNewsContent(context, newsBo);
            }
        }

    }

    /**
     * On the first page, newsList becomes the very list that was passed in. Later pages are
     * appended to both the adapter and newsList, which keeps list positions and newsList indexes
     * aligned.
     */
    private void showNews(List<NewsBo> data) {
        LogUtils.logInfo("dataSize", "" + data.size());
        if (page == firstPage) {
            newsListAdapter.setItems(data);
            newsList = data;
        } else {
            newsListAdapter.addItems(data);
            newsList.addAll(data);
        }
        newsListAdapter.notifyDataSetChanged();
        dataList.stopLoadMore();

        // A full page allows load-more. With pageSize 20, a page of 20 rows enables it and a page
        // of 12 disables it.
        if (data.size() >= pageSize) {
            hasMore = true;
            dataList.setPullLoadEnable(true);
        } else {
            hasMore = false;
            dataList.setPullLoadEnable(false);
        }

        reloadingLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Retrying restarts the whole chain, banner first and then news, with the loading view
        // shown.
        if (v == reloadingLayout) {
            loadingLayout.setVisibility(View.VISIBLE);
            reloadingLayout.setVisibility(View.GONE);
            loadEnabled = true;
            requestBanner();
        }
        switch (v.getId()) {
            case R.id.text_notice:
                Intent intent = new Intent(context,
                        NoticeActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_addes:
                Intent adIntent = new Intent(context,
                        SZBWebViewActivity.class);

                // Before loadAdText succeeds, a fixed default page is opened.
                if (notice == null) {

                    noticeUrl = "http://promo.example/app.html";

                } else {
                    noticeUrl = notice.getNoticeValue();

                }
                adIntent.putExtra("url", noticeUrl);


                startActivity(adIntent);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!loadEnabled
                && hasMore) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_FLING:

                    break;
                case OnScrollListener.SCROLL_STATE_IDLE:
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {

                    }
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    /**
     * Redraws the rows each time the fragment resumes. newsListAdapter exists from onCreateView
     * onward, which runs before onResume.
     */
    @Override
    public void onResume() {
        if (channelId.equals("1")) {
            isMainChannel = true;
        } else {
            isMainChannel = false;
        }
        newsListAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void scrollToTop() {
        dataList.smoothScrollToPosition(0);
        dataList.startRefresh();
    }

    int offset = 0;
    /**
     * Rows in list order, kept in step with the adapter by showNews.
     */
    List<NewsBo> newsList = new ArrayList<NewsBo>();

    /**
     * Resets to the first page and re-fetches banner and news. The banner success callback
     * requests the news once more.
     */
    @Override
    public void onRefresh() {
        page = firstPage;
        offset = 0;
        maxPage = UseUtil.getKeywordCount(context);
        // pageStep climbs by 3 while it is below maxPage and maxPage exceeds 3, and otherwise
        // falls back to 1. With maxPage 7, it goes 1, 4, 7, then back to 1.
        if (maxPage > 0) {
            if (pageStep < maxPage && maxPage > 3) {
                pageStep += 3;
            } else {
                pageStep = 1;
            }
        }
        requestBanner();
        loadNewsPage();
    }


    /**
     * loadingMore is set before the request, so the callbacks know to append, to stop load-more
     * instead of refresh, and to roll page back on failure.
     */
    @Override
    public void onLoadMore() {
        loadingMore = true;
        page += 1;
        loadNewsPage();
    }

    /**
     * position is a virtual page index, and the modulo turns it into a real view index. With four
     * views from two doubled banners, position 203 gives 203 % 4 = 3, then 3 % 2 = 1, so the
     * second dot fills.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
        LogUtils.logVerbose("onPageScrolled", "" + position);
        int index = position % bannerViews.size();
        // two banners were doubled, so map the copies back onto the two points
        if (bannerCount == 2 && index > 1) {
            index = index % 2;
        }
        if (pointViews != null) {
            for (int i = 0; i < pointViews.size(); i++) {
                if (i == index) {
                    pointViews.get(i).setBackgroundResource(R.drawable.shape_circle_solid);
                } else {
                    pointViews.get(i).setBackgroundResource(R.drawable.shape_circle_stroke);
                }
            }
        }

    }

    /**
     * The remainder indexes bannerNews, whose doubled copies are the same objects as the first two
     * banners, so they show the same titles.
     */
    @Override
    public void onPageSelected(int pos) {
        LogUtils.logVerbose("pageselected", "" + pos);
        pos = pos % bannerViews.size();
        titleText.setText(bannerNews.get(pos).getTitle());

        if (!TextUtils.isEmpty(bannerNews.get(pos).getSubTitle())) {
            typeText.setVisibility(View.VISIBLE);
            typeText.setText(bannerNews.get(pos).getSubTitle());
        } else {
            typeText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notice ticker reschedules itself, so its pending step goes with the fragment.
        noticeHandler.removeMessages(0);
    }

    /**
     * rootView is kept, so bannerThread is reset to null to let the next showBanner start a fresh
     * auto-advance thread, while bannerRunning = false ends the old thread's loop.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageLoader.clearMemoryCache();
        bannerRunning = false;
        bannerThread = null;
    }

}
