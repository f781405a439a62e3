/*
 * Hosts a WebView with JavaScript and plugins enabled under a fixed title, and destroys the
 * WebView when the activity finishes. The title bar's left button finishes the activity, and
 * reload does nothing.
 */
package com.cyroza.yly.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyroza.yly.ui.BaseActivity;
import com.telsatec.yly.R;

public class GomeActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private String url;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // The SuppressLint annotation on this method covers the JavaScript setting here and the
        // plugin setting below.
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // A default WebChromeClient is set; without one, the WebView does not show JavaScript
        // dialogs or similar browser events.
        webView.setWebChromeClient(new WebChromeClient());
        url = getIntent().getStringExtra("url");
        // the passed url is read but a fixed page is loaded
        webView.loadUrl("http://m.shop.example/m");
    }

    @Override
    public void finish() {
        // The WebView is destroyed only after super.finish, and the field is cleared so a second
        // finish does not destroy it again.
        super.finish();
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
    }


    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle("购物商城");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_banner_iv_left:
                finish();
                break;
        }
    }

    /**
     * Empty, so a retry request from the base class has no effect on this page.
     */
    @Override
    protected void reload() {

    }
}
