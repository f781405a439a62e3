/*
 * Static entry points, each of which builds a one-entry HashMap and sends it through the ApiClient
 * singleton with a callback that turns the string reply into a listener call. The map's key also
 * names the ResponseModel field that several callbacks read back. Most parameter values come from
 * ApiParams, while sendEvaluationToGame and uploadAllDeviceAppinfo build a JSONArray by hand. The
 * list calls and uploadAllDeviceAppinfo use the four-argument request with 0, while
 * evaluationLike, sendEvaluationToGame, the three add-favourite calls and deviceDownloadGame use
 * the three-argument form. No method returns a value, so results reach the caller only through the
 * listener.
 */
package com.cyroza.yly.api;

import android.content.Context;

import com.norronex.sdk.ApiClient;
import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.ApiParams;

import java.util.HashMap;

import org.json.JSONArray;

public class GameApi {

	/**
	 * Sends regionId, gameType and the literal "10". GameListTypeCallback then forwards the whole
	 * model, not only the list.
	 */
	public static void getGameListByType(Context context, String regionId, String gameType,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("index_getGameListByType",
				ApiParams.getGameListByType(regionId, gameType, "10"));
		ApiClient.getInstance().request(context, params, 0,
				new GameListTypeCallback(listener));
	}

	/**
	 * The ApiParams order is page, regionId, "10", gameId, which differs from this method's own
	 * parameter order, so the two must be kept in step.
	 */
	public static void findAllGameGuides(Context context, String page, String regionId,
			String gameId, ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("games_findAllGameGuides",
				ApiParams.findAllGameGuides(page, regionId, "10", gameId));
		ApiClient.getInstance().request(context, params, 0,
				new FullModelCallback(listener));
	}

	/**
	 * Uses the same parameter order as findAllGameGuides, but the reply goes to
	 * GameEvaluationsCallback.
	 */
	public static void findAllGameEvaluations(Context context, String page, String regionId,
			String gameId, ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("games_findAllGameEvaluations",
				ApiParams.findAllGameEvaluations(page, regionId, "10", gameId));
		ApiClient.getInstance().request(context, params, 0,
				new GameEvaluationsCallback(listener));
	}

	/**
	 * Uses the three-argument request, unlike the list calls above, and reports through
	 * EvaluationLikeCallback.
	 */
	public static void evaluationLike(Context context, String uid, String evaluationId,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("users_evaluationLike",
				ApiParams.evaluationLike(uid, evaluationId));
		ApiClient.getInstance().request(context, params, new EvaluationLikeCallback(listener));
	}

	/**
	 * Sends the user's evaluation of a game: its text and its stars (1 to 5).
	 */
	public static void sendEvaluationToGame(Context context, String uid, String gameId, String content,
			String star, ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The array is positional: uid, gameId, content, then star, each added as the string
		// passed in.
		JSONArray pars = new JSONArray();
		pars.put(uid);
		pars.put(gameId);
		pars.put(content);
		pars.put(star);
		params.put("users_sendEvaluationToGame", pars);
		ApiClient.getInstance().request(context, params, new SendEvaluationCallback(listener));
	}

	/**
	 * The three add-favourite calls differ only in key, id and callback, and each passes the id
	 * before uid.
	 */
	public static void addFavGame(Context context, String gameId, String uid,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("users_addFavGame", ApiParams.addFavGame(gameId, uid));
		ApiClient.getInstance().request(context, params, new AddFavGameCallback(listener));
	}

	public static void addFavGameVideo(Context context, String videoId, String uid,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("users_addFavGameVideo", ApiParams.addFavGameVideo(videoId, uid));
		ApiClient.getInstance().request(context, params, new AddFavGameVideoCallback(listener));
	}

	public static void addFavGameGuide(Context context, String guideId, String uid,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("users_addFavGameGuide", ApiParams.addFavGameGuide(guideId, uid));
		ApiClient.getInstance().request(context, params, new AddFavGameGuideCallback(listener));
	}

	public static void deviceDownloadGame(Context context, String uid, String gameId,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The device id comes from SdkInfo rather than from the caller, and it is placed before
		// uid and gameId.
		params.put("games_deviceDownloadGame",
				ApiParams.deviceDownloadGame(SdkInfo.getDeviceId(), uid, gameId));
		ApiClient.getInstance().request(context, params,
				new DeviceDownloadGameCallback(listener));
	}

	/**
	 * Only regionId and the literal "10" are sent, and no page argument is passed.
	 */
	public static void findAllGameGroups(Context context, String regionId, ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("games_findAllGameGroups", ApiParams.findAllGameGroups(regionId,
				"10"));
		ApiClient.getInstance().request(context, params, 0,
				new FullModelCallback(listener));
	}

	public static void findAllGameVideos(Context context, String gameId, String userId,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// gameId, userId and "10" go to ApiParams in that order, and the reply arrives as the
		// whole model.
		params.put("games_findAllGameVideos", ApiParams.findAllGameVideos(gameId,
				userId, "10"));
		ApiClient.getInstance().request(context, params, 0,
				new FullModelCallback(listener));
	}

	public static void findAllGameGifts(Context context, String gameId, String userId,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Mirrors findAllGameVideos, with the gift key and ApiParams.findAllGameGifts.
		params.put("games_findAllGameGifts", ApiParams.findAllGameGifts(gameId, userId,
				"10"));
		ApiClient.getInstance().request(context, params, 0,
				new FullModelCallback(listener));
	}

	/**
	 * Lists a page of the games in an activity with a fixed count of "10".
	 */
	public static void findGamesByActivityId(Context context, String activityId, String page,
			ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// activityId comes before page in this ApiParams call.
		params.put("games_findGamesByActivityId", ApiParams
				.findGamesByActivityId(activityId, page, "10"));
		ApiClient.getInstance().request(context, params, 0,
				new GamesByActivityCallback(listener));
	}

	/**
	 * Lists a page of coming games with a fixed count of "10".
	 */
	public static void getComingGames(Context context, String page, ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("index_getComingGames", ApiParams.getComingGames(page,
				"10"));
		// ComingGamesCallback receives the reply to index_getComingGames.
		ApiClient.getInstance().request(context, params, 0,
				new ComingGamesCallback(listener));
	}

	/**
	 * Builds the positional parameter array directly instead of through ApiParams, so the
	 * order matters.
	 */
	public static void uploadAllDeviceAppinfo(Context context, JSONArray deviceAppInfoList,
			String androidId, ResponseListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray pars = new JSONArray();
		// deviceAppInfoList is nested as a single element, so the array sent has three entries:
		// the list, the SdkInfo device id and androidId.
		pars.put(deviceAppInfoList);
		pars.put(SdkInfo.getDeviceId());
		pars.put(androidId);
		params.put("index_uploadAllDeviceAppinfo", pars);
		ApiClient.getInstance().request(context, params, 0,
				new UploadAppInfoCallback(listener));
	}

}
