package com.privinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

/**
 * Web page screen. Extras: "url" (the page), "title" (top bar text; without it the page's own
 * title is shown), "canShare" ("1" shows the share button) and "canGoBack" (false makes back
 * close the screen at once instead of going back in the page history; true when absent).
 */
public class SZBWebViewActivity extends BaseActivity implements View.OnClickListener {
    ImageButton backButton;
    TextView titleText;
    ImageButton shareButton;
    WebView dataWeb;

    private String url;
    private String title;
    private boolean canGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_szb_webview);
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        titleText = (TextView) findViewById(R.id.text_title);
        shareButton = (ImageButton) findViewById(R.id.ibtn_share);
        dataWeb = (WebView) findViewById(R.id.web_data);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        canGoBack = intent.getBooleanExtra("canGoBack", true);
        titleText.setText(title);
        if ("1".equals(intent.getStringExtra("canShare"))) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        dataWeb.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page, so back can walk the page history.
        dataWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        dataWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    titleText.setText(pageTitle);
                }
            }
        });
        dataWeb.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                goBack();
                break;
            case R.id.ibtn_share:
                // Shares the title shown in the top bar and the page's url, without an image.
                String shareTitle = titleText.getText().toString();
                UseUtil.shareContent(this, shareTitle, shareTitle, null, url, 1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        if (canGoBack && dataWeb.canGoBack()) {
            dataWeb.goBack();
        } else {
            finish();
        }
    }
}
