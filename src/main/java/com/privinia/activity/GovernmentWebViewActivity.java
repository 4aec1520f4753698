/*
 * Shows one web page whose title and address come from intent extras, with a loading panel shown
 * over it during each load. onCreate wires the reload panel and calls loadContent. loadContent
 * reads the extras, enables JavaScript, starts the load, installs the page client and wires the
 * back button. Each run of loadContent rereads the same intent, so a retry loads the same address.
 */
package com.privinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gznsnews.privinia.R;

public class GovernmentWebViewActivity extends BaseActivity implements View.OnClickListener {
    ImageButton backButton;
    WebView dataWeb;
    TextView titleText;
    LinearLayout loadingLayout;
    LinearLayout reloadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_government_webview);
        reloadingLayout.setOnClickListener(this);
        loadContent();

    }

    private void loadContent() {
        Intent intent = getIntent();
        // A missing extra comes back as null, which the TextView shows as empty text.
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        titleText.setText(title);
        dataWeb.getSettings().setJavaScriptEnabled(true);
        dataWeb.loadUrl(url);
        dataWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;

            }
        });
        dataWeb.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Page start and finish callbacks fire for every page the WebView loads, followed
                // links included, so the loading panel toggles on each one.
                loadingLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                loadingLayout.setVisibility(View.VISIBLE);
                // A new load hides the reload panel, so a retry clears the error state before the
                // result is known.
                reloadingLayout.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            // A failed load shows the reload panel, whose tap loads the page again.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                reloadingLayout.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares view instances rather than ids, so it relies on the fields holding the same
        // views that received this listener.
        if (v == backButton) {
            finish();
        }
        if (v == reloadingLayout) {
            loadContent();
        }
    }
}
