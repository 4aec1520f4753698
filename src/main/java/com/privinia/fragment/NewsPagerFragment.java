/*
 * Hosts a tab strip and a ViewPager with one child page per selected channel, and keeps the
 * selected and unselected channel lists in SharedPreferences as JSON. loadChannelCache splits any
 * cached full channel list at once and always requests a fresh list. ChannelListCallback stores
 * that fresh list in allChannels and in the cache, then splits it again. splitChannels decides the
 * two lists, saveChannels moves top channels forward and saves both, and setupPages rebuilds the
 * pages from the saved selection. Entry i of myChannels and of fragments both belong to page i,
 * and the playback and scroll methods rely on that to cast pages by channelType.
 */
package com.privinia.fragment;

import action.CallbackListener;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privinia.activity.ChannelActivity;
import com.privinia.activity.LoginActivity;
import com.privinia.activity.MainActivity;
import com.privinia.activity.SearchActivity;
import com.privinia.adapter.ChannelPagerAdapter;
import com.privinia.utils.LogUtils;
import com.privinia.utils.UseUtil;
import com.privinia.view.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import model.ChannelBo;

public class NewsPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    ImageView channelImg;
    ImageButton searchButton;
    ImageButton userButton;
    PagerSlidingTabStrip tabStrip;
    RelativeLayout topBarLayout;
    LinearLayout reloadingLayout;
    LinearLayout loadingLayout;
    public ViewPager viewPager;

    /**
     * Rebuilt by setupPages; entry i is the page for myChannels entry i, which the casts by
     * channelType rely on.
     */
    public List<Fragment> fragments;// 存储Tab中Fragment的List

    /**
     * 我的频道集合
     */
    private List<ChannelBo> myChannels;
    /**
     * 更多频道
     */
    private SharedPreferences moreChannelPrefs;
    /**
     * 我的频道
     */
    private SharedPreferences myChannelPrefs;
    /**
     * Opened in loadChannelCache and written by ChannelListCallback under the key "allChannel".
     */
    SharedPreferences allChannelPrefs;
    /**
     * 保存频道ID和Position的对应关系
     */
    private Map<Integer, String> channelIdMap;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Read from the "user" preferences; only when it is non-empty does initChannels restore the
     * saved selection.
     */
    private String userId;

    public NewsPagerFragment() {
    }

    private MainActivity mainActivity;
    /**
     * Id of the last selected page, kept by onPageSelected so selectCurrentChannel can reselect
     * that channel after the pages are rebuilt.
     */
    private String currentChannelId;
    /**
     * Request codes that onActivityResult tells apart.
     */
    public final int channelRequest = 0,loginRequest = 1;
    private boolean initialized = true;
    private int currentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflateView(inflater, R.layout.fragment_news_pager, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // When the host is not a MainActivity, the cast's exception is swallowed and
            // mainActivity stays null.
            mainActivity = (MainActivity) getActivity();
        } catch (Exception e) {
        }
        setListeners();
        // Listeners are set before initChannels, which may build the pages at once from the cache.
        initChannels();
    }

    private void setListeners() {
        searchButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        channelImg.setOnClickListener(this);
        topBarLayout.setOnClickListener(this);
        reloadingLayout.setOnClickListener(this);
    }

    private void initChannels() {
        // Must run first: it opens myChannelPrefs and moreChannelPrefs, which are read below. With
        // a cache present it also builds the pages once, so a restored selection builds them a
        // second time.
        loadChannelCache();
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        userId=sharedPreferences.getString("userId",null);
        if (!TextUtils.isEmpty(userId)) {
            String channelJson = myChannelPrefs.getString("myChannel", "");
            if (!TextUtils.isEmpty(channelJson)) {
                // This local shadows the field; the field is set later by setupPages from the
                // saved JSON.
                List<ChannelBo> myChannels = new Gson().fromJson(channelJson, new ChannelListType(this).getType());

                // The stored "more channels" stay as they are: the allChannels field is filled only
                // by the network callback, so it may be empty here or hold the selected ones too.
                saveChannels(myChannels, new Gson().<List<ChannelBo>>fromJson(moreChannelPrefs.getString("moreChannel", "[]"),
                        new ChannelListType(this).getType()));
            }
        }
    }

    public void setVoiceState(boolean voiceEnabled) {
        // Only channelType 0 pages are news lists with voice; the index into fragments matches the
        // index into myChannels.
        if (myChannels != null && myChannels.size() > 0) {
            for (int i = 0; i < myChannels.size(); i++) {
                if (myChannels.get(i).getChannelType() == 0) {
                    NewsListFragment childFragment=((NewsListFragment) fragments.get(i));
                    childFragment.setVoiceState(voiceEnabled);
                }
            }
        }
    }

    public void clearOtherChannelsVoice() {
        for (int i = 0; i < myChannels.size(); i++) {
            // Every other type-0 page clears its voice; the page on screen keeps it.
            if (myChannels.get(i).getChannelType() == 0&&i!=viewPager.getCurrentItem()) {
                    ((NewsListFragment) fragments.get(i)).clearVoice();
            }
        }
    }
    public void playNext() {
        // Does nothing before any channel exists; otherwise only a type-0 current page is told to
        // move on.
        if (myChannels == null || myChannels.size() < 1) return;
        int i = viewPager.getCurrentItem();
        if (myChannels.get(i).getChannelType() == 0) {
            ((NewsListFragment) fragments.get(i)).playNext();
        }
    }
    public void playPrevious() {
        if (myChannels == null || myChannels.size() < 1) return;
        int i = viewPager.getCurrentItem();
        if (myChannels.get(i).getChannelType() == 0) {
            ((NewsListFragment) fragments.get(i)).playPrevious();
        }
    }

    /**
     * Filled only by ChannelListCallback.onSuccess, so it is empty until the network answers;
     * saveChannels reads its top flags.
     */
    List<ChannelBo> allChannels = new ArrayList<>();

    private void loadChannelCache() {
        // Three separate preference files, each holding one JSON list under a key of the same
        // name.
        allChannelPrefs = context.getSharedPreferences("allChannel", Context.MODE_PRIVATE);
        moreChannelPrefs = context.getSharedPreferences("moreChannel", Context.MODE_PRIVATE);
        myChannelPrefs = context.getSharedPreferences("myChannel", Context.MODE_PRIVATE);
        String allChannelJson = allChannelPrefs.getString("allChannel", null);

        if (allChannelJson!= null) {
            try {
                // A cached list that fails to parse is logged and skipped, which leaves the pages
                // to the network answer.
                List<ChannelBo> allChannels = new Gson().fromJson(allChannelJson, new ChannelListType(this).getType());
                splitChannels(allChannels);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // With no cache, the loading panel is shown until the request starts.
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // The request is sent whether or not a cache was used. The cached string goes along so
        // that a failure shows the reload panel only when nothing was cached.
        appAction.listChannels(new ChannelListCallback(this, allChannelJson));
    }

    /**
     * 对获取到的所有频道数据进行切割，区分我的频道和更多频道
     */
    public void splitChannels(List<ChannelBo> allChannels) {
            // Keeps the fresh channels whose id appears in the saved selection, in the order of
            // allChannels rather than of the saved list. A saved id that is absent from
            // allChannels drops out.
            String myChannelJson = myChannelPrefs.getString("myChannel", null);

            myChannelPrefs.edit();
            List<ChannelBo> myChannels = new LinkedList<>();
            if (myChannelJson!= null) {
                List<ChannelBo> channelBoList = new Gson().fromJson(myChannelJson,
                        new ChannelListType(this).getType());
                for (int i = 0; i < allChannels.size(); i++) {
                    for (int j = 0; j < channelBoList.size(); j++) {
                        if (allChannels.get(i).getId().equals(channelBoList.get(j).getId())) {
                            myChannels.add(allChannels.get(i));
                        }
                    }
                }
            }
            List<ChannelBo> selectedChannels = new LinkedList<>();
            List<ChannelBo> unSelectedChannels = new LinkedList<>();
            // With such a match, the selected list is those channels and the unselected list is
            // every fresh channel whose id matches none of them.
            if (myChannels.size() > 0) {
                for (ChannelBo channelBo : myChannels) {
                    for (ChannelBo freshChannel : allChannels) {
                        if (freshChannel.getId().equals(channelBo.getId())) {
                            selectedChannels.add(channelBo);
                        }
                    }
                }
                if (myChannels.size() > 0) {
                    boolean isMy = false;
                    for (ChannelBo freshChannel : allChannels) {
                        isMy = false;
                        for (ChannelBo channelBo : myChannels) {
                            if (freshChannel.getId().equals(channelBo.getId())) {
                                isMy = true;
                            }
                        }
                        if (!isMy) unSelectedChannels.add(freshChannel);
                    }
                }
            } else {
                // With no saved selection, or none of it still present, the first six fresh
                // channels are selected and the rest left over. For example, 10 channels give
                // indices 0 to 5 selected and 6 to 9 unselected; 4 channels give all four selected
                // and none unselected.
                int count = 0;
                for (int i = 0; i < allChannels.size(); i++) {
                    if (count != 6) {
                        selectedChannels.add(allChannels.get(i));
                        count++;
                    }
                }
                if (allChannels.size() > count) {
                    for (int i = count; i < allChannels.size(); i++) {
                        unSelectedChannels.add(allChannels.get(i));
                    }
                }
            }
            saveChannels(selectedChannels, unSelectedChannels);

    }

    private void saveChannels(List<ChannelBo> selectedChannels, List<ChannelBo> unSelectedChannels) {
        // Each channel flagged top in allChannels is put at index 1 of the selection and removed
        // from the unselected list by equals. Later ones land ahead of earlier ones: tops A then B
        // give [first, B, A, ...]. add(1, …) needs at least one selected entry, or it throws
        // IndexOutOfBoundsException.
        for (int i=0;i<allChannels.size();i++){
            if (allChannels.get(i).getTop()){
                selectedChannels.add(1,allChannels.get(i));
                unSelectedChannels.remove(allChannels.get(i));
            }
        }
        // A top channel that was already selected is present twice at this point, before
        // UseUtil.removeDuplicates runs on both lists.
        selectedChannels=UseUtil.removeDuplicates(selectedChannels);
        unSelectedChannels=UseUtil.removeDuplicates(unSelectedChannels);
        Gson gson = new Gson();
        String myJson = gson.toJson(selectedChannels);
        String moreJson = gson.toJson(unSelectedChannels);
        // apply updates the in-memory preferences at once, so setupPages reads these lists
        // straight back.
        myChannelPrefs.edit().putString("myChannel", myJson).apply();
        moreChannelPrefs.edit().putString("moreChannel", moreJson).apply();
        setupPages();
    }


/**
 * Rebuilds every page from the saved "myChannel" list, and no saved list means no pages.
 * channelType 3 gives a LiveListFragment with "channelId" and type 1 a WebViewFragment with
 * "outLink". Every other type gives a NewsListFragment with "ChannelId", with isDayoo true only
 * for type 4.
 */
private void setupPages(){
    String myJson = context.getSharedPreferences("myChannel", Context.MODE_PRIVATE).getString("myChannel", null);
    List<ChannelBo> channelBos=new LinkedList<>();
    if (myJson!=null) {
        LogUtils.logInfo("myjson", myJson);
        channelBos = new Gson().fromJson(myJson, new ChannelListType(this).getType());
    }
    myChannels=channelBos;
    fragments = new ArrayList<>();
    channelIdMap = new HashMap<>();

    int j = myChannels.size();
    for (int i = 0; i < j; i++) {
        if (myChannels.get(i).getChannelType()== 3) { //直播
            ChannelBo channelBo=myChannels.get(i);
            String channelId = channelBo.getId();
            String channelName = channelBo.getName();
            Bundle bundle = new Bundle();
            bundle.putString("name", channelName);
            bundle.putString("channelId", channelId);
            LiveListFragment liveListFragment=new LiveListFragment();
            liveListFragment.setArguments(bundle);
            fragments.add(liveListFragment);
            channelIdMap.put(i, myChannels.get(i).getId());
        } else if (myChannels.get(i).getChannelType() == 1) { //外链
            ChannelBo channelBo = myChannels.get(i);
            String outLink =channelBo.getOutLink();
            String channelId = channelBo.getId();
            String channelName = channelBo.getName();
            Bundle bundle = new Bundle();
            bundle.putString("name", channelName);
            bundle.putString("outLink", outLink);
            WebViewFragment webViewFragment = new WebViewFragment();
            webViewFragment.setArguments(bundle);
            fragments.add(webViewFragment);
            channelIdMap.put(i, channelId);
        } else {    //普通频道
            final ChannelBo channelBo = myChannels.get(i);
            String channelName = channelBo.getName();
            String channelId = channelBo.getId();
            Bundle bundle = new Bundle();
            bundle.putString("name", channelName);
            bundle.putString("ChannelId", channelId);
            if(channelBo.getChannelType()== 4){
                bundle.putBoolean("isDayoo",true);
            }else{
                bundle.putBoolean("isDayoo",false);
            }
            NewsListFragment newsListFragment = new NewsListFragment();
            newsListFragment.setArguments(bundle);
            fragments.add(newsListFragment);
            channelIdMap.put(i, channelId);
        }

    }
    pagerAdapter = new ChannelPagerAdapter(
            getChildFragmentManager(), fragments);
    // setPagerAdapter removes the old pages from the child manager before the new adapter is set.
    setPagerAdapter(pagerAdapter);
    // Keeps one page on each side of the current one alive.
    viewPager.setOffscreenPageLimit(1);//预加载1页
    pagerAdapter.notifyDataSetChanged();
    // The tab strip is bound only when there is at least one page.
    if(viewPager.getAdapter().getCount()>0){
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);}
    // Runs last, once the tabs and pages match the new list.
    selectCurrentChannel();
}

    private void selectCurrentChannel() {
        boolean findSelect=false;
        // Looks up the last selected channel by id, so it stays selected when an edit moves it: if
        // it moved from index 3 to 2, tab 2 is chosen.
        if (!TextUtils.isEmpty(currentChannelId)) {
            LogUtils.logInfo("currentChannelId", currentChannelId);
            for (int i=0;i<myChannels.size();i++){
                if (myChannels.get(i).getId().equals(currentChannelId)){
                    findSelect=true;
                    // A type-0 channel found at index 1 also has its fragment load local data.
                    if(i==1&&myChannels.get(i).getChannelType() == 0)
                        ((NewsListFragment)fragments.get(1)).loadLocalData();
                    tabStrip.setCurrentPager(i);
                    break;
                }
            }
        }
        // Falls back to the first page, without animation, when there was no selection or its
        // channel is gone.
        if(!findSelect)
            viewPager.setCurrentItem(0,false);
    }

    public void setPagerAdapter(FragmentPagerAdapter adapter) {
        // Only a pager that already has an adapter has old pages to remove.
        if (viewPager.getAdapter()!=null){
            try {
        FragmentManager manager=getChildFragmentManager();
                FragmentTransaction transaction=manager.beginTransaction();
        Bundle arguments=new Bundle();
        // The loop starts at the lower of the old page count and the manager's fragment count,
        // less one. For example, 8 old pages and 3 managed fragments give indices 2, 1 and 0.
        int lastPos=viewPager.getAdapter().getCount()-1;
               List<Fragment> fragments=manager.getFragments();
               if(fragments!=null){
                   int size=fragments.size();

                   if(size>0) lastPos=Math.min(lastPos,--size);
               }

        for(int i=lastPos;i>=0;--i){
            // Each index is put in a bundle under "index" so getFragment can fetch the fragment
            // the manager holds for it; lookups that throw are ignored.
            arguments.putInt("index",i);
            Fragment fragment=null;
            try {
                fragment=manager.getFragment(arguments,"index");
            } catch (Exception e) {
            }

            if(fragment!=null) transaction.remove(fragment);
        }
        // commitNow applies all removals at once, before the new adapter is set; any exception in
        // this block is swallowed.
        transaction.commitNow();
            } catch (Exception e) {
            }
        }
        try {
            // Exceptions from setAdapter are swallowed too.
            viewPager.setAdapter(adapter);
        } catch (Exception e) {
        }
    }
    @TargetApi(16)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_channel://频道管理
                Intent channelIntent = new Intent(context, ChannelActivity.class);
                // Any return from the channel screen rebuilds the pages in onActivityResult,
                // whatever the result code.
                startActivityForResult(channelIntent,channelRequest);
                break;
            case R.id.ibtn_search://搜索
                Intent toSearchIntent = new Intent(context, SearchActivity.class);
                startActivity(toSearchIntent);
                break;
            case R.id.ibtn_user:
                mainActivity.toggleDrawer();
                break;
            case R.id.circle_header_pic:
                Intent toLoginIntent = new Intent(context, LoginActivity.class);
                startActivityForResult(toLoginIntent,loginRequest);
                break;
            case R.id.layout_top_bar:
                // Scrolls the current page to the top, cast by the same channelType split that
                // setupPages used to create it: 3 is live, 1 is web, anything else is news.
                if(fragments != null && fragments.size() > 0 && viewPager.getCurrentItem() >= 0){
                    if (myChannels.get(viewPager.getCurrentItem()).getChannelType() == 3) {
                        ((LiveListFragment)(fragments.get(viewPager.getCurrentItem()))).scrollToTop();
                    } else  if (myChannels.get(viewPager.getCurrentItem()).getChannelType() == 1) {
                        ((WebViewFragment) fragments.get(viewPager.getCurrentItem())).scrollToTop();
                    } else {
                        ((NewsListFragment) fragments.get(viewPager.getCurrentItem())).scrollToTop();
                    }
                }
                break;
            case R.id.layout_reloading:
                 // Reruns the whole channel load, both cache and network.
                 initChannels();
                 reloadingLayout.setVisibility(View.GONE);
                 loadingLayout.setVisibility(View.VISIBLE);
                 break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Stores the position and the channel id so the selection survives a page rebuild.
        this.currentPosition = position;
        currentChannelId =myChannels.get(position).getId() ;
        LogUtils.logInfo("currentChannelId",currentChannelId);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setCurrentPlaying(boolean playing){
        int i = viewPager.getCurrentItem();
        // Only a type-0 current page is told whether audio is playing.
        if (myChannels.get(i).getChannelType() == 0) {
                ((NewsListFragment) fragments.get(i)).setAdapterVoice(playing);
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pages are rebuilt from the "myChannel" list as it is saved at this point.
        if (requestCode==channelRequest){
            setupPages();
        }
        // Only a successful login with a non-empty userId from the result intent re-registers the
        // click listeners.
        if (requestCode==loginRequest&&resultCode== Activity.RESULT_OK){
            userId=data.getStringExtra("userId");
            if (!TextUtils.isEmpty(userId)){
                setListeners();
            }
        }
    }

    /**
     * Captures List<ChannelBo> so Gson can parse the channel lists kept as JSON: the saved
     * "myChannel" and "moreChannel" in initChannels, the cached "allChannel", the saved selection
     * in splitChannels and "myChannel" when the pages are rebuilt.
     */
    static class ChannelListType extends TypeToken<List<ChannelBo>> {
        /**
         * Held only; Gson's TypeToken reads the type from this class's generic superclass, not
         * from this field.
         */
        final NewsPagerFragment fragment;

        ChannelListType(NewsPagerFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Callback for listChannels. cachedJson holds the cached channel string that was present when
     * the request started.
     */
    static class ChannelListCallback extends CallbackListener<List<ChannelBo>> {
        final NewsPagerFragment fragment;
        /**
         * Null or empty when no cache existed, which is what onFailure checks.
         */
        final String cachedJson;

        ChannelListCallback(NewsPagerFragment fragment, String cachedJson) {
            this.fragment = fragment;
            this.cachedJson = cachedJson;
        }

        @Override
        public void onStart() {
            // Hides the loading panel that loadChannelCache shows when there is no cache.
            fragment.loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(List<ChannelBo> channelBoList) {
            LogUtils.logError("getAllCatalog", "ChannelBo.size()=" + (channelBoList == null ? "null" : channelBoList.size()));
            SharedPreferences.Editor allChannelEdit = fragment.allChannelPrefs.edit();
            // allChannels is set before splitChannels, so saveChannels sees the fresh top flags.
            fragment.allChannels=channelBoList;
            String json = new Gson().toJson(channelBoList);
            LogUtils.logError("getAllCatalog", json);
            // This is the string loadChannelCache parses on its next run.
            allChannelEdit.putString("allChannel", json).apply();
            fragment.splitChannels(channelBoList);
        }

        @Override
        public void onFailure(String errorNo, String strMsg) {
            // Only a request begun without cached JSON shows the reload panel on failure.
            if (TextUtils.isEmpty(cachedJson)){
                fragment.reloadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
