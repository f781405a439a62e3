/*
 * Shows one game guide in a WebView and lets a logged-in user add it to or remove it from
 * favourites from the title bar. onCreate reads the "guide_id" extra, loads the guide page for it
 * and then asks loadGuide for the favourite state. updateCollectButton sets the collected flag and
 * the title-bar button, and onClick uses that flag to choose between adding and cancelling.
 * Logged-out users get the not-collected state without any request.
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.ui.BaseActivity;
import com.telsatec.yly.R;
import com.norronex.sdk.util.ToastUtil;

public class GuideDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private WebView webView;
	private String guideId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_detail_activity);
		guideId = getIntent().getStringExtra("guide_id");
		
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadWithOverviewMode(true);  
		
		// Uri.encode escapes reserved characters, so an id such as "a/b" becomes "a%2Fb" and stays
		// a single path segment.
		String url = "http://service.gamezone.example/partner/h5/guide/"+Uri.encode(guideId);
		webView.loadUrl(url);
		loadGuide(true);
	}
	
	private void loadGuide(boolean showProgress){
		String user_id = GameHelper.getUserId(this);
		
		// Logged out: the button is drawn as not collected, with no request and no loading
		// indicator.
		if(!GameHelper.isLoggedIn(this)){
			updateCollectButton(false);
		}else{
			if(showProgress)
				showLoading();
			UserApi.isUserFavGameGuide(this, user_id, guideId, new GuideLoadCallback(this,showProgress));
		}
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
		setTitle("攻略详情");
	}

	private TextView collectButton;
	boolean collected;
	/**
	 * Stores the flag that onClick reads, picks the solid or empty icon with the matching label,
	 * then shows the button and attaches the listener, so clicks reach onClick only after this has
	 * run once.
	 */
	final void updateCollectButton(boolean collected) {
		this.collected = collected;
		collectButton = (TextView) titleBar.findViewById(R.id.base_banner_iv_right);
		if (collected) {
			this.collected = true;
			collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.collect_solid), null, null, null);
			collectButton.setText(this.getString(R.string.collected));
		} else {
			this.collected = false;
			collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.collect_empty), null, null, null);
			collectButton.setText(this.getString(R.string.collection));
		}
		collectButton.setVisibility(View.VISIBLE);
		collectButton.setOnClickListener(this);
	}
	
	/**
	 * The cancel request sends only the guide id, while addCollect also sends the user id.
	 */
	private void cancelCollect(String guideId){
		UserApi.cancelFavGameGuide(this, guideId, new CancelCollectCallback(this));
	}

	Handler handler = new GuideHandler(this);
	
	
	private void addCollect(String guideId){
		String user_id = GameHelper.getUserId(this);
		GameApi.addFavGameGuide(this, user_id, guideId, new AddCollectCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Both result codes take the same path: the "userprofile" extra is saved as user info and
		// a login-success toast is shown.
		switch(resultCode){
		case 10000:
		case 10001:
			GameHelper.saveUserInfo(this, data.getStringExtra("userprofile"));
			ToastUtil.showToast(this, this.getString(R.string.login_succ));
			break;
		}
		
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.base_banner_iv_left:
			finish();
			break;
		case R.id.base_banner_iv_right:
			if(GameHelper.isLoggedIn(this)){
				// The flag from the last updateCollectButton call picks the request: cancel if
				// collected, add otherwise.
				if (collected)
					this.cancelCollect(guideId);
				else
					this.addCollect(guideId);
			}else{
				// Logged out: login is offered.
				GameHelper.checkUpdate(this);
			}
			break;
		}
	}

	@Override
	protected void reload() {
		loadGuide(true);
	}

}
