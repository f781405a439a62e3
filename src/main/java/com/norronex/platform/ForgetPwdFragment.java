/*
 * Shows the password-recovery page in a WebView under a title bar whose close button leaves the
 * screen. bindViews sets up the banner, the progress bar and the page source. When the server type
 * is 0, a bundled local page is loaded without the custom clients; otherwise setupWebView attaches
 * BrowserWebViewClient and BrowserChromeClient before loading a regional address. Closing hides
 * the keyboard and asks the hosting QLFragmentAct either to finish or to show the login dialog.
 */
package com.norronex.platform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norronex.sdk.SdkInfo;
import unnamed.ResourceUtils;
import com.norronex.sdk.util.ClickUtil;
import com.norronex.sdk.util.KeyboardUtil;

public class ForgetPwdFragment extends Fragment implements View.OnClickListener {

    private TextView titleView;
    private TextView closeView;
    private WebView webView;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId(getActivity(), "R.layout.qlcx_activity_browser"),
                container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(ResourceUtils.getResId(getActivity(),
                "R.id.qlcx_tv_banner_title")); // 标题
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("找回密码");

        closeView = (TextView) view.findViewById(ResourceUtils.getResId(getActivity(),
                "R.id.qlcx_tv_banner_left")); // 头部布局关闭按钮
        closeView.setText("关闭");
        closeView.setOnClickListener(this);

        webView = (WebView) view.findViewById(ResourceUtils.getResId(getActivity(),
                "R.id.wv_browser")); // 页面展示

        progressBar = (ProgressBar) view.findViewById(ResourceUtils.getResId(getActivity(),
                "R.id.pb_webview")); // 进度条
        // A max of 100 matches the 0 to 100 progress that BrowserChromeClient copies onto the bar.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        if (SdkInfo.getServerType() == 0) {
            webView.loadUrl("file:///android_asset/common/file/error.html");
        }
        else {
            // Overseas builds get the international page; all others get the other address.
            if (SdkInfo.isOverseas()) {
                setupWebView("https://intl.example/mauth/forgetpwd");
            }
            else {
                setupWebView("https://service.example/mauth/forgetpwd");
            }
        }

    }

    private void setupWebView(String url) {
        // The clients are attached before loadUrl so the first load already goes through them.
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        // Passing true also clears cached disk files, so each opening fetches the page again.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "client");
        webView.loadUrl(url);
    }

    /**
     * js 调用原生接口
     * 
     */
    class JsBridge {

        public JsBridge() {
        }

    }

    public void close() {
        KeyboardUtil.hideKeyboard(getActivity(), webView.getWindowToken());
        // 从登录对话框打开时回到登录对话框,单独打开时关闭界面
        boolean alone = getActivity().getIntent().getIntExtra("FRAGMENT_TYPE", -1)
                == Constants.FragmentType.FRAGMENT_WINDOW_WEBVIEW.getValue();
        ((QLFragmentAct) getActivity()).switchFragment(alone ? -1 : Constants.FragmentType.FRAGMENT_DIALOG_LOGIN.getValue());
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are ignored.
        if (!ClickUtil.isFastDoubleClick()) {
            if (view.getId() == ResourceUtils.getResId(getActivity(), "R.id.qlcx_tv_banner_left")) {
                close();
            }
        }
    }

}
