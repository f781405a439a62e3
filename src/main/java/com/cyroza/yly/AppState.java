package com.cyroza.yly;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.cyroza.yly.model.MAppInfo;
import com.cyroza.yly.model.MGame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * What the screens share: the image display options, the installed apps by package name
 * (filled by YLYApp) and the games the server matched to them.
 */
public class AppState {
	public static DisplayImageOptions plainImageOptions;
	public static DisplayImageOptions roundAvatarOptions;
	public static DisplayImageOptions avatarOptions;
	public static DisplayImageOptions roundBannerOptions;

	/**
	 * Keyed by package name. YLYApp clears and refills it at start, then updates single entries
	 * when packages change.
	 */
	public static Map<String, MAppInfo> appInfoCache = new ConcurrentHashMap<String, MAppInfo>();
	/**
	 * null means not fetched yet, or dropped after a package change; screens then ask the server
	 * again.
	 */
	public static List<MGame> gameList;
}
