/*
 * Opens a full-screen WebView page for the points rules. Without a network connection it loads a
 * bundled error page; otherwise it loads a staging or production page depending on
 * SdkInfo.isDebug. The shared title bar's back button and the system Back key both step back
 * through the page history first and leave the activity only when no history is left.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.yly.ui.BaseActivity;
import com.norronex.sdk.R;
import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.util.ActivityUtil;

public class PointsMallActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	ProgressBar progressBar;
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qlcx_activity_browser);
		webView = (WebView) findViewById(R.id.wv_browser);
		progressBar = (ProgressBar) findViewById(R.id.pb_webview);
		// The bar is reset to the 0–100 range that WebView uses for load progress.
		progressBar.setMax(100);
		progressBar.setProgress(0);
		// A network type of 0 selects the local asset page, which is loaded without the clients
		// and settings that loadPage installs.
		if (SdkInfo.getNetworkType() == 0) {
			webView.loadUrl("file:///android_asset/common/file/error.html");
		} else if (SdkInfo.isDebug()) {
			loadPage("http://staging.example/static/h5/kd/win_score_rule.html");
		} else {
			loadPage("http://app.example/static/h5/kd/win_score_rule.html");
		}
	}

	@Override
	protected void reload() {
		
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.qlcx_ll_banner);
		// Hides the SDK layout's own banner so that only the base title bar shows.
		ll.setVisibility(View.GONE);
		((FrameLayout) this.bannerView.findViewById(com.telsatec.yly.R.id.base_banner_iv_left)).setOnClickListener(this);
		titleText = ((TextView) this.bannerView.findViewById(com.telsatec.yly.R.id.base_banner_title_text));
	}
	
	/**
	 * The clients must be set before loadUrl so that they see this first load. The cache is
	 * cleared so the page is fetched fresh, and JavaScript is enabled for it.
	 */
	private void loadPage(String url) {
		webView.setWebViewClient(new PointsMallWebViewClient(this));
		webView.setWebChromeClient(new PointsMallChromeClient(this));
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// ActivityUtil.onLeave runs before finish, and only once the history is exhausted.
			ActivityUtil.onLeave(PointsMallActivity.this);
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.telsatec.yly.R.id.base_banner_iv_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
