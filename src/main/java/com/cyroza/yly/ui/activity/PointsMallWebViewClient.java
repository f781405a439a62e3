package com.cyroza.yly.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the points mall's links inside its own web view.
 */
final class PointsMallWebViewClient extends WebViewClient {
	final PointsMallActivity activity;

	PointsMallWebViewClient(PointsMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the link as handled here, so no browser or other app opens it.
		return true;
	}
}
