package com.cyroza.yly.api;

import android.content.Context;

import com.cyroza.yly.helper.GameHelper;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.ApiParams;
import com.norronex.sdk.util.UserJsonUtil;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * The screens' requests: each sends, in one request, every method whose result its screen reads.
 * Pages start at "1" and hold "10" rows.
 */
public class ApiRequests {

	/**
	 * Home: banners, daily, hot and latest games, search words and star users; with anewForm false
	 * only the latest games page type is sent (load more).
	 */
	public static void loadHomePage(Context context, boolean anewForm, String type,
			ResponseListener listener) {
		// The latest games method is always sent, so a load-more request carries only it; type is
		// sent as its page number.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("index_getLatestGames", params(type, "10"));
		if (anewForm) {
			params.put("index_getIndexBanner", params());
			params.put("index_getHotGameBanner", params());
			// Daily games take page 1 with 10 rows, while the hot games below take page 1 with
			// only 4.
			params.put("index_getDailyGames", params("1", "10"));
			params.put("index_getHotGames", params("1", "4"));
			params.put("index_getRecommendQueryWord", params());
			params.put("index_getStarUsers", params());
		}
		// All methods go in one map keyed by method name, so each name can appear once; a second
		// put under the same name replaces the first.
		ApiClient.getInstance().request(context, params, 0, new HomePageCallback(listener));
	}

	/**
	 * Square: its layout slots, the hot gifts and the treasure top users.
	 */
	public static void loadHomeIndex(Context context, ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The same layout method serves the square and group screens, told apart only by this one
		// argument.
		params.put("index_getIndexLayout", params("square"));
		params.put("index_getHotGifts", params());
		params.put("users_pickTreasureTopUsers", params());
		ApiClient.getInstance().request(context, params, 0, new HomeIndexCallback(listener));
	}

	/**
	 * Groups: the group page's layout slot, the hot groups and the groups of the logged-in user.
	 */
	public static void loadGroupIndex(Context context, ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("index_getIndexLayout", params("group"));
		params.put("index_getHotGroups", params());
		// The groups listed are always the logged-in user's, taken from GameHelper, not from a
		// passed id.
		params.put("users_findAllUserGameGroups", params(GameHelper.getUserId(context)));
		ApiClient.getInstance().request(context, params, 0, new GroupIndexCallback(listener));
	}

	/**
	 * One group: its info for userId and its forum messages before timeLine.
	 */
	public static void loadGroupDetail(Context context, String groupId, String userId,
			String timeLine, String after, ResultListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("games_findGroupInfo", params(groupId, userId));
		// Forum messages are paged by timeLine rather than by page number; after is passed through
		// to ApiParams as given.
		params.put("games_findAllGameForumMessagesByTimeLine", ApiParams
				.findAllGameForumMessagesByTimeLine(groupId, "10", timeLine, after, userId));
		ApiClient.getInstance().request(context, params, 0, new ResponseCallback(listener));
	}

	/**
	 * A page of the special zones.
	 */
	public static void loadActivities(Context context, String page, ResponseListener listener) {
		send(context, "index_getAllActivities", params(page, "10"),
				new AllActivitiesCallback(listener));
	}

	/**
	 * User centre: the user, riches, favourites, friends, requests, messages and friend feeds.
	 */
	public static void loadUserSummary(Context context, String userId, ResponseListener listener) {
		// Shares its request map with loadUserRiches; only the callback differs.
		ApiClient.getInstance().request(context, userCentre(userId), 0,
				new UserSummaryCallback(listener));
	}

	/**
	 * The same user centre set as loadUserSummary, for the newer user centre screen.
	 */
	public static void loadUserRiches(Context context, String userId, ResponseListener listener) {
		ApiClient.getInstance().request(context, userCentre(userId), 0,
				new UserRichesCallback(listener));
	}

	/**
	 * Starts from the friends map and adds the rest; the favourites keys don't clash with the
	 * friends keys, so putAll only adds entries.
	 */
	private static HashMap<String, Object> userCentre(String userId) {
		HashMap<String, Object> params = userFriends(userId);
		params.put("users_userInfo", ApiParams.userInfoParams(userId));
		params.put("users_userRichesInfo", ApiParams.userRichesInfoParams(userId));
		// Here the viewer and the owner are the same userId, and the page is fixed at "1".
		params.put("users_findAllToUserMessagesByTimeLine",
				ApiParams.findAllToUserMessagesByTimeLineParams(userId, "10", userId, "1"));
		params.putAll(userFavorites(userId));
		return params;
	}

