/*
 * Shows one game's details, loaded by the "game_id" intent extra, and drives one action button
 * through download, install, update, launch, pause and resume. loadGameDetail keeps the reply in
 * response, and bindData fills the header, favourite state and first content fragment from it.
 * performAction and updateButtonState both re-read the game from that reply and branch on the
 * status from GameHelper.getStatus. While a download runs, the handler polls its progress once a
 * second and redraws the wheel and bars until it reaches 100 or is paused, and onDestroy clears
 * that queue. Four tab buttons swap content fragments, each built once from the same reply and
 * then reused.
 */
package com.cyroza.yly.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.api.ApiRequests;
import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.api.RequestCallback;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.model.MVersion;
import com.cyroza.yly.model.ResponseModel;
import com.cyroza.yly.ui.BaseFragmentActivity;
import com.cyroza.yly.ui.fragment.AppIntroFragment;
import com.cyroza.yly.ui.fragment.AppPraiseFragment;
import com.cyroza.yly.ui.fragment.AppStrategyFragment;
import com.cyroza.yly.ui.fragment.AppVideoFragment;
import com.cyroza.yly.widget.GameTagView;
import com.cyroza.yly.widget.ProgressWheel;
import com.telsatec.yly.R;
import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MResponse;
import com.norronex.sdk.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GameDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/** 游戏id*/
	private String gameId;
	// 界面控件
	private ImageView logoImage;
	private ImageView starImage;
	private TextView nameText;
	private TextView categoryText;
	private TextView sizeText;
	private TextView versionText;
	private GameTagView tagView;

	private TextView collectText;
	private TextView groupText;

	private Button introButton;
	private Button strategyButton;
	private Button videoButton;
	private Button praiseButton;

	/** 接口返回的数据*/
	ResponseModel response;
	/**
	 * Mirrors response.games_findGameById and stays null until the first reply has been bound, so
	 * code that reads it must wait for bindData.
	 */
	MGame game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamedetail_activity);

		initViews();
		loadGameDetail(true);
	}

	@Override
	protected void onDestroy() {
		// Drops queued progress polls, so the once-a-second loop of message 5 cannot keep touching
		// views after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Returns the download progress kept for the game's package; the handler treats it as a
	 * percent and compares it with 100. It needs game and its version_info to be set.
	 */
	final int getInstalledVersion() {
		return MainActivity.dataProvider.getDownloadProgress(game.version_info.package_name);
	}

	@Override
	public void onResume() {
		// Before the first reply, or for a game without version info, there is nothing to redraw;
		// otherwise the button is redrawn because the status may have changed while the screen was
		// away.
		if (game != null && game.version_info != null) {
			updateButtonState();
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and still hands the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		gameId = getIntent().getStringExtra("game_id");

		logoImage = (ImageView) findViewById(R.id.game_logo);
		starImage = (ImageView) findViewById(R.id.game_star_num);
		nameText = (TextView) findViewById(R.id.name);
		categoryText = (TextView) findViewById(R.id.game_category);
		sizeText = (TextView) findViewById(R.id.game_size);
		versionText = (TextView) findViewById(R.id.game_version);
		stateText = (TextView) findViewById(R.id.tv_game_state);
		tagView = (GameTagView) findViewById(R.id.game_tags);

		introButton = (Button) findViewById(R.id.btn_introduce);
		strategyButton = (Button) findViewById(R.id.btn_stragegy);
		videoButton = (Button) findViewById(R.id.btn_vedio);
		praiseButton = (Button) findViewById(R.id.btn_praise);

		progressWheel = (ProgressWheel)findViewById(R.id.progressBarThree);
		downloadProgress = (ProgressBar)findViewById(R.id.download_progress);
		progressText = (TextView) findViewById(R.id.tv_gameprogress);

		collectText = (TextView) findViewById(R.id.tv_game_collect);
		groupText = (TextView) findViewById(R.id.tv_game_group);

		collectText.setOnClickListener(this);
		groupText.setOnClickListener(this);

		introButton.setOnClickListener(this);
		strategyButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);

		//底部按钮群组
		findViewById(R.id.f_bottom_ope).setOnClickListener(this);
		introButton.setSelected(true);

		progressWheel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				performAction();
			}
		});
	}

	/**
	 * Re-reads game from the last response before acting, and does nothing before one has come.
	 * Status 1 downloads, 2 installs, 3 updates, 4 launches, 5 pauses a running download and 6
	 * resumes a paused one.
	 */
	final void performAction() {
		if (response == null) {
			return;
		}
		// The field is refreshed from the stored reply, so the bottom-bar handler can read
		// game.version_info after this.
		game = response.games_findGameById;
		final MVersion version = game.version_info;

		// A game without version info has no package to act on, so the click does nothing.
		if (version != null) {
			int status = GameHelper.getStatus(version.package_name, version.version_code, version.version);
			switch (status) {
			// 下载
			case 1:
				// The report goes out before the download starts, and the redraw then shows the
				// new status.
				GameHelper.submitReport(this, GameHelper.getUserId(this), game.id);
				GameHelper.startDownload(game);
				updateButtonState();
				break;
			// 安装
			case 2:
				GameHelper.installPackage(game.version_info.package_name, this);
				updateButtonState();
				break;
			// 更新
			case 3:
				GameHelper.submitReport(this, GameHelper.getUserId(this), game.id);
				GameHelper.startDownload(game);
				updateButtonState();
				break;
			// 启动
			case 4:
				GameHelper.launchGame(this, game.version_info.package_name, game.id);
				updateButtonState();
				break;
			// 暂停
			case 5:
				// An id of 0 means no known download for the package, and nothing is paused.
				// Otherwise removing message 5 stops the poll loop, and message 7 redraws through
				// updateButtonState.
				long id = MainActivity.dataProvider.getDownloadId(game.version_info.package_name);
				if (id != 0) {
					MainActivity.dataProvider.pauseDownload(new long[]{id});
					handler.removeMessages(5);
					handler.sendEmptyMessage(7);
				}
				break;
			// 恢复
			case 6:
				long rid = MainActivity.dataProvider.getDownloadId(game.version_info.package_name);
				if (rid != 0) {
					// The flag is set before resuming, and message 5 restarts the once-a-second
					// poll that draws the progress.
					game.isDownloading = true;
					MainActivity.dataProvider.resumeDownload(new long[]{rid});
					handler.sendEmptyMessage(5);
				}
				updateButtonState();
				break;
			}
		}
	}

	/**
	 * Requires response to hold a reply with games_findGameById set, as loadGameDetail checks
	 * before calling. The field game and the local game point at the same object.
	 */
	protected void bindData() {
		game = response.games_findGameById;
		final MGame game = response.games_findGameById;

		imageLoader.displayImage("http://images.gamesite.example" + game.logo + "!wh1", logoImage, AppState.roundAvatarOptions);

		GameHelper.setStarRating(starImage, game.star_times, game.total_star);
		nameText.setText(game.name);
		categoryText.setText(game.category.name);
		sizeText.setText(GameHelper.formatSize(game.version_info.size));
		versionText.setText(game.version_info.version);

		// Tags stay hidden unless the game has at least one, so an empty array leaves no blank
		// row.
		tagView.setVisibility(View.GONE);

		if (game.tags != null && game.tags.length > 0) {
			GameTagView.Tag[] tags = GameTagView.toTags(game.tags);
			tagView.setTags(tags, " ");
			tagView.setVisibility(View.VISIBLE);
		}

		// 收藏按钮
		updateCollectState(response.users_isUserFavGame);

		// 默认显示第一选项卡
		introFragment = new AppIntroFragment(response.games_findGameById);
		// add rather than replace puts the first content into the empty container; later switches
		// go through switchTab, which replaces it.
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.add(R.id.detail_framgent_container, introFragment).commit();

		// Runs last so the button matches the package's current status as soon as the data is on
		// screen.
		updateButtonState();// 初始状态
	}

	/**
	 * 更新加载图按钮状态，包括进度
	 */
	final void updateButtonState() {
		// Reads only from response, so it must not run before a reply has been stored.
		final MGame game = response.games_findGameById;
		final MVersion version = game.version_info;

		if (version != null) {
			final int status = GameHelper.getStatus(version.package_name, version.version_code, version.version);

			// The wheel gets the raw status code first, and each case then sets its text and
			// progress.
			progressWheel.setState(status, 0);
			switch (status) {
			// Statuses 1 to 4 each reset both bars to zero and log one "GameDownload" event whose
			// "state" label names the action shown, along with the game name, version code, device
			// id, page title and class name.
			case 1:
				progressWheel.setText("下载");
				stateText.setText(getString(R.string.download));
				progressText.setText(getString(R.string.download));
				downloadProgress.setProgress(0);
				progressWheel.setProgress(0);

				HashMap<String , String> downloadEvent = new HashMap<>();
				downloadEvent.put("state", "下载");
				downloadEvent.put("name", game.name);
				downloadEvent.put("vercode", version.version_code);
				downloadEvent.put("udid", SdkInfo.getDeviceId());
				downloadEvent.put("pagetitle", this.getTitle().toString());
				downloadEvent.put("page", this.getClass().getSimpleName());
				MobclickAgent.onEvent(this , "GameDownload" , downloadEvent);
				break;

			case 2:
				progressWheel.setText("安装");
				stateText.setText(getString(R.string.install));
				progressText.setText(getString(R.string.install));
				downloadProgress.setProgress(0);
				progressWheel.setProgress(0);

				HashMap<String , String> installEvent = new HashMap<>();
				installEvent.put("state", "安装");
				installEvent.put("name", game.name);
				installEvent.put("vercode", version.version_code);
				installEvent.put("udid", SdkInfo.getDeviceId());
				installEvent.put("pagetitle", this.getTitle().toString());
				installEvent.put("page", this.getClass().getSimpleName());
				MobclickAgent.onEvent(this , "GameDownload" , installEvent);
				break;

			case 3:
				progressWheel.setText("更新");
				stateText.setText(getString(R.string.update));
				progressText.setText(getString(R.string.update));
				downloadProgress.setProgress(0);
				progressWheel.setProgress(0);

				HashMap<String , String> updateEvent = new HashMap<>();
				updateEvent.put("state", "更新");
				updateEvent.put("name", game.name);
				updateEvent.put("vercode", version.version_code);
				updateEvent.put("udid", SdkInfo.getDeviceId());
				updateEvent.put("pagetitle", this.getTitle().toString());
				updateEvent.put("page", this.getClass().getSimpleName());
				MobclickAgent.onEvent(this , "GameDownload" , updateEvent);
				break;

			case 4:
				progressWheel.setText("打开");
				stateText.setText(getString(R.string.open));
				progressText.setText(getString(R.string.open));
				downloadProgress.setProgress(0);
				progressWheel.setProgress(0);

				HashMap<String , String> openEvent = new HashMap<>();
				openEvent.put("state", "打开");
				openEvent.put("name", game.name);
				openEvent.put("vercode", version.version_code);
				openEvent.put("udid", SdkInfo.getDeviceId());
				openEvent.put("pagetitle", this.getTitle().toString());
				openEvent.put("page", this.getClass().getSimpleName());
				MobclickAgent.onEvent(this , "GameDownload" , openEvent);
				break;

			// A running download is not drawn here; message 5 starts the handler loop, which fills
			// in text and progress each second.
			case 5:
				game.isDownloading = true;
				handler.sendEmptyMessage(5);
				break;

			// A paused download shows its saved progress, so the wheel and bar keep where it
			// stopped.
			case 6:
				progressWheel.setText("继续");
				stateText.setText(getString(R.string.resume));
				progressText.setText(getString(R.string.resume));
				int progress = getInstalledVersion();//下载进度
				// Scales the 0 to 100 progress to 0 to 360 for the wheel; for example 50 gives
				// 180.
				progressWheel.setProgress((int) (progress * 3.6)); // 当前进度
				progressText.setText(getString(R.string.resume));
				downloadProgress.setProgress(progress);
				break;
			}
		}
	}

	/** 设置收藏状态*/
	private void updateCollectState(int isFav) {
		// Writes the flag back into response, so the next tap on the favourite button picks the
		// opposite request. Any value other than 1 counts as not a favourite.
		if (isFav == 1) {
			response.users_isUserFavGame = 1;

			collectText.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.collect_solid),
					null, null);
			collectText.setText(getString(R.string.collected));
		} else {
			response.users_isUserFavGame = 0;
			collectText.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.collect_empty),
					null, null);
			collectText.setText(getString(R.string.gamedetail_collection));
		}
	}

	/** 加载游戏详情*/
	private void loadGameDetail(boolean s) {
		// Only a first load or reload shows the loading view.
		if (s) {
			showLoading();
		}

		ApiRequests.loadGameDetails(this, gameId, "1", GameHelper.getUserId(this), new RequestCallback<ResponseModel>() {
			@Override
			public void onSuccess(ResponseModel response) {
				hideLoading();
				// A reply without the game keeps any earlier response and draws nothing.
				if (response.games_findGameById != null) {
					GameDetailActivity.this.response = response;
					bindData();
				}
			}

			@Override
			public void onFailure(RequestError error) {
				// A 404 shows the empty view, and any other failure shows the error view.
				if (error.getStatusCode() == 404) {
					showEmpty();
				} else {
					showError(error);
				}
			}
		});
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initTitleBar() {
		findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
		setTitle(getString(R.string.game_detail));
	}

	@Override
	protected void reload() {
		loadGameDetail(true);
	}

	private Fragment introFragment, strategyFragment, videoFragment, praiseFragment;

	/** 切换选项卡内容*/
	private void switchTab(int index) {
		// Index 1 to 4 picks intro, strategy, video or praise. Each fragment is built on first use
		// from the reply stored at that time and reused afterwards.
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		switch (index) {
			case 1:
				if (introFragment == null) {
					introFragment = new AppIntroFragment(response.games_findGameById);
				}

				tx.replace(R.id.detail_framgent_container, introFragment);
				break;
			case 2:
				if (strategyFragment == null) {
					strategyFragment = new AppStrategyFragment(response.games_findAllGameGuides, gameId);
				}

				tx.replace(R.id.detail_framgent_container, strategyFragment);
				break;
			case 3:
				if (videoFragment == null) {
					videoFragment = new AppVideoFragment(response.games_findAllGameVideos, gameId);
				}

				tx.replace(R.id.detail_framgent_container, videoFragment);
				break;
			case 4:
				if (praiseFragment == null) {
					praiseFragment = new AppPraiseFragment(response.games_findAllGameEvaluations, gameId);
				}

				tx.replace(R.id.detail_framgent_container, praiseFragment);
				break;
		}

		tx.commit();
		// Runs the replace at once instead of waiting for the next pass of the main thread.
		getSupportFragmentManager().executePendingTransactions();
	}

	private void removeFavorite() {
		UserApi.cancelFavGame(GameDetailActivity.this, gameId,
				new ResultCallback() {
					@Override
					public void onResult(Object result) {
						// Only an MResponse with code 1 counts as removed; anything else goes to
						// showFavoriteFailure.
						if (result instanceof MResponse && ((MResponse) result).code == 1) {
							ToastUtil.showToast(GameDetailActivity.this,
									"已取消收藏");
							updateCollectState(0);
						} else {
							showFavoriteFailure(result);
						}
					}
				});
	}

	/** The reply's message, or the failure code's text. */
	private void showFavoriteFailure(Object result) {
		// An MResponse shows its msg; an Integer is turned into a RequestError to get its text;
		// any other result falls back to code -9999.
		ToastUtil.showToast(this, result instanceof MResponse ? ((MResponse) result).msg
				: new RequestError(result instanceof Integer ? (Integer) result : -9999).getMessage());
	}

	private void addFavorite() {
		GameApi.addFavGame(GameDetailActivity.this,
				GameHelper.getUserId(this), gameId,
				new ResultCallback() {
					@Override
					public void onResult(Object result) {
						// As with removal, only an MResponse with code 1 counts as success and
						// marks the game as a favourite.
						if (result instanceof MResponse && ((MResponse) result).code == 1) {
							ToastUtil.showToast(GameDetailActivity.this,
									"已成功收藏");

							updateCollectState(1);
						} else {
							showFavoriteFailure(result);
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int code, int resultCode, Intent data) {
		super.onActivityResult(code, resultCode, data);

		// Result codes 10000 and 10001 are handled the same way: the "userprofile" JSON extra is
		// saved as the user and a login toast shown. Both need a non-null data intent.
		switch (resultCode) {
		case 10000:
		case 10001:
			String json = data.getStringExtra("userprofile");
			GameHelper.saveUserInfo(this, json);
			ToastUtil.showToast(this, getString(R.string.login_succ));
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_banner_iv_left:
			finish();
			break;
		case R.id.tv_game_collect: // 收藏
			// When not logged in, login is offered and no request is sent.
			if (GameHelper.isLoggedIn(this)) {
				// Taps before the first reply are ignored, since the favourite flag lives in
				// response.
				if (response != null) {
					if (response.users_isUserFavGame == 0) {
						addFavorite();
					} else {
						removeFavorite();
					}
				}
			} else {
				GameHelper.checkUpdate(this);
			}
			break;
		case R.id.tv_game_group: // 加入群组
			// The group screen gets the game's id, so the tap waits for a reply.
			if (response != null) {
				openGroup(response.games_findGameById.id);
			}
			break;
		case R.id.f_bottom_ope:
			String downloadText = getString(R.string.downloading);
			// The wheel reads "downloading" only while message 5 is drawing it, so this tells a
			// running download from every other state.
			if (downloadText.equals(progressWheel.getText())) {
				// 下载中则暂停
				try {
					// Any exception here, such as game still being null before the first reply, is
					// dropped and the tap does nothing.
					long id = MainActivity.dataProvider
							.getDownloadId(game.version_info.package_name);
					if (id != 0) {
						MainActivity.dataProvider.pauseDownload(new long[]{id});
						handler.removeMessages(5);
						handler.sendEmptyMessage(7);
					}
				} catch (Exception ignored) {
				}
			} else {
				performAction();
			}
			break;
		case R.id.btn_introduce:
			// Each tab button switches only when it is not already selected, so a second tap on
			// the open tab does not replace the fragment again.
			if (!introButton.isSelected()) {
				introButton.setSelected(true);
				strategyButton.setSelected(false);
				videoButton.setSelected(false);
				praiseButton.setSelected(false);

				switchTab(1);
			}
			break;
		case R.id.btn_stragegy:
			if (!strategyButton.isSelected()) {
				introButton.setSelected(false);
				videoButton.setSelected(false);
				praiseButton.setSelected(false);
				strategyButton.setSelected(true);

				switchTab(2);
			}
			break;
		case R.id.btn_vedio:
			if (!videoButton.isSelected()) {
				introButton.setSelected(false);
				strategyButton.setSelected(false);
				videoButton.setSelected(true);
				praiseButton.setSelected(false);

				switchTab(3);
			}
			break;
		case R.id.btn_praise:
			if (!praiseButton.isSelected()) {
				introButton.setSelected(false);
				strategyButton.setSelected(false);
				videoButton.setSelected(false);
				praiseButton.setSelected(true);

				switchTab(4);
			}
			break;
		}
	}

	private void openGroup(String id) {
		Intent i = new Intent(this, HotGroupActivity.class);
		i.putExtra("id", id);
		startActivity(i);
	}

	// 以下是下载按钮相关内容

	/** 下载状态*/
	int state;

	/** 底部按钮群组*/
	TextView stateText;
	ProgressBar downloadProgress;
	TextView progressText;

	/** 进度动画*/
	ProgressWheel progressWheel;

	/**
	 * 处理下载事件UI更新
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 5 polls and redraws a running download, and message 7 redraws after a pause.
			switch (msg.what) {
			// 下载中，刷新进度
			case 5:
				int progress = getInstalledVersion();
				progressWheel.setText(getString(R.string.downloading));
				progressWheel.setProgress((int) (progress * 3.6));
				progressText.setText(getString(R.string.downloading) + progress + "%");
				downloadProgress.setProgress(progress);
				// Below 100 the poll is queued again one second later; at 100 the loop ends and
				// updateButtonState picks the new status.
				if (progress < 100) {
					sendEmptyMessageDelayed(5, 1000);
				} else {
					updateButtonState();
				}
				break;
			// 暂停
			case 7:
				// Sent right after a pause, once the pending poll has been removed, so the paused
				// state is drawn.
				updateButtonState();
				break;
			}
		}
	};
}
