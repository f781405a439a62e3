/*
 * Static entry points that turn each user operation into one request to ApiClient's shared
 * instance. Every method builds a HashMap with a single key, the operation name such as
 * users_findAllFavGames, mapped to a JSONArray of arguments. It sends that map with a new callback
 * from this package. The callback parses the reply into a ResponseModel and reports one value
 * through the caller's ResultCallback. The class keeps no state, and the methods return nothing,
 * so results reach the caller only through that callback.
 */
package com.cyroza.yly.api;

import android.content.Context;

import com.cyroza.yly.helper.GameHelper;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.ApiParams;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two request overloads are used. Lookups, listings, the isUserFav checks and leaveMessageToUser
 * pass an extra 0 before the callback. The send, delete, cancel, edit, like, hate, agree and
 * refuse methods use the form without it.
 */
public class UserApi {

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @param userid
	 * @param callback
	 */
	public static void getUserInfo(Context context, String userid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.userInfoParams(userid);
		// The map key has the same name as the ResponseModel field that the paired callback reads
		// back, here users_userInfo. Each method below pairs its key and field the same way.
		params.put("users_userInfo", userParams);
		// UserInfoCallback stores the avatar through GameHelper and then gives the caller the
		// whole ResponseModel, not just the users_userInfo field. A null model or missing user
		// gives -9998, and a failed request gives -9999.
		ApiClient.getInstance().request(context, params, 0, new UserInfoCallback(callback));
	}

	/**
	 * 获取用户好友关注列表
	 * 
	 * @param context
	 * @param userid
	 * @param timeLine
	 * @param callback
	 */
	public static void findAllUserFriends(Context context, String userid, String timeLine, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The page size is the string "10", and timeLine is passed through unchanged.
		// UserFriendsCallback answers with the list, or with -9998 when the list is missing or
		// empty.
		JSONArray userParams = ApiParams.findAllUserFriendsParams(userid, timeLine, "10");
		params.put("users_findAllUserFriends", userParams);
		ApiClient.getInstance().request(context, params, 0, new UserFriendsCallback(callback));
	}

	/**
	 * 发送好友请求
	 * 
	 * @param context
	 * @param fromuserid
	 * @param touserid
	 * @param callback
	 */
	public static void sendFriendRequest(Context context, String fromuserid, String touserid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.sendFriendRequestParams(fromuserid, touserid);
		params.put("users_sendFriendRequest", userParams);
		// SendFriendRequestCallback forwards users_sendFriendRequest unchanged. It gives -9998
		// only on a null parse, and -9999 on a parse exception or a failed request.
		ApiClient.getInstance().request(context, params, new SendFriendRequestCallback(callback));
	}

	/**
	 * 删除好友关系
	 * 
	 * @param context
	 * @param userid
	 * @param touserid
	 * @param callback
	 */
	public static void deleteFriendShip(Context context, String userid, String touserid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The builder gets the literal "0" ahead of the two user ids, so callers cannot set that
		// value. agreeFriendRequest and refuseFriendRequest pass the same leading "0".
		JSONArray userParams = ApiParams.deleteFriendShipParams("0", userid, touserid);
		params.put("users_deleteFriendShip", userParams);
		ApiClient.getInstance().request(context, params, new DeleteFriendshipCallback(callback));
	}

	/**
	 * 获取好友动态
	 * 
	 * @param context
	 * @param userid
	 * @param timeLine
	 * @param callback
	 */
	public static void findAllUserFriendFeeds(Context context, String userid, String timeLine, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.findAllUserFriendFeedsParams(userid, timeLine, "10");
		params.put("users_findAllUserFriendFeeds", userParams);
		// FriendFeedsCallback, unlike the other list callbacks, forwards an empty list instead of
		// -9998, so callers must handle a page with no entries.
		ApiClient.getInstance().request(context, params, 0, new FriendFeedsCallback(callback));
	}

	/**
	 * 修改用户信息
	 * 
	 * @param context
	 * @param jsonParams
	 * @param callback
	 */
	public static void editUserInfo(Context context, JSONObject jsonParams, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = new JSONArray();
		// The caller's JSONObject becomes the only element of the argument array. It must already
		// hold every field the edit needs, because nothing is added or checked here.
		userParams.put(jsonParams);
		params.put("users_editUserInfo", userParams);
		ApiClient.getInstance().request(context, params, new EditUserInfoCallback(callback));
	}

	/**
	 * 点赞
	 * 
	 * @param context
	 * @param token
	 * @param gameid
	 * @param callback
	 */
	public static void likeGroup(Context context, String token, String gameid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// This method sends a token rather than a user id, in the order token, gameid.
		// getUserRichesInfo and hateGroup also send a token.
		JSONArray userParams = ApiParams.likeGroupParams(token, gameid);
		params.put("users_likeGroup", userParams);
		ApiClient.getInstance().request(context, params, new LikeGroupResponseCallback(callback));
	}

