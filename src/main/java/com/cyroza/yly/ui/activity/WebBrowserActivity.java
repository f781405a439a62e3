package com.cyroza.yly.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyroza.yly.ui.BaseActivity;
import com.telsatec.yly.R;

/**
 * Shows the page of the WEBVIEW_BROWSE_URL extra; its links open in the same view and back
 * goes back through them first.
 */
public class WebBrowserActivity extends BaseActivity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_activity);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps tapped links in this view instead of handing them to another
		// app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("WEBVIEW_BROWSE_URL"));
	}

	@Override
	public void onBackPressed() {
		// Back steps through the view's own history first. The screen closes only when no page is
		// left to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void reload() {
		webView.reload();
	}
}
