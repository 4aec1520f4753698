/*
 * Shows a live broadcast detail page in a WebView and lets the user share it. onCreate reads the
 * live id, title, image and brief from the intent, then builds two addresses from one server base:
 * the detail address (with the stored user id when there is one) and the share address. It then
 * calls loadContent. Back, reload and share taps are dispatched by view id. share() reads the
 * fields that onCreate filled, so it depends on onCreate having run.
 */
package com.privinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.privinia.utils.PropertiesUtil;
import com.gznsnews.privinia.R;

/**
 * 政务直播的webView页面
 */
public class GovernmentWebViewLiveActivity extends BaseActivity implements View.OnClickListener {
    ImageButton backButton;
    WebView dataWeb;
    TextView titleText;
    LinearLayout loadingLayout;
    LinearLayout reloadingLayout;
    ImageButton shareButton;

    private String title;//标题
    private String description;//描述
    private String shareUrl;//分享地址
    private String liveId;//直播ID
    private String liveUrl;//直播详情的h5页面
    private String imageUrl;//用户界面传过来的图片，分享使用
    /**
     * Field initializers run before onCreate, so the server base is read once per activity
     * instance and liveDetailUrl is built from it on the next line.
     */
    private String baseUrl = PropertiesUtil.getApiServerUrl();//服务器地址
    private String liveDetailUrl = baseUrl + "/live_detail.jsp?lvId=";//直播详情头部地址，拼装页面使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_government_live_webview);
        reloadingLayout.setOnClickListener(this);
        Intent intent = getIntent();
        liveId = intent.getStringExtra("liveId");
        title = intent.getStringExtra("title");
        imageUrl = intent.getStringExtra("imageUrl");
        description = intent.getStringExtra("brief");

        // Reads the user id from the "user" preferences; when it is null or empty, the plain
        // detail address is kept.
        String userId=getSharedPreferences("user", MODE_PRIVATE).getString("userId", null);
        liveUrl = liveDetailUrl + liveId;
        if(!TextUtils.isEmpty(userId)){
            // For example, liveId "42" and userId "7" give base +
            // "/live_detail.jsp?lvId=42&userId=7"; without a user id the address ends at lvId=42.
            // A null liveId is appended as the text "null".
            liveUrl=liveDetailUrl+liveId+"&userId="+userId;
        }
        // The share address carries only the live id, not the user id, so the shared link is the
        // same for every user.
        shareUrl = baseUrl + "/weixin/zhibo.html?id=" + liveId;
        loadContent();

    }

    private void loadContent() {
        dataWeb.getSettings().setJavaScriptEnabled(true);
        // A reload tap reloads liveUrl as onCreate built it; nothing here rebuilds the address.
        dataWeb.loadUrl(liveUrl);
        dataWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;

            }
        });
        dataWeb.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                loadingLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                loadingLayout.setVisibility(View.VISIBLE);
                reloadingLayout.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }
        });
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here are ignored.
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.layout_reloading:
                loadContent();
                break;
            case R.id.ibtn_share:
                share();
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // The SDK is initialised on every share tap, before the share dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareUrl);
        // text是分享文本
        oks.setText(description);
        // 分享图片，没有传图片时使用默认图片
        if (TextUtils.isEmpty(imageUrl)) {
            // Fixed fallback image, used when the intent carried no image or an empty one.
            oks.setImageUrl("http://d.picphotos.baidu.com/album/scrop%3D228%3Bq%3D90/sign=9a4f8b90d7a20cf442ceb98006347904/cefc1e178a82b901895dcf24748da9773912ef31.jpg");
        } else {
            // imageUrl is treated as a path relative to the image server and joined to its address
            // as is, with no separator added.
            oks.setImageUrl(PropertiesUtil.getImageServerUrl() + imageUrl);
        }
        // url是分享链接
        oks.setUrl(shareUrl);
        // site是分享此内容的网站名称
        oks.setSite(getString(com.mylibrary.R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareUrl);
        // 启动分享GUI
        oks.show(this);

    }
}
