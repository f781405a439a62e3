package com.norronex.platform;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {

    final ForgetPwdFragment fragment;

    BrowserWebViewClient(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Use this to override page loads and handle any links you want
        // directly in app
        view.loadUrl(url);
        return true;
    }
}
