/*
 * Mirrors WebView load progress onto ForgetPwdFragment's progress bar: the bar is shown and
 * updated below 100 and hidden at 100.
 */
package com.norronex.platform;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {

    final ForgetPwdFragment fragment;

    BrowserChromeClient(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Use this to do progress bar updates as needed
        super.onProgressChanged(view, progress);
        // At 100 the bar is hidden. For example, progress 40 instead makes it visible and sets it
        // to 40 of the max 100 that ForgetPwdFragment sets.
        if (progress == 100) { // 进度为100的情况
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }

        }
        else {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.setProgress(progress);
        }
    }
}
