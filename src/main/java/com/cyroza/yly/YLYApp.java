/*
 * Application object that, on start, fills the shared image display options, initialises the image
 * loader, loads two avatar drawables and builds AppState.appInfoCache from every installed
 * package. A receiver registered on the application context for package added and removed
 * broadcasts keeps that cache current while the process runs and clears AppState.gameList after
 * each change. getInstance returns the object set in onCreate, so it is null before that runs.
 */
package com.cyroza.yly;

import java.util.List;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.cyroza.yly.model.MAppInfo;
import com.cyroza.yly.model.MGame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsatec.yly.R;

/**
 * The app: sets up the image loader and its display options, and keeps the installed apps in
 * AppState.appInfoCache, up to date as packages are added or removed whatever screen is shown.
 */
public class YLYApp extends Application {

	/**
	 * Set once in onCreate; a process has one Application, so all screens read the same object.
	 */
	private static YLYApp instance;

	/** The game whose download waits for the mobile-data confirmation. */
	public MGame currentGame;
	public Drawable avatarDrawable;
	public Drawable smallAvatarDrawable;

	public static YLYApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader();
		avatarDrawable = getResources().getDrawable(R.drawable.useravatar);
		smallAvatarDrawable = getResources().getDrawable(R.drawable.pic_loading_avatar);
		loadInstalledApps();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, and without this scheme the filter would match
		// none of them.
		filter.addDataScheme("package");
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The scheme-specific part of the package: URI is the package name. refreshAppInfo
				// then chooses between update and removal by whether the package manager still
				// knows that package.
				refreshAppInfo(intent.getData().getSchemeSpecificPart());
				// The games matched to the old app list are asked for again on the next visit.
				AppState.gameList = null;
			}
		}, filter);
	}

	private void initImageLoader() {
		// A radius of 0 means no rounded displayer for plain images; the plain options also become
		// the loader's defaults.
		AppState.plainImageOptions = buildOptions(R.drawable.default_200_200, 0);
		AppState.roundAvatarOptions = buildOptions(R.drawable.pic_loading_radiu18, 18);
		AppState.avatarOptions = buildOptions(R.drawable.pic_loading_radiu90, 90);
		AppState.roundBannerOptions = buildOptions(R.drawable.pic_loading_avatar, 90);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(AppState.plainImageOptions).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Uses one placeholder for loading, an empty URI and failure, caches in memory and on disk,
	 * and adds a RoundedBitmapDisplayer only when the radius is positive.
	 */
	private static DisplayImageOptions buildOptions(int placeholder, int cornerRadius) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true);
		if (cornerRadius > 0) {
			builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
		}
		return builder.build();
	}

	private void loadInstalledApps() {
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		// Cleared first so the map holds exactly the packages in this list.
		AppState.appInfoCache.clear();
		for (PackageInfo info : packages) {
			putAppInfo(info);
		}
	}

	/** Takes an added, updated or removed package into the installed-apps cache. */
	public void refreshAppInfo(String packageName) {
		try {
			// An update also arrives as a package broadcast, and put replaces the old entry under
			// the same package name; a package that is gone throws NameNotFoundException and is
			// dropped.
			putAppInfo(getPackageManager().getPackageInfo(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			AppState.appInfoCache.remove(packageName);
		}
	}

	private void putAppInfo(PackageInfo info) {
		MAppInfo app = new MAppInfo();
		app.packageName = info.packageName;
		app.versionName = info.versionName;
		app.versionCode = info.versionCode;
		// Falls back to the package name when there is no ApplicationInfo to take a label from.
		app.appName = info.applicationInfo != null
				? info.applicationInfo.loadLabel(getPackageManager()).toString() : info.packageName;
		AppState.appInfoCache.put(info.packageName, app);
	}
}