	/**
	 * 踩
	 * 
	 * @param context
	 * @param token
	 * @param gameid
	 * @param callback
	 */
	public static void hateGroup(Context context, String token, String gameid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.hateGroupParams(token, gameid);
		params.put("users_hateGroup", userParams);
		// This mirrors likeGroup except for the key, the params builder and
		// HateGroupResponseCallback.
		ApiClient.getInstance().request(context, params, new HateGroupResponseCallback(callback));
	}

	/**
	 * 同意好友请求
	 * 
	 * @param context
	 * @param userid
	 * @param touserid
	 * @param callback
	 */
	public static void agreeFriendRequest(Context context, String userid, String touserid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.agreeFriendRequestParams("0", userid, touserid);
		params.put("users_agreeFriendRequest", userParams);
		ApiClient.getInstance().request(context, params, new AgreeFriendRequestCallback(callback));
	}

	/**
	 * 拒绝好友请求
	 * 
	 * @param context
	 * @param userid
	 * @param touserid
	 * @param callback
	 */
	public static void refuseFriendRequest(Context context, String userid, String touserid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.refuseFriendRequestParams("0", userid, touserid);
		params.put("users_refuseFriendRequest", userParams);
		// RefuseFriendRequestCallback reports users_refuseFriendRequest unchanged. -9998 means a
		// null parse; -9999 means a parse exception or a failed request.
		ApiClient.getInstance().request(context, params, new RefuseFriendRequestCallback(callback));
	}

	/**
	 * 获取用户所有好友请求
	 * 
	 * @param context
	 * @param userid
	 * @param timeLine
	 * @param callback
	 */
	public static void findAllFriendRequest(Context context, String userid, String timeLine, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Pages hold 10 entries. FriendRequestsCallback turns a missing or empty list into -9998,
		// so the last, empty page and a null parse arrive the same way.
		JSONArray userParams = ApiParams.findAllFriendRequestParams(userid, timeLine, "10");
		params.put("users_findAllFriendRequest", userParams);
		ApiClient.getInstance().request(context, params, 0, new FriendRequestsCallback(callback));
	}

	/**
	 * 获取用户发送的好友请求
	 * 
	 * @param context
	 * @param userid
	 * @param timeLine
	 * @param callback
	 */
	public static void findAllSendRequest(Context context, String userid, String timeLine, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Paging works as in findAllFriendRequest, with SendRequestsCallback reading
		// users_findAllSendRequest.
		JSONArray userParams = ApiParams.findAllSendRequestParams(userid, timeLine, "10");
		params.put("users_findAllSendRequest", userParams);
		ApiClient.getInstance().request(context, params, 0, new SendRequestsCallback(callback));
	}

	/**
	 * 获取用户留言
	 * 
	 * @param context
	 * @param fromuserid
	 * @param touserid
	 * @param timeLine
	 * @param callback
	 */
	public static void findAllToUserMessagesByTimeLine(Context context, String fromuserid, String touserid, String timeLine, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Here the page size "10" is the second argument, between fromuserid and touserid, and
		// timeLine comes last. The other list builders take the size last.
		JSONArray userParams = ApiParams.findAllToUserMessagesByTimeLineParams(fromuserid, "10", touserid, timeLine);
		params.put("users_findAllToUserMessagesByTimeLine", userParams);
		ApiClient.getInstance().request(context, params, 0, new ToUserMessagesCallback(callback));
	}

	/**
	 * 提交留言信息
	 * 
	 * @param context
	 * @param fromuserid
	 * @param touserid
	 * @param message
	 * @param timeLine
	 * @param callback
	 */
	public static void leaveMessageToUser(Context context, String fromuserid, String touserid, String message, String timeLine, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.leaveMessageToUserParams(fromuserid, touserid, message, timeLine);
		params.put("users_leaveMessageToUser", userParams);
		// LeaveMessageCallback forwards users_leaveMessageToUser unchanged, or -9998 on a null
		// parse.
		ApiClient.getInstance().request(context, params, 0, new LeaveMessageCallback(callback));
	}

	/**
	 * 删除留言
	 * 
	 * @param context
	 * @param fromUserId
	 * @param touserid
	 * @param messageid
	 * @param callback
	 */
	public static void deleteToUserMessage(Context context, String fromUserId, String touserid, String messageid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The arguments go to the builder in the order fromUserId, touserid, messageid.
		// DeleteToUserMessageCallback returns users_deleteToUserMessage unchanged.
		JSONArray userParams = ApiParams.deleteToUserMessageParams(fromUserId, touserid, messageid);
		params.put("users_deleteToUserMessage", userParams);
		ApiClient.getInstance().request(context, params, new DeleteToUserMessageCallback(callback));
	}

	/**
	 * 获取我收藏的游戏
	 * 
	 * @param context
	 * @param userid
	 * @param lastid
	 * @param callback
	 */
	public static void findAllFavGames(Context context, String userid, String lastid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// lastid is passed through unchanged with a page size of 10. FavGamesCallback answers
		// -9998 when the list is missing or empty.
		JSONArray userParams = ApiParams.findAllFavGamesParams(userid, lastid, "10");
		params.put("users_findAllFavGames", userParams);
		ApiClient.getInstance().request(context, params, 0, new FavGamesCallback(callback));
	}

