/*
 * Sets up process-wide services when the app starts and hands them out through static getters.
 * onCreate loads properties first, keeps the application context, builds the shared image loader,
 * starts the X5 and SMS SDKs, turns push on or off from a saved preference, and starts a location
 * request. Location results are stored in static fields: coordinates and region names on success,
 * then the street once a reverse-geocode lookup answers, with an optional listener told of the
 * street or of a failure. Push notification clicks go through an inner handler that parses the
 * "datas" extra and opens the main screen, then a detail screen. getImageLoader and
 * requestLocation both depend on state that onCreate sets.
 */
package com.privinia;

import action.CallbackListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.smssdk.SMSSDK;

import com.privinia.activity.MainActivity;
import com.privinia.activity.NewsContentActivity;
import com.privinia.activity.PicsContentActivity;
import com.privinia.activity.SZBWebViewActivity;
import com.privinia.activity.SpecialContentActivity;
import com.privinia.utils.LocationUtils;
import com.privinia.utils.LogUtils;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.UseUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gznsnews.privinia.R;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.garnevia.android.logTracker.model.TrackerApplication;

import model.NewsBo;

public class DayooApplication  extends TrackerApplication {

    /**
     * Set only by initImageLoader during onCreate; until then getImageLoader throws instead of
     * returning null.
     */
    private static ImageLoader imageLoader;
    /**
     * Null until onCreate runs; the push handler uses it to build intents and read string
     * resources.
     */
    private static Context appContext;
    private PushAgent pushAgent;
    /**
     * Both stay 0.0 until the first onLocationSuccess, and each later success overwrites them.
     */
    static double latitude = 0.0;
    static double longitude = 0.0;
    static LocationUtils locationUtils;
    /**
     * Null until a location or reverse-geocode success; the getters below turn null or empty into
     * the "定位失败" text.
     */
    static String locationProvince,locationCity,locationDistrict,locationStreet;//省 市 区详细地址


    @Override
    public void onCreate() {
        super.onCreate();
        PropertiesUtil.loadProperties(this);//最先加载
        // 应用上下文
        appContext = getApplicationContext();
        // 初始化 imageLoader
        initImageLoader();

        //腾讯x5浏览器
        QbSdk.initX5Environment(this, null);

        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");

        //友盟消息推送
        pushAgent = PushAgent.getInstance(this);
        // onAppStart is called before the enable or disable choice below, on every process start.
        pushAgent.onAppStart();
        LogUtils.logInfo("uPush",pushAgent.getResourcePackageName());
        // The "pushIsEnable" flag defaults to true, so push stays on until something stores false;
        // BaseActivity applies the same check again in each activity's onCreate.
        if(getSharedPreferences("pushIsEnable",Context.MODE_PRIVATE).getBoolean("pushIsEnable",true)){
            pushAgent.enable();
        }else{
            pushAgent.disable();
        }
        LogUtils.logInfo("uPush", UmengRegistrar.getRegistrationId(this));
        LogUtils.logInfo("uPush",""+pushAgent.isEnabled());
        MyUmengNotificationClickHandler handler=new MyUmengNotificationClickHandler();
        // Both click callbacks of this handler end in dispatchPushData.
        pushAgent.setNotificationClickHandler(handler);

        // Must be set before requestLocation, which dereferences it without a null check.
        locationUtils = LocationUtils.getInstance();
        // With a null listener the results only fill the static fields; until they arrive
        // getLocationStreet() and getLocationDistrict() return the "定位失败" fallback.
        requestLocation(null);
    }
    /**
     * listener may be null. Success reaches it only after the reverse-geocode lookup succeeds; a
     * failed lookup calls neither of its methods.
     */
    public static void requestLocation(final CallbackListener listener) {//第二次进来时判断
        // A second call stops the running request and starts a fresh one with the new listener.
        if(locationUtils.isStarted()){
            locationUtils.stop();
        }
        locationUtils.start(LocationUtils.bdCoordType, new LocationUtils.LocationListener() {
            @Override
            public void onLocationSuccess(double lati, double longitu,String province,String city,String district) {
                latitude=lati;
                longitude=longitu;
                locationProvince=province;
                locationCity=city;
                locationDistrict=district;
                // latitude and longitude keep the values from start with bdCoordType; only the
                // reverse-geocode lookup uses the bd09ToGcj02 result.
                LocationUtils.Gps gps=LocationUtils.bd09ToGcj02(lati,longitu);
                // reverseGeocode is given longitude before latitude.
                locationUtils.reverseGeocode(gps.longitude, gps.latitude, new CallbackListener<String>() {
                    @Override
                    public void onFailure(String errorCode, String message) {

                    }

                    @Override
                    public void onSuccess(String data) {
                        // Each successful lookup replaces the street, even with a result for a
                        // later request.
                        locationStreet=data;
                        Log.i("locationStreet",data);
                        if(listener!=null){
                            listener.onSuccess(data);
                        }
                    }
                });
            }

            @Override
            public void onLocationError() {
                if(listener!=null){
                    listener.onFailure("failure", "failure");
                }
            }

            @Override
            public void onLocationDone() {

            }
        });
    }
    // 获取定位到的街道
    public static String getLocationStreet() {
        return !TextUtils.isEmpty(locationStreet)?locationStreet:"定位失败" ;
    }
    public static String getLocationDistrict() {
        return !TextUtils.isEmpty(locationDistrict)?locationDistrict:"定位失败" ;
    }

