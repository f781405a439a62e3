/*
 * Shows the device's apps in four tabs (installed, updatable, loading, download) that share one
 * games list, and reports the installed packages to the server. On create it reuses
 * AppState.gameList when that list has entries and adds the installed tab at once. Otherwise it
 * uploads app info built from AppState.appInfoCache through GameApi and leaves the reply to
 * AppListCallback. A package broadcast receiver is registered in onCreate and unregistered in
 * onDestroy. The tab buttons drive switchFragment, which builds each fragment on first use and
 * swaps it into fragment_container.
 */
package com.cyroza.yly.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cyroza.yly.AppState;
import com.cyroza.yly.api.GameApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MAppInfo;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.ui.BaseFragmentActivity;
import com.cyroza.yly.ui.fragment.DownloadAppsFragment;
import com.cyroza.yly.ui.fragment.InstalledAppsFragment;
import com.cyroza.yly.ui.fragment.LoadingAppsFragment;
import com.cyroza.yly.ui.fragment.UpdatableAppsFragment;
import com.telsatec.yly.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Button updateButton;
	private Button loadingButton;
	private Button downloadButton;
	Button installedButton;
	private InstalledAppsFragment installedFragment;
	private UpdatableAppsFragment updateFragment;
	private LoadingAppsFragment loadingFragment;
	private DownloadAppsFragment downloadFragment;
	Handler handler = new SettingHandler(this);
	/**
	 * Shared list handed to every tab fragment. initViews sets it only when AppState.gameList has
	 * entries.
	 */
	List<MGame> games;

	/**
	 * Receives package added and removed broadcasts while the activity lives; onDestroy
	 * unregisters it and then nulls the field.
	 */
	private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_settings);

		initViews();

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		return super.dispatchKeyEvent(ev);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		packageReceiver = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the whole screen, rather than stepping back through the tab entries
		// that switchFragment adds.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		installedButton = (Button) findViewById(R.id.btn_installed);
		updateButton = (Button) findViewById(R.id.btn_update);
		loadingButton = (Button) findViewById(R.id.btn_loading);
		downloadButton = (Button) findViewById(R.id.btn_download);

		// The installed tab starts selected to match the fragment shown first; onClick ignores a
		// tab that is already selected.
		installedButton.setSelected(true);
		downloadButton.setOnClickListener(this);
		installedButton.setOnClickListener(this);
		loadingButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);

		// An empty cached list is treated like a missing one and starts a fresh upload with the
		// loading dialog.
		if (AppState.gameList == null || AppState.gameList.isEmpty()) {
			reportAppList(true);
		} else {
			games = AppState.gameList;
			addInstalledFragment();
		}
	}

	/**
	 * Uses add, not replace, because the container is still empty on this first placement; later
	 * tab changes use replace.
	 */
	final void addInstalledFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		installedFragment = new InstalledAppsFragment(games);
		transaction.add(R.id.fragment_container, installedFragment).commit();
	}

	/**
	 * Turns every cached app entry into an object with version_code, version, package_name and
	 * name. putOpt leaves out a key whose value is null. An entry that throws JSONException is
	 * logged and skipped while the loop goes on, and an empty cache gives an empty array.
	 */
	private JSONArray buildAppInfoJson() {
		JSONArray array = new JSONArray();

		Set<String> keys = AppState.appInfoCache.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			try {
				MAppInfo info = AppState.appInfoCache.get(it.next());
				JSONObject js = new JSONObject();
				js.putOpt("version_code", info.getVersionCode());
				js.putOpt("version", info.getVersionName());
				js.putOpt("package_name", info.getPackageName());
				js.putOpt("name", info.getAppName());

				array.put(js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return array;
	}

	/**
	 * Sends the JSON from buildAppInfoJson and the user id from GameHelper. showLoadingDialog
	 * decides whether showLoading runs now and is also passed on to AppListCallback.
	 */
	void reportAppList(boolean showLoadingDialog) {
		if (showLoadingDialog) {
			showLoading();
		}
		GameApi.uploadAllDeviceAppinfo(this, buildAppInfoJson(),
				GameHelper.getUserId(this), new AppListCallback(this,
						showLoadingDialog));
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	/**
	 * Runs the upload again with the loading dialog.
	 */
	@Override
	protected void reload() {
		reportAppList(true);

	}

	@Override
	protected void initTitleBar() {
		findViewById(R.id.base_banner_iv_left).setVisibility(View.GONE);
		setTitle(getString(R.string.tab_setting));

	}

	/**
	 * Keeps the games for which GameHelper.getStatus, given package name, version code and
	 * version, returns 3, then inserts a marker game with id "-1" at index 0. Example: 5 games, 2
	 * of them with status 3, give a list of 3 with the marker first. With no match no marker is
	 * added and the list stays empty, as it does for null or empty input.
	 */
	private List<MGame> filterInstalledGames(List<MGame> allGames) {
		List<MGame> installedGames = new ArrayList<MGame>();
		if (allGames != null && !allGames.isEmpty()) {
			for (int i = 0; i < allGames.size(); i++) {
				MGame game = allGames.get(i);
				int state = GameHelper.getStatus(
						game.version_info.package_name,
						game.version_info.version_code,
						game.version_info.version);
				if (state == 3) {
					installedGames.add(game);
				}
			}
		}

		if (installedGames != null && !installedGames.isEmpty()) {
			MGame marker = new MGame();
			marker.id = "-1";
			installedGames.add(0, marker);
		}

		return installedGames;
	}

	/**
	 * Each fragment is built once, on first use, with the games list; an upload after a package
	 * change refills that list in place (AppListCallback).
	 */
	private void switchFragment(int id) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		switch (id) {
		// Ids 1 to 4 are the installed, updatable, loading and download tabs, in the order onClick
		// sends them.
		case 1:
			// 已安装
			if (installedFragment == null) {
				installedFragment = new InstalledAppsFragment(games);
			}
			transaction.replace(R.id.fragment_container, installedFragment);
			break;
		case 2:
			// 可更新
			if (updateFragment == null) {
				// The updatable tab gets both the filtered list (marker first) and the full list.
				// The filter runs only once, when this fragment is first built.
				updateFragment = new UpdatableAppsFragment(
						filterInstalledGames(games), games);
			}
			transaction.replace(R.id.fragment_container, updateFragment);
			break;
		case 3:
			if (loadingFragment == null) {
				loadingFragment = new LoadingAppsFragment(games);
			}
			transaction.replace(R.id.fragment_container, loadingFragment);
			break;
		case 4:
			// 下载管理
			if (downloadFragment == null) {
				downloadFragment = new DownloadAppsFragment(games);
			}
			transaction.replace(R.id.fragment_container, downloadFragment);
			break;
		}
		// Every tab change is pushed onto the back stack, so each switch adds one entry.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Each branch marks only its own button and clears the other three, so one tab is marked
		// at a time; tapping the marked tab does nothing.
		switch (v.getId()) {
		case R.id.btn_installed:
			if (!installedButton.isSelected()) {
				installedButton.setSelected(true);
				downloadButton.setSelected(false);
				updateButton.setSelected(false);
				loadingButton.setSelected(false);
				switchFragment(1);
			}
			break;
		case R.id.btn_update:
			if (!updateButton.isSelected()) {
				installedButton.setSelected(false);
				downloadButton.setSelected(false);
				updateButton.setSelected(true);
				loadingButton.setSelected(false);
				switchFragment(2);
			}
			break;
		case R.id.btn_loading:
			if (!loadingButton.isSelected()) {
				installedButton.setSelected(false);
				downloadButton.setSelected(false);
				updateButton.setSelected(false);
				loadingButton.setSelected(true);
				switchFragment(3);
			}
			break;
		case R.id.btn_download:
			if (!downloadButton.isSelected()) {
				installedButton.setSelected(false);
				downloadButton.setSelected(true);
				updateButton.setSelected(false);
				loadingButton.setSelected(false);
				switchFragment(4);
			}
			break;
		}
	}
}
