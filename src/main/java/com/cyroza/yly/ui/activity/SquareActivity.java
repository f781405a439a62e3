/*
 * Builds the square home page from one index reply: an activity tile, a star tile, up to three hot
 * gifts and a row of top treasure pickers. loadIndex asks ApiRequests.loadHomeIndex for the data
 * and IndexCallback handles the reply. refreshContent then binds all three sections from the
 * stored response, so response must be set before it runs. Clicks open the gift list, gift
 * details, layouts or the treasure screen, or request a gift code through GiftApi, and most click
 * paths index into that same response. Login results come back through onActivityResult and are
 * saved with GameHelper.
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.GiftApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGift;
import com.cyroza.yly.model.MLayout;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseActivity;
import com.cyroza.yly.ui.adapter.PickTopUserAdapter;
import com.cyroza.yly.widget.HorizontalListView;
import com.telsatec.yly.R;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.stats.StatsAgent;

import java.util.ArrayList;

public class SquareActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout giftLayout1;
	private RelativeLayout giftLayout2;
	private RelativeLayout giftLayout3;

	private TextView giftOperation1;
	private TextView giftOperation2;
	private TextView giftOperation3;

	private ImageView activityImage;
	private ImageView starImage;
	private TextView activityName;
	private TextView starName;

	Handler handler = new SquareHandler(this);
	/**
	 * Last home index reply. It is null until set, and both refreshContent and most click branches
	 * read it.
	 */
	ResponseModel response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_square);

		initViews();

		loadIndex(true);
	};

	private void initViews() {
		giftLayout1 = (RelativeLayout) findViewById(R.id.gift_layout1);
		giftLayout2 = (RelativeLayout) findViewById(R.id.gift_layout2);
		giftLayout3 = (RelativeLayout) findViewById(R.id.gift_layout3);

		giftOperation1 = (TextView) findViewById(R.id.tv_gift_operation1);
		giftOperation2 = (TextView) findViewById(R.id.tv_gift_operation2);
		giftOperation3 = (TextView) findViewById(R.id.tv_gift_operation3);

		activityImage = (ImageView) findViewById(R.id.iv_activity);
		starImage = (ImageView) findViewById(R.id.iv_star);
		activityName = (TextView) findViewById(R.id.tv_activity_name);
		starName = (TextView) findViewById(R.id.tv_star_name);

		activityImage.setOnClickListener(this);
		starImage.setOnClickListener(this);

		giftLayout1.setOnClickListener(this);
		giftLayout2.setOnClickListener(this);
		giftLayout3.setOnClickListener(this);
		giftOperation1.setOnClickListener(this);
		giftOperation2.setOnClickListener(this);
		giftOperation3.setOnClickListener(this);
		findViewById(R.id.tv_all_gift).setOnClickListener(this);
	}

	/**
	 * Calls the three binders in turn. Each binder reads response directly, so a null response
	 * fails at the first one.
	 */
	final void refreshContent() {
		bindActivityAndStar();
		bindHotGifts();
		bindPickTopUsers(response.users_pickTreasureTopUsers);
	}

	/**
	 * The flag decides whether showLoading runs now and is handed on to IndexCallback.
	 */
	final void loadIndex(boolean showLoadingDialog) {
		if (showLoadingDialog) {
			showLoading();
		}
		ApiRequests.loadHomeIndex(this, new IndexCallback(this,
				showLoadingDialog));

	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void reload() {
		loadIndex(true);
	}

	@Override
	protected void initTitleBar() {
		findViewById(R.id.base_banner_iv_left).setVisibility(View.GONE);
		setTitle(getString(R.string.tab_square));
	}

	/**
	 * Entry 0 of index_getIndexLayout feeds the activity tile and entry 1 feeds the star tile, so
	 * the list needs at least two entries. Each image address is a fixed prefix, then the logo
	 * path, then a size suffix, shown with the round avatar options.
	 */
	private void bindActivityAndStar() {
		ArrayList<MLayout> layouts = response.index_getIndexLayout;
		activityName.setText(layouts.get(0).getName());
		imageLoader.displayImage("http://images.example"
				+ layouts.get(0).getLogo() + "!wh7",
				activityImage, AppState.roundAvatarOptions);
		starName.setText(layouts.get(1).getName());
		imageLoader.displayImage("http://images.example"
				+ layouts.get(1).getLogo() + "!wh7", starImage,
				AppState.roundAvatarOptions);

	}

	/**
	 * Maps time states 1 to 4 to their label strings; any other value leaves the text as it was.
	 */
	private void setGiftState(TextView tv, int timeState) {
		switch (timeState) {
		case 1:
			tv.setText(getString(R.string.gift_state1));
			break;
		case 2:
			tv.setText(getString(R.string.gift_state2));
			break;
		case 3:
			tv.setText(getString(R.string.gift_state3));
			break;
		case 4:
			tv.setText(getString(R.string.gift_state4));
			break;
		}
	}

	private void bindHotGifts() {
		/** 首页热门礼包 */
		if (response.index_getHotGifts != null
				&& response.index_getHotGifts.size() > 0) {
			// The loop runs over every gift, but only indices 0, 1 and 2 have a slot, so later
			// gifts are ignored. A slot is made visible only when its gift exists.
			int sizeOfItems = response.index_getHotGifts.size();
			for (int i = 0; i < sizeOfItems; i++) {
				if (i == 0) {
					((RelativeLayout) findViewById(R.id.gift_layout1))
							.setVisibility(View.VISIBLE);

					ImageView giftLogo1 = (ImageView) findViewById(R.id.iv_gift_logo1);
					TextView giftName1 = (TextView) findViewById(R.id.tv_gift_name1);
					TextView giftKind1 = (TextView) findViewById(R.id.tv_gift_category1);
					TextView giftAmount1 = (TextView) findViewById(R.id.tv_gift_remain1);
					TextView giftOperation1 = (TextView) findViewById(R.id.tv_gift_operation1);

					MGift gift = response.index_getHotGifts.get(0);

					imageLoader.displayImage("http://images.example"
							+ gift.game.logo + "!wh1", giftLogo1,
							AppState.roundAvatarOptions);
					giftName1.setText(gift.game.name);
					giftKind1.setText(gift.game.category.name);

					// The colour span starts after the 3-character prefix and stops before the
					// last character, so it covers just the number. Example: leaving_count 12
					// gives "剩余：12份", length 6, so range 3 to 5 colours "12".
					SpannableString remainString = new SpannableString(
							"剩余：" + gift.leaving_count + "份");
					remainString.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.game_info_orange)), 3,
							remainString.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Same idea from index 0: total_count 50 gives "50份", length 3, so range 0 to
					// 2 colours "50".
					SpannableString totalString = new SpannableString(
							gift.total_count + "份");
					totalString.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.game_info_orange)), 0,
							totalString.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// The amount reads remaining, a slash, then total, as in "剩余：12份/50份", with
					// both numbers coloured.
					giftAmount1.setText(remainString);
					giftAmount1.append("/");
					giftAmount1.append(totalString);

					// The state comes from the start time, end time and remaining count, and it
					// sets the button label.
					int timeState = GameHelper.getTimeState(gift.start_time, gift.end_time,
	            			gift.leaving_count);
					setGiftState(giftOperation1, timeState);

				} else if (i == 1) {
					((RelativeLayout) findViewById(R.id.gift_layout2))
							.setVisibility(View.VISIBLE);

					ImageView giftLogo2 = (ImageView) findViewById(R.id.iv_gift_logo2);
					TextView giftName2 = (TextView) findViewById(R.id.tv_gift_name2);
					TextView giftKind2 = (TextView) findViewById(R.id.tv_gift_category2);
					TextView giftAmount2 = (TextView) findViewById(R.id.tv_gift_remain2);
					TextView giftOperation2 = (TextView) findViewById(R.id.tv_gift_operation2);

					// Second slot, bound the same way as the first from gift 1.
					MGift gift = response.index_getHotGifts.get(1);

					imageLoader.displayImage("http://images.example"
							+ gift.game.logo + "!wh1", giftLogo2,
							AppState.roundAvatarOptions);
					giftName2.setText(gift.game.name);
					giftKind2.setText(gift.game.category.name);
					
					SpannableString remainString = new SpannableString(
							"剩余：" + gift.leaving_count + "份");
					remainString.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.game_info_orange)), 3,
							remainString.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					SpannableString totalString = new SpannableString(
							gift.total_count + "份");
					totalString.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.game_info_orange)), 0,
							totalString.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					giftAmount2.setText(remainString);
					giftAmount2.append("/");
					giftAmount2.append(totalString);

					int timeState = GameHelper.getTimeState(gift.start_time, gift.end_time,
	            			gift.leaving_count);
					setGiftState(giftOperation2, timeState);

				} else if (i == 2) {
					((RelativeLayout) findViewById(R.id.gift_layout3))
							.setVisibility(View.VISIBLE);

					ImageView giftLogo3 = (ImageView) findViewById(R.id.iv_gift_logo3);
					TextView giftName3 = (TextView) findViewById(R.id.tv_gift_name3);
					TextView giftKind3 = (TextView) findViewById(R.id.tv_gift_category3);
					TextView giftAmount3 = (TextView) findViewById(R.id.tv_gift_remain3);
					TextView giftOperation3 = (TextView) findViewById(R.id.tv_gift_operation3);

					// Third slot, bound the same way from gift 2.
					MGift gift = response.index_getHotGifts.get(2);

					imageLoader.displayImage("http://images.example"
							+ gift.game.logo + "!wh1", giftLogo3,
							AppState.roundAvatarOptions);
					giftName3.setText(gift.game.name);
					giftKind3.setText(gift.game.category.name);
					
					SpannableString remainString = new SpannableString(
							"剩余：" + gift.leaving_count + "份");
					remainString.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.game_info_orange)), 3,
							remainString.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					SpannableString totalString = new SpannableString(
							gift.total_count + "份");
					totalString.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.game_info_orange)), 0,
							totalString.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					giftAmount3.setText(remainString);
					giftAmount3.append("/");
					giftAmount3.append(totalString);

					int timeState = GameHelper.getTimeState(gift.start_time, gift.end_time,
	            			gift.leaving_count);
					setGiftState(giftOperation3, timeState);
				}
			}

		}
	}

	/**
	 * Builds a new adapter from response.users_pickTreasureTopUsers on every call; item clicks go
	 * to a PickTopUserClickListener that holds this activity.
	 */
	private void bindPickTopUsers(ArrayList<MYLYUser> users) {
		HorizontalListView hListView = (HorizontalListView) findViewById(R.id.pick_top_listview);
		PickTopUserAdapter adapter = new PickTopUserAdapter(SquareActivity.this,
				response.users_pickTreasureTopUsers);
		hListView.setAdapter(adapter);
		hListView.setOnItemClickListener(new PickTopUserClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. Codes 10000 and 10001 share one branch, which
		// saves the "userprofile" extra and shows a toast; data must be non-null there.
		switch (resultCode) {
		case 10000: // 注册/登入 成功
		case 10001:
			String record = data.getStringExtra("userprofile");
			GameHelper.saveUserInfo(this, record);
			ToastUtil.showToast(this,
					getString(R.string.login_succ));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_banner_iv_right:
			// A logged-in user goes to the treasure screen; otherwise the stored user info is
			// cleared.
			if (GameHelper.isLoggedIn(SquareActivity.this)) {
				openTreasure();
			} else {
				GameHelper.clearUserInfo(SquareActivity.this);
			}
			break;
		case R.id.iv_activity:
			// The two tiles check response and its layout list before reading entry 0 or 1.
			if (response != null && response.index_getIndexLayout != null)
				GameHelper.openLayout(SquareActivity.this, response.index_getIndexLayout.get(0));
			break;
		case R.id.iv_star:
			if (response != null && response.index_getIndexLayout != null)
				GameHelper.openLayout(SquareActivity.this, response.index_getIndexLayout.get(1));
			break;
		case R.id.gift_layout1:
			// Gift slots and their buttons read hot gifts by index. bindHotGifts makes a slot
			// visible only when the gift at that index exists.
			openGiftDetail(response.index_getHotGifts.get(0));
			break;
		case R.id.gift_layout2:
			openGiftDetail(response.index_getHotGifts.get(1));
			break;
		case R.id.gift_layout3:
			openGiftDetail(response.index_getHotGifts.get(2));
			break;
		case R.id.tv_gift_operation1:
			requestGift(response.index_getHotGifts.get(0));
			break;
		case R.id.tv_gift_operation2:
			requestGift(response.index_getHotGifts.get(1));
			break;
		case R.id.tv_gift_operation3:
			requestGift(response.index_getHotGifts.get(2));
			break;
		case R.id.tv_all_gift:
			openGiftList();
			break;
		}
	}
	/**
	 * Requests a gift code for this gift id and the current user id; GiftRequestCallback handles
	 * the reply.
	 */
	private void requestGift(MGift gift){
		GiftApi.pickGiftSn(this,
				GameHelper.getUserId(SquareActivity.this), gift.id,
				new GiftRequestCallback(this));
	}

	private void openGiftList() {
		Intent i = new Intent(SquareActivity.this, GiftListActivity.class);
		startActivity(i);
	}

	private void openTreasure() {
		Intent i = new Intent(SquareActivity.this, TreasureActivity.class);
		startActivity(i);
	}

	/**
	 * Passes the gift id to the detail screen as "gift_id". The stats event parses that id as an
	 * int; a non-numeric id throws and the exception is swallowed, by which time the screen has
	 * already started.
	 */
	private void openGiftDetail(MGift gift) {
		Intent i = new Intent(SquareActivity.this, GiftDetailActivity.class);
		i.putExtra("gift_id", gift.id);
		startActivity(i);
		try {
			StatsAgent.onEvent(this,
					"square_hot_gift", gift.name, Integer.parseInt(gift.id));
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the player screen with "userid" and a parent_id of "0", then logs a stats event the
	 * same way openGiftDetail does, ignoring any parse failure.
	 */
	final void openPlayerProfile(MYLYUser user) {
		Intent intent = new Intent(SquareActivity.this,
				PlayerFragmentActivity.class);
		intent.putExtra("userid", user.id);
		intent.putExtra("parent_id",
				"0");
		startActivity(intent);
		try {
			StatsAgent.onEvent(this,
					"square_treasure_user", user.name, Integer.parseInt(user.id));
		} catch (Exception e) {
		}
	}

}
