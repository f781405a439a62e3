package com.cyroza.yly.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the progress bar and its title in the title bar.
 */
final class PointsMallChromeClient extends WebChromeClient {
	final PointsMallActivity activity;

	PointsMallChromeClient(PointsMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// The bar hides once progress reaches 100.
		activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// titleText may be unset, and a title that arrives then is dropped.
		if (activity.titleText != null) {
			activity.titleText.setText(title);
		}
	}
}