    /**
     * 获取 appContext
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化 imageLoader
     */
    private void initImageLoader() {
        // Memory and disk caching are on, and one default drawable covers loading, empty URI and
        // failure. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap
        // memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_default_21)
                .showImageForEmptyUri(R.drawable.image_default_21)
                .showImageOnFail(R.drawable.image_default_21)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // 配置ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).discCacheSize(50 * 1024 * 1024)
                .memoryCache(
                        new LRULimitedMemoryCache(1 * 1024 * 1024))
                .memoryCacheSize(1*1024*1024)
                .defaultDisplayImageOptions(options).threadPoolSize(3).build();

        // The loader is a process-wide singleton and is set up once here.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * BaseActivity.setContentView calls this, so every activity relies on onCreate having run
     * first.
     */
    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            throw new IllegalStateException("ImageLoader没有初始化");
        }
        return imageLoader;
    }
    /**
     * Non-static inner class, so it can call the application's startActivity and
     * getApplicationContext.
     */
    private class MyUmengNotificationClickHandler extends UmengNotificationClickHandler {

        @Override
        public void launchApp(Context context, UMessage msg) {
            dispatchPushData(msg.extra.get("datas"));
        }
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            dispatchPushData(msg.extra.get("datas"));
        }
        /**
         * Expects the "datas" extra to hold a NewsBo as JSON. MainActivity is always opened first
         * with sectionTag. The same intent, with its flags and sectionTag extra, is then reused to
         * open the detail screen for types 0–4. Types 3 and 4 with an empty URL, and any other
         * type, open MainActivity only; so does a missing or unreadable extra, with sectionTag -1.
         */
        private void dispatchPushData(String datas){
            Gson gson = new Gson();
            NewsBo newsBo;
            try {
                // Only JsonSyntaxException is caught; a parse that yields null is handled by the
                // null checks below.
                newsBo = gson.fromJson(datas, NewsBo.class);//将json字符串转成javabean对象
            } catch (JsonSyntaxException e) {
                newsBo = null;
            }
            Intent intent =new Intent();
            Bundle bundle = new Bundle();
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity
            // context such as the Application.
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            // -1 marks a push whose data could not be read.
            int sectionTag = newsBo == null ? -1 : newsBo.getSectionTag();
            intent.setClass(appContext, MainActivity.class);
            intent.putExtra("sectionTag", sectionTag);
            // MainActivity goes first so the detail screen, started next with the same flags,
            // opens on top of it.
            startActivity(intent);
            if (newsBo == null) {
                return;
            }

            // Read state and keywords are saved before the type switch, so they are saved even
            // when no detail screen opens.
            UseUtil.markNewsRead(newsBo,appContext);//保存已读
            if(!TextUtils.isEmpty(newsBo.getKeyword())){
                // Spaces count as commas: "a b,c" gives ["a","b","c"]. "a, b" becomes "a,,b"; the
                // empty piece between is skipped.
                String keyWords[] = newsBo.getKeyword().replace(" ",",").split(",");
                for(int i=0;i<keyWords.length;i++){
                    if(!TextUtils.isEmpty(keyWords[i]))
                        UseUtil.saveKeyword(appContext,keyWords[i]);//保存摘要
                }
            }
            // Every started case passes the parsed NewsBo as "news" inside a Bundle under the
            // "bundle" extra.
            switch (newsBo.getType()) {
                case 0:
                    intent.setClass(getApplicationContext(), NewsContentActivity.class);
                    bundle.putSerializable("news", newsBo);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                    break;
                case 1:
                    intent.setClass(getApplicationContext(), PicsContentActivity.class);
                    bundle.putSerializable("news", newsBo);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                    break;
                // Topic pages also get a fixed title and the news URL as extras.
                case 2:    //专题
                    intent.setClass(getApplicationContext(), SpecialContentActivity.class);
                    String title = appContext.getResources().getString(R.string.text_zhuanti);
                    intent.putExtra("title", title);
                    intent.putExtra("url", newsBo.getUrl());
                    bundle.putSerializable("news", newsBo);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                    break;
                // Ads open in the web view with the ad title; without a URL nothing further is
                // opened.
                case 3: //广告
                    if (!TextUtils.isEmpty(newsBo.getUrl())) {
                        intent.setClass(getApplicationContext(), SZBWebViewActivity.class);
                        String text = appContext.getResources()
                                .getString(R.string.text_ad);
                        intent.putExtra("title", text);
                        intent.putExtra("url", newsBo.getUrl());
                        bundle.putSerializable("news", newsBo);
                        intent.putExtra("bundle",bundle);
                        startActivity(intent);
                    }
                    break;
                // Same as type 3 but titled with the topic string.
                case 4:
                    if (!TextUtils.isEmpty(newsBo.getUrl())) {
                        intent.setClass(getApplicationContext(), SZBWebViewActivity.class);
                        String txt = appContext.getResources()
                                .getString(R.string.text_zhuanti);
                        intent.putExtra("title", txt);
                        intent.putExtra("url", newsBo.getUrl());
                        bundle.putSerializable("news", newsBo);
                        intent.putExtra("bundle",bundle);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }
}
