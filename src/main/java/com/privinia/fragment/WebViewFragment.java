/*
 * Loads the address from the "outLink" argument into a WebView with JavaScript enabled and keeps
 * link navigation inside that same WebView. scrollToTop returns the page to its start.
 */
package com.privinia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gznsnews.privinia.R;

/**
 * Page of an out-link channel: shows the channel's "outLink" argument in a WebView.
 */
public class WebViewFragment extends BaseFragment {

    WebView dataWeb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, R.layout.fragment_webview, container);
        dataWeb = (WebView) view.findViewById(R.id.web_data);
        dataWeb.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page instead of in a browser.
        dataWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The fragment must be given an arguments bundle containing "outLink" before it is shown,
        // because getArguments() is read here without a check.
        dataWeb.loadUrl(getArguments().getString("outLink"));
        return view;
    }

    public void scrollToTop() {
        dataWeb.scrollTo(0, 0);
    }
}
