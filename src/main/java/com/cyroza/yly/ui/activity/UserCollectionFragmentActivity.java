package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.RequestCallback;
import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseFragmentActivity;
import com.cyroza.yly.ui.adapter.BaseFragmentPagerAdapter;
import com.cyroza.yly.ui.fragment.FavoriteGamesFragment;
import com.cyroza.yly.ui.fragment.FavoriteGuidesFragment;
import com.cyroza.yly.ui.fragment.FavoriteVideosFragment;
import com.cyroza.yly.ui.fragment.TabFragment;
import com.cyroza.yly.widget.google.SlidingTabLayout;
import com.telsatec.yly.R;

public class UserCollectionFragmentActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private static String[] titles;
	
	private ViewPager pager;
	private CollectionPagerAdapter pagerAdapter;
	
	TabFragment fragment;
	ResponseModel response;
	
	public static int REQUEST_CODE = 3;
	
	Handler handler = new Handler(){
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_friend_tab_activity);
		// titles is static and set here. Its length is the tab count, and its order must match the
		// position cases in createItem.
		titles = new String[]{
				"游戏",
				"攻略",
				"视频"
			};
		loadData(true);
	}
	
	private void loadData(final boolean refresh){
		if(refresh){
			showLoadingView();
		}
		ApiRequests.loadUserFavorites(this, GameHelper.getUserId(this), new RequestCallback(this){
			@Override
			public void success(String json, boolean success,
					String responseCode, String msg) {
				// The response is stored before the tabs are built because createItem reads its
				// three lists as each page is created.
				response = ApiRequests.handleResponseJson(json, ResponseModel.class);
				// The first load builds the pager and tabs. A later load with refresh false only
				// tells the existing adapter to redraw, so setupTabs must have run before that.
				if(refresh){
					setupTabs();
				}else{
					pagerAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	final void setupTabs(){
		
		pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
		
		pager =  (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		
		final SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		slidingTabLayout.setBackgroundResource(R.color.yly_red);
		slidingTabLayout.setSelectedIndicatorColors(new int[]{getResources().getColor(R.color.accent)});
		slidingTabLayout.setDistributeEvenly(true);
		slidingTabLayout.setViewPager(pager);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here, and the key event is still passed on to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The favourites reload only when the launched screen used REQUEST_CODE as both the
		// request code and the result code. Any other result is ignored.
		if(requestCode == REQUEST_CODE && resultCode == REQUEST_CODE){
			reloadFavorites();
		}
	}
	
	private void reloadFavorites(){
		UserApi.getUserInfo(this, GameHelper.getUserId(this), new RequestCallback(this){

			@Override
			public void success(String json, boolean success,
					String responseCode, String msg) {
			}
			
		});
	}

	private class CollectionPagerAdapter extends BaseFragmentPagerAdapter{

		public CollectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		protected Fragment createItem(int position) {
			Fragment fragment = null;
			Bundle args = new Bundle();
			// Positions 0, 1 and 2 map to games, guides and videos. Any other position leaves
			// fragment null and setArguments then throws, so getCount must stay at three.
			switch (position) {
			case 0:
				fragment = new FavoriteGamesFragment(UserCollectionFragmentActivity.this.response.users_findAllFavGames);
				break;
			case 1:
				fragment = new FavoriteGuidesFragment(UserCollectionFragmentActivity.this.response.users_findAllFavGameGuides);
				break;
			case 2:
				fragment = new FavoriteVideosFragment(UserCollectionFragmentActivity.this.response.users_findAllFavGameVideos);
				break;
			default:
				break;
			}
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return titles.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
		
	}
	
	@Override
	protected boolean isBackEnabled() {
		return true;
	}
	
	@Override
	protected void initViews() {
		View back = findViewById(R.id.base_banner_iv_left);
		back.setOnClickListener(this);
		setTitle("我的收藏");
		TextView right = (TextView) findViewById(R.id.base_banner_iv_right);
		right.setText("");
		right.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_share), null, null, null);
		// The share button is fully set up but hidden, so its click case runs only if it is made
		// visible.
		right.setVisibility(View.GONE);
		right.setOnClickListener(this);
		findViewById(R.id.base_banner_layout).setBackgroundColor(getResources().getColor(R.color.yly_red));
	}
	
	private void showShareDialog() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://m.playsite.example");
		oks.setText("发现好游戏，认识新朋友，快到游乐猿！");
		oks.setImageUrl("http://images.playsite.example/120.png");
		oks.setUrl("http://m.playsite.example");
		oks.setComment("发现好游戏，认识新朋友，快到游乐猿！");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://m.playsite.example");

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_banner_iv_left:
			finish();
			break;
		case R.id.base_banner_iv_right:
			 showShareDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRefresh() {
		loadData(true);
	}
	
}
