/*
 * Shows one web page in a WebView under a shared title bar whose back button closes the screen.
 * Callers use start, which stores an optional WebViewClient in a static field and then launches
 * the activity, and onCreate reads that field. The flag extra only selects the title, and the page
 * loads on the first onResume.
 */
package com.cyroza.game.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import unnamed.ResourceUtils;

public class WebActivity extends BaseActivity {
    /** 访问地址 */
    private String url;
    private WebView webView;
    private Button backButton;
    private TextView titleText;
    private Button rightButton;
    /** 标记 */
    private int flag;
    /**
     * This field is shared by all instances and keeps the last value set by start until start runs
     * again.
     */
    private static WebViewClient customWebViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResId(this, "R.layout.gome_activity_web"));
        url = this.getIntent().getStringExtra("params_url");

        // If the extra is missing, the flag is 1, which selects the string-resource title.
        flag = this.getIntent().getIntExtra("params_flag", 1);

        backButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_back"));
        titleText = (TextView) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_tv_text"));
        rightButton = (Button) findViewById(ResourceUtils.getResId(this, "R.id.gome_common_title_btn_right"));

        // A flag of 1 uses the string resource, and any other value shows the fixed
        // password-recovery text.
        titleText.setText(1 == flag ? getString(ResourceUtils.getResId(this, 
            "R.string.gome_login_agree"))
            : "找回密码");
        // INVISIBLE hides the button but keeps its space, so the title stays in the same place.
        rightButton.setVisibility(View.INVISIBLE);

        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(ResourceUtils.getResId(this, "R.id.gome_wv_web"));
        // A null stored client falls back to a plain WebViewClient.
        WebViewClient webViewClient = null == customWebViewClient ? new WebViewClient()
                : customWebViewClient;
        // 设置WebViewClient，网页中的超链接由它接管加载，而不会调起系统级的浏览器。
        webView.setWebViewClient(webViewClient);
        webView.requestFocus();
        WebSettings webSetting = webView.getSettings();

        webView.setWebChromeClient(new WebChromeClient());

        webSetting.setDefaultTextEncodingName("utf-8");
        // 设置支持JavaScript
        webSetting.setJavaScriptEnabled(true);

        // 设置Web网页缓存相关
        // 设定是否启用Web本地存储功能
        webSetting.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        String ua = webView.getSettings().getUserAgentString();
        // The suffix is added after the device's default user agent.
        webSetting.setUserAgentString(ua + "/gome/37");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is loaded on the first resume only, so returning to this screen keeps the
        // navigation inside it.
        if (!TextUtils.isEmpty(url) && webView.getUrl() == null) {
            webView.loadUrl(url);
        }
    }

    public static void start(Context context, String url) {
        // Passing a null client clears any client stored by an earlier call.
        start(context, url, 1, null);
    }

    public static void start(Context context, String url, int flag, WebViewClient client) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("params_url", url);
        intent.putExtra("params_flag", flag);
        // This is stored before the launch because the new activity reads it in onCreate.
        customWebViewClient = client;
        context.startActivity(intent);
    }

}
