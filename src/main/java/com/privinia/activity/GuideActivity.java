/*
 * Chooses between showing the guide pages once and going straight to the main screen, and starts
 * fetching channel, banner, news and notice data either way. A flag in the "gudie" preferences
 * marks the first run. showGuidePages builds one image page per entry of guideImages, and a tap on
 * the third page opens the main screen and finishes this one. The four requests in loadData write
 * their results to preferences or to the cache, whichever branch is taken.
 */
package com.privinia.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import action.CallbackListener;

import com.privinia.adapter.GuidePagerAdapter;
import com.privinia.utils.CacheUtils;
import com.privinia.utils.LogUtils;
import com.privinia.utils.UseUtil;
import com.google.gson.Gson;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

import model.ChannelBo;
import model.NewsBo;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    ViewPager viewPager;
    Button incomeButton;
    private final int guideVersion=1;
    /**
     * Holds three guide pages, so the last index is 2. The click handler on views.get(2) and onPageSelected()
     * both assume this.
     */
    private int[] guideImages = {R.mipmap.img_launch_first, R.mipmap.img_launch_second, R.mipmap.img_launch_third};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        SharedPreferences guideShare= getSharedPreferences("gudie", MODE_PRIVATE);
        // Loading starts before the branch, so the data is requested on the first run and on every
        // later one.
        loadData();

        // A missing key reads as the default "0" and means first run. Writing "gudie" afterwards
        // makes every later start take the else branch.
        if (guideShare.getString("gudie","0").equals("0")){
            showGuidePages();
            SharedPreferences.Editor guideEditor=guideShare.edit();
            guideEditor.putString("gudie","gudie");
            // commit() writes synchronously, so the flag is stored before the user can leave the
            // guide.
            guideEditor.commit();
        }else {
            // On later runs no guide is shown; this activity forwards to MainActivity and
            // finishes, so Back does not return here.
            startActivity(new Intent(GuideActivity.this,MainActivity.class));
            finish();
        }
    }
    private void loadData() {

        // On success, the channel list is stored as Gson JSON under "allChannel". Failures of this
        // and the other three requests are ignored and write nothing, so earlier stored values
        // stay.
        appAction.listChannels(new CallbackListener<List<ChannelBo>>() {

            @Override
            public void onSuccess(List<ChannelBo> object) {
                SharedPreferences allChannel=getSharedPreferences("allChannel",MODE_PRIVATE);
                allChannel.edit().putString("allChannel",new Gson().toJson(object)).apply();
            }

            @Override
            public void onFailure(String errorEvent,
                                  String message) {

            }
        });

        //banner数据
        appAction.listFocusImagesByChannel(1, UseUtil.getDeviceId(this),Build.MODEL,new CallbackListener<List<NewsBo>>() {

            @Override
            public void onSuccess(List<NewsBo> object) {
                // The banner and news results go through CacheUtils under separate names,
                // "bannerCache" and "dataCache", each tagged "1".
                CacheUtils.saveList(GuideActivity.this, object, "bannerCache", "1");
            }

            @Override
            public void onFailure(String errorEvent,
                                  String message) {

            }
        });
        //默认加载
        appAction.listNewsByChannel(1, 20, 1,UseUtil.getDeviceId(this),Build.MODEL, new CallbackListener<List<NewsBo>>() {

            @Override
            public void onSuccess(List<NewsBo> object) {
                CacheUtils.saveList(GuideActivity.this, object, "dataCache", "1");
            }

            @Override
            public void onFailure(String errorEvent,
                                  String message) {

            }
        });
        // 公告列表
        appAction.listNoticesByDate("","", "1", "20", new CallbackListener<List<NewsBo>>() {

            @Override
            public void onSuccess(List<NewsBo> object) {
                // The notices are serialised with Gson, logged, and stored under "noticeList" with
                // a synchronous commit.
                String noticeString = new  Gson().toJson(object);
                LogUtils.logInfo("CacheJson", noticeString);
                getSharedPreferences("noticeList", MODE_PRIVATE).edit().putString("noticeList", noticeString).commit();


            }

            @Override
            public void onFailure(String errorEvent,
                                  String message) {


            }
        });
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showGuidePages(){

        // Logs whether the button was bound; the next line needs it to be non-null.
        LogUtils.logError("initView_Gui", incomeButton == null ? "null" : incomeButton.toString());
        // The entry button starts hidden while the guide pages are shown.
        incomeButton.setVisibility(View.GONE);
        List<View> views = new ArrayList<View>();
        //通过for循环动态加载绑定适配器相关的图片信息
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Creates one ImageView per image. All of them share one full-size layout params object,
        // and each image is set as the background so it fills the page.
        for (int i=0;i<guideImages.length;i++){
            ImageView imageView=new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setBackground(getResources().getDrawable(guideImages[i]));
            views.add(imageView);
        }
        //绑定适配器，加载点击事件

        GuidePagerAdapter adapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(this);
        // The last page itself is the exit: a tap opens MainActivity and finishes the guide, so
        // Back does not return to it.
        views.get(2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // With three images, pages 0 and 1 hide the entry button; on the last page the button
        // keeps its current visibility.
        if(i<guideImages.length-1)
            incomeButton.setVisibility(View.GONE);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