	/**
	 * 获取收藏的游戏视频
	 * 
	 * @param context
	 * @param userid
	 * @param lastid
	 * @param callback
	 */
	public static void findAllFavGameVideos(Context context, String userid, String lastid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// This works like findAllFavGames, with FavGameVideosCallback reading
		// users_findAllFavGameVideos.
		JSONArray userParams = ApiParams.findAllFavGameVideosParams(userid, lastid, "10");
		params.put("users_findAllFavGameVideos", userParams);
		ApiClient.getInstance().request(context, params, 0, new FavGameVideosCallback(callback));
	}

	/**
	 * 获取收藏的游戏攻略
	 * 
	 * @param context
	 * @param userid
	 * @param lasttid
	 * @param callback
	 */
	public static void findAllFavGameGuides(Context context, String userid, String lasttid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// This works like findAllFavGames, with FavGameGuidesCallback reading
		// users_findAllFavGameGuides.
		JSONArray userParams = ApiParams.findAllFavGameGuidesParams(userid, lasttid, "10");
		params.put("users_findAllFavGameGuides", userParams);
		ApiClient.getInstance().request(context, params, 0, new FavGameGuidesCallback(callback));
	}

	/**
	 * 取消收藏游戏
	 * 
	 * @param context
	 * @param gameid
	 * @param callback
	 */
	public static void cancelFavGame(Context context, String gameid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The user id comes from GameHelper.getUserId for this context, not from the caller.
		// cancelFavGameVideo, cancelFavGameGuide and findAllUserCoinHistory get their user id the
		// same way.
		JSONArray userParams = ApiParams.cancelFavGameParams(GameHelper.getUserId(context), gameid);
		params.put("users_cancelFavGame", userParams);
		// CancelFavGameCallback forwards users_cancelFavGame unchanged, and gives -9998 only when
		// the reply parses to null.
		ApiClient.getInstance().request(context, params, new CancelFavGameCallback(callback));
	}

	/**
	 * 取消收藏游戏视频
	 * 
	 * @param context
	 * @param videoid
	 * @param callback
	 */
	public static void cancelFavGameVideo(Context context, String videoid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.cancelFavGameVideoParams(GameHelper.getUserId(context), videoid);
		params.put("users_cancelFavGameVideo", userParams);
		ApiClient.getInstance().request(context, params, new CancelFavGameVideoCallback(callback));
	}

	/**
	 * 取消收藏游戏攻略
	 * 
	 * @param context
	 * @param gameguideid
	 * @param callback
	 */
	public static void cancelFavGameGuide(Context context, String gameguideid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.cancelFavGameGuideParams(GameHelper.getUserId(context), gameguideid);
		params.put("users_cancelFavGameGuide", userParams);
		ApiClient.getInstance().request(context, params, new CancelFavGameGuideCallback(callback));
	}

	/**
	 * 获取用户币的历史记录
	 * 
	 * @param context
	 * @param lastid
	 * @param callback
	 */
	public static void findAllUserCoinHistory(Context context, String lastid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// This asks for 10 entries with lastid passed through unchanged. CoinHistoryCallback gives
		// -9998 when users_findAllUserCoinHistory is missing or empty.
		JSONArray userParams = ApiParams.findAllUserCoinHistoryParams(GameHelper.getUserId(context), lastid, "10");
		params.put("users_findAllUserCoinHistory", userParams);
		ApiClient.getInstance().request(context, params, 0, new CoinHistoryCallback(callback));
	}

	/**
	 * 获取用户资产信息
	 * 
	 * @param context
	 * @param token
	 * @param callback
	 */
	public static void getUserRichesInfo(Context context, String token, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.userRichesInfoParams(token);
		params.put("users_userRichesInfo", userParams);
		// RichesInfoCallback reports -9999 on a null parse as well as on failure, so here a null
		// parse cannot be told apart from a failed request.
		ApiClient.getInstance().request(context, params, 0, new RichesInfoCallback(callback));
	}

	/**
	 * 判断用户是否收藏游戏攻略
	 * 
	 * @param context
	 * @param userid
	 * @param guideid
	 * @param callback
	 */
	public static void isUserFavGameGuide(Context context, String userid, String guideid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.isUserFavGameGuideParams(userid, guideid);
		params.put("users_isUserFavGameGuide", userParams);
		// IsFavGameGuideCallback gives true only when users_isUserFavGameGuide is 1, and false
		// otherwise. A parse exception or failed request still arrives as the int -9999, so
		// callers must accept either a boolean or an int.
		ApiClient.getInstance().request(context, params, 0, new IsFavGameGuideCallback(callback));
	}

	/**
	 * 判断用户是否收藏游戏视频
	 * 
	 * @param context
	 * @param userid
	 * @param videoid
	 * @param callback
	 */
	public static void isUserFavGameVideo(Context context, String userid, String videoid, ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONArray userParams = ApiParams.isUserFavGameVideoParams(userid, videoid);
		params.put("users_isUserFavGameVideo", userParams);
		// This works like isUserFavGameGuide, checking users_isUserFavGameVideo through
		// IsFavGameVideoCallback.
		ApiClient.getInstance().request(context, params, 0, new IsFavGameVideoCallback(callback));
	}
}
