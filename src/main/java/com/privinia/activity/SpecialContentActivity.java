/*
 * Shows a special-topic page for the NewsBo passed in the starting intent: a banner header, a grid
 * of group titles and a list of rows. In the list, each group's header row is followed by that
 * group's news. onCreate builds both adapters over the shared titles and newsItems lists and
 * starts loadData, which fetches a SpecialBo by the news id. On success, populateSpecials refills
 * those lists in place, and a grid tap scrolls the outer ScrollView to the matching header row. On
 * failure a reload panel appears, and tapping it, pulling to refresh or tapping the top bar calls
 * loadData again.
 */
package com.privinia.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import action.CallbackListener;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.privinia.adapter.SpecialGridAdapter;
import com.privinia.adapter.SpecialListAdapter;
import com.privinia.utils.LogUtils;
import com.privinia.utils.PropertiesUtil;
import com.privinia.view.MyGridView;
import com.privinia.view.MyListView;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.NewsBo;
import model.SpecialBo;

public class SpecialContentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    ImageButton backBtn;
    RelativeLayout topBarLayout;
    ImageButton shareBtn;
    TextView topTitle;
    TextView topBrief;
    ImageView topImg;
    MyGridView topGrid;
    MyListView specialList;
    SwipeRefreshLayout refreshLayout;
    ScrollView scrollView;

    LinearLayout loadingLayout;
    LinearLayout reloadingLayout;
    /**
     * Kept between grid taps, so a tap whose title matches no row scrolls to the previously
     * computed offset again.
     */
    int scrollTarget;
    /**
     * The grid adapter is built over this same list instance, so clearing and refilling it and
     * then calling notifyDataSetChanged updates the grid.
     */
    List<String> titles = new ArrayList<>();
    /**
     * A flat list of rows in which group header rows, NewsBo objects with only a title, sit
     * between the news items of each group.
     */
    List<NewsBo> newsItems = new ArrayList<>();
    private SpecialGridAdapter gridAdapter;
    private SpecialListAdapter listAdapter;
    private NewsBo news;
    /**
     * Stays null until the first successful load, and loadData uses that to decide whether to show
     * the full-screen loading panel.
     */
    SpecialBo special;
    private List<List<NewsBo>> groupedNews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialcontent);
        // The intent must carry a "bundle" extra holding a "news" entry. If the bundle is missing,
        // getSerializable is called on null and throws. A null news fails later at news.getId() in
        // loadData.
        news = (NewsBo) getIntent().getBundleExtra("bundle").getSerializable("news");
        LogUtils.logInfo("newsBoIsNull", news == null ? "isNull" : "noNull");
        initAdapters();
        bindClickListeners();

    }

    private void bindClickListeners() {
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        topBarLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        reloadingLayout.setOnClickListener(this);
    }

    private void initAdapters() {
        gridAdapter = new SpecialGridAdapter(getApplicationContext(), titles);
        topGrid.setAdapter(gridAdapter);
        listAdapter = new SpecialListAdapter(this);
        // The adapter receives the same list that populateSpecials later clears and refills.
        listAdapter.setItems(newsItems);
        specialList.setAdapter(listAdapter);
        loadData();
    }

    public void loadData() {
        // The full-screen loading panel is used only before any data has arrived. Later reloads
        // rely on the SwipeRefreshLayout spinner instead.
        if (special == null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // Both callbacks stop the refresh spinner and hide the loading panel, so neither stays on
        // screen whichever way the request ends.
        appAction.getSpecial(news.getId(), new CallbackListener<SpecialBo>() {
            @Override
            public void onSuccess(SpecialBo response) {
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                special = response;
                populateSpecials();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                // The reload panel stays visible until it is tapped. onClick then hides it and
                // calls loadData again.
                reloadingLayout.setVisibility(View.VISIBLE);
            }

        });

    }


    /**
     * Requires special to be non-null, because showMainContent and the group parsing both
     * dereference it.
     */
    final void populateSpecials() {
        showMainContent();
        // The lists are cleared in place instead of being replaced, because both adapters hold
        // these same instances.
        if (titles.size() > 0) {
            titles.clear();
        }
        if (newsItems.size() > 0) {
            newsItems.clear();
        }
        if (groupedNews.size() > 0) {
            groupedNews.clear();
        }
        Map<String, List<NewsBo>> groupedCol = special.getBodyContexts();

        // The comma-separated header string sets the order of both the grid and the list. Empty
        // pieces are skipped. For example, "A,,B" splits into ["A","","B"], which gives titles [A,
        // B] and rows: header A, A's news, header B, B's news. String.split also drops trailing
        // empties, so "A,B," yields only A and B.
        String[] groupHeaders = special.getSpecials().split(",");
        for (int i = 0; i < groupHeaders.length; i++) {
            if (groupHeaders[i].length() > 0) {
                titles.add(groupHeaders[i]);
                // A header with no entry in the map, or an empty entry, still gets its header row,
                // just with no news beneath it.
                List<NewsBo> sub = groupedCol.get(groupHeaders[i]);
                //增加组数据
                NewsBo groupNewsBo = new NewsBo();
                groupNewsBo.setTitle(groupHeaders[i]);
                // The grid's click handler finds this row by comparing titles, so this row is what
                // a grid tap scrolls to.
                newsItems.add(groupNewsBo);
                if (sub != null && sub.size() > 0) {
                    for (int j = 0; j < sub.size(); j++) {
                        newsItems.add(sub.get(j));
                    }
                }
            }
        }
        gridAdapter.notifyDataSetChanged();
        listAdapter.setItems(newsItems);
        // The listener is replaced on every populate. It reads the current titles and newsItems at
        // the time of each tap.
        topGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String clickItem= titles.get(position);
                // The loop does not stop at the first match, so the last row whose title equals
                // the tapped header decides the target. The target is the row's y inside the list
                // plus the list's y in its parent. For example, a row at 300 in a list placed at
                // 450 gives a scroll target of 750.
                for (int i = 0; i < newsItems.size(); i++) {
                    if (newsItems.get(i).getTitle().equals(clickItem)) {
                        View targetView = specialList.getChildAt(i);
                        scrollTarget = (int) (targetView.getY() + specialList.getY());
                    }
                }

                scrollView.smoothScrollTo(0, scrollTarget);
                LogUtils.logInfo("topGrid",clickItem + ":::::" + scrollTarget);
            }
        });

    }

    /**
     * The title is always set. The brief and the banner are hidden when empty, so no blank space
     * is left for them.
     */
    private void showMainContent() {
        //顶部内容绑定
        NewsBo topItem = special.getMainContexts();
        if (TextUtils.isEmpty(topItem.getBrief())) {
            topBrief.setVisibility(View.GONE);
        } else {
            topBrief.setVisibility(View.VISIBLE);
            topBrief.setText(topItem.getBrief());
        }
        topTitle.setText(topItem.getTitle());
        if (TextUtils.isEmpty(special.getBanner())) {
            topImg.setVisibility(View.GONE);
        } else {
            topImg.setVisibility(View.VISIBLE);
            imageLoader.displayImage(special.getBanner(), topImg);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Jumps to the top and shows the refresh spinner before reloading, because special is
            // already set and loadData will not show the loading panel.
            case R.id.layout_top_bar:
                scrollView.scrollTo(0, 0);
                refreshLayout.setRefreshing(true);
                loadData();
                break;

            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                share();
                break;
            case R.id.layout_reloading:
                loadData();
                reloadingLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shares the NewsBo that opened the page, not the loaded SpecialBo. The title link, the
     * content link and the site link all point to the same article page, built from the API server
     * URL and the news id.
     */
    private void share() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(news.getTitle());
        LogUtils.logInfo("TitleandBrief", news.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(PropertiesUtil.getApiServerUrl() + "weixin/article.html?id=" + news.getId());
        // text是分享文本
        oks.setText(news.getBrief());
        // When the news has no image, a fixed external image URL is used. Otherwise the news's
        // relative image path is appended to the image server URL.
        if (TextUtils.isEmpty(news.getImage())) {
            oks.setImageUrl("http://d.picphotos.baidu.com/album/scrop%3D228%3Bq%3D90/sign=9a4f8b90d7a20cf442ceb98006347904/cefc1e178a82b901895dcf24748da9773912ef31.jpg");
        } else {
            oks.setImageUrl(PropertiesUtil.getImageServerUrl() + news.getImage());
        }
        oks.setUrl(PropertiesUtil.getApiServerUrl() + "weixin/article.html?id=" + news.getId());
        // site是分享此内容的网站名称
        oks.setSite(getString(com.mylibrary.R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(PropertiesUtil.getApiServerUrl() + "weixin/article.html?id=" + news.getId());
        // 启动分享GUI

        oks.show(this);
    }

    /**
     * Triggered by the pull gesture, which already shows the spinner. Both loadData callbacks
     * clear it.
     */
    @Override
    public void onRefresh() {
        loadData();
    }
}