	/**
	 * Another player's page, seen by the logged-in user: the player, the friend status between
	 * them, counts, games, feeds and the messages left to the player.
	 */
	public static void loadUserProfile(Context context, String userId, String page,
			ResponseListener listener) {
		// me is the viewer, userId the player shown; the friend status and the message list need
		// both.
		String me = GameHelper.getUserId(context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("users_userInfo", ApiParams.userInfoParams(userId));
		params.put("users_userFriendStatus", params(me, userId));
		params.put("users_userFeedCount", params(userId));
		params.put("users_userGameCount", params(userId));
		params.put("users_userMessageCount", params(userId));
		// Games, feeds and messages share one page number, so one page value moves all three lists
		// together.
		params.put("users_findAllUserGames", params(userId, page, "10"));
		params.put("users_findAllUserFeeds", params(userId, page, "10"));
		// The messages left to userId, as seen by me.
		params.put("users_findAllToUserMessagesByTimeLine",
				ApiParams.findAllToUserMessagesByTimeLineParams(me, "10", userId, page));
		ApiClient.getInstance().request(context, params, 0, new UserProfileCallback(listener));
	}

	/**
	 * Game detail: the game, its guides, videos and evaluations, and whether userId keeps it as
	 * a favourite.
	 */
	public static void loadGameDetails(Context context, String gameId, String page, String userId,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// userId rides along with every game method here, and the evaluations and guides share the
		// same page.
		params.put("games_findGameById", params(gameId, userId));
		params.put("games_findAllGameGuides",
				ApiParams.findAllGameGuides(page, userId, "10", gameId));
		params.put("games_findAllGameVideos", ApiParams.findAllGameVideos(gameId, userId, "10"));
		params.put("games_findAllGameEvaluations",
				ApiParams.findAllGameEvaluations(page, userId, "10", gameId));
		params.put("users_isUserFavGame", params(userId, gameId));
		ApiClient.getInstance().request(context, params, 0, new GameDetailsCallback(listener));
	}

	/**
	 * The user's favourite games, guides and videos.
	 */
	public static void loadUserFavorites(Context context, String userId, ResponseListener listener) {
		ApiClient.getInstance().request(context, userFavorites(userId), 0,
				new UserFavoritesCallback(listener));
	}

	/**
	 * Always the first page of 10 rows for each favourite kind.
	 */
	private static HashMap<String, Object> userFavorites(String userId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("users_findAllFavGames", ApiParams.findAllFavGamesParams(userId, "1", "10"));
		params.put("users_findAllFavGameGuides",
				ApiParams.findAllFavGameGuidesParams(userId, "1", "10"));
		params.put("users_findAllFavGameVideos",
				ApiParams.findAllFavGameVideosParams(userId, "1", "10"));
		return params;
	}

	/**
	 * The user's friends, friend feeds, and received and sent friend requests.
	 */
	public static void loadUserFriends(Context context, String userId, ResponseListener listener) {
		ApiClient.getInstance().request(context, userFriends(userId), 0,
				new UserFriendListsCallback(listener));
	}

	/**
	 * Always the first page of 10 rows for each of the four lists.
	 */
	private static HashMap<String, Object> userFriends(String userId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("users_findAllUserFriends",
				ApiParams.findAllUserFriendsParams(userId, "1", "10"));
		params.put("users_findAllUserFriendFeeds",
				ApiParams.findAllUserFriendFeedsParams(userId, "1", "10"));
		params.put("users_findAllFriendRequest",
				ApiParams.findAllFriendRequestParams(userId, "1", "10"));
		params.put("users_findAllSendRequest",
				ApiParams.findAllSendRequestParams(userId, "1", "10"));
		return params;
	}

	/**
	 * The game categories of the search screen.
	 */
	public static void loadCategoryIndex(Context context, ResponseListener listener) {
		send(context, "index_getCategoryIndex", params(), new CategoryIndexCallback(listener));
	}

	/**
	 * The play page (its tabs and their first games); the whole model is handed on, as its
	 * screen reads it from a ResponseModel.
	 */
	public static void loadPlayPage(Context context, ResponseListener listener) {
		send(context, "index_getPlayPage", params(), new FullModelCallback(listener));
	}

	public static void loadDailyGames(Context context, String page, ResponseListener listener) {
		send(context, "index_getDailyGames", params(page, "10"), new DailyGamesCallback(listener));
	}

	public static void loadLatestGames(Context context, String page, ResponseListener listener) {
		send(context, "index_getLatestGames", params(page, "10"), new LatestGamesCallback(listener));
	}

	public static void loadHotGames(Context context, String page, ResponseListener listener) {
		send(context, "index_getHotGames", params(page, "10"), new HotGamesCallback(listener));
	}

	/**
	 * The values are read by position: category id first, then page and rows.
	 */
	public static void loadGamesByCategory(Context context, String categoryId, String page,
			ResponseListener listener) {
		send(context, "games_findGamesByCategoryId", params(categoryId, page, "10"),
				new GamesByCategoryCallback(listener));
	}

	public static void searchGames(Context context, String keyword, String page,
			ResponseListener listener) {
		send(context, "games_findAllGameByQueryWord", params(keyword, page, "10"),
				new SearchGamesCallback(listener));
	}

	/**
	 * Reads a reply's JSON text into a model; null when the text doesn't parse.
	 */
	public static <T> T handleResponseJson(String json, Class<T> clazz) {
		return UserJsonUtil.fromJson(json, clazz);
	}

	/**
	 * Wraps a single method and its arguments in the one-entry map ApiClient expects.
	 */
	private static void send(Context context, String method, JSONArray params,
			Callback<String> callback) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put(method, params);
		ApiClient.getInstance().request(context, request, 0, callback);
	}

	/**
	 * Keeps the values in order, since the server reads them by position; e.g. params("1", "10")
	 * gives ["1","10"], and no values give an empty array.
	 */
	private static JSONArray params(String... values) {
		JSONArray array = new JSONArray();
		for (String value : values) {
			array.put(value);
		}
		return array;
	}
}
