/*
 * Builds each server method's positional argument list as a JSON array; callers put it under the
 * method's key in the map ApiClient posts, as logout does under users_logout. Every builder hands
 * its arguments, in its own parameter order, to params, so that order is the contract with the
 * server. Swapping two string arguments still compiles but fills the wrong slots. The builders
 * differ in where ids go, so check each one rather than copying a neighbour's order.
 */
package com.norronex.sdk.util;

import org.json.JSONArray;

/**
 * The params of each server method: the arguments in order, as one JSON array.
 */
public class ApiParams {

    /**
     * One element per argument, in call order, with null included; a call with no arguments gives
     * []. E.g. addFavGame("42", "7") yields ["42","7"].
     */
    private static JSONArray params(String... values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        return array;
    }

    /**
     * Game id first, user id second; the counterpart cancelFavGameParams takes them the other way
     * round.
     */
    public static JSONArray addFavGame(String gameId, String uid) {
        return params(gameId, uid);
    }

    public static JSONArray addFavGameGuide(String guideId, String uid) {
        return params(guideId, uid);
    }

    public static JSONArray addFavGameVideo(String videoId, String uid) {
        return params(videoId, uid);
    }

    /**
     * type leads, then userid and touserid; deleteFriendShipParams and refuseFriendRequestParams
     * share this layout.
     */
    public static JSONArray agreeFriendRequestParams(String type, String userid, String touserid) {
        return params(type, userid, touserid);
    }

    public static JSONArray bindPhoneParams(String userId, String phone, String code) {
        return params(userId, phone, code);
    }

    /**
     * Six slots, with couponId and couponAmount between coin and payType; e.g.
     * ("A1","10","0","c9","5","2") puts c9 fourth and 5 fifth.
     */
    public static JSONArray confirmToPayParams(String orderNum, String money, String coin, String couponId, String couponAmount, String payType) {
        return params(orderNum, money, coin, couponId, couponAmount, payType);
    }

    public static JSONArray buildLoginByPhone(String phone, String code) {
        return params(phone, code);
    }

    public static JSONArray buildLoginParams(String accountName, String password) {
        return params(accountName, password);
    }

    /**
     * User id first, unlike addFavGameGuide, which puts the guide id first;
     * cancelFavGameVideoParams likewise reverses addFavGameVideo.
     */
    public static JSONArray cancelFavGameGuideParams(String userid, String gameguideid) {
        return params(userid, gameguideid);
    }

    public static JSONArray cancelFavGameParams(String userid, String gameid) {
        return params(userid, gameid);
    }

    public static JSONArray cancelFavGameVideoParams(String userid, String videoid) {
        return params(userid, videoid);
    }

    public static JSONArray deleteFriendShipParams(String type, String userid, String touserid) {
        return params(type, userid, touserid);
    }

    public static JSONArray deleteToUserMessageParams(String fromuserid, String touserid, String messageid) {
        return params(fromuserid, touserid, messageid);
    }

    /**
     * Device id leads, ahead of the user and game ids.
     */
    public static JSONArray deviceDownloadGame(String deviceId, String uid, String gameId) {
        return params(deviceId, uid, gameId);
    }

    public static JSONArray evaluationLike(String uid, String evaluationId) {
        return params(uid, evaluationId);
    }

    /**
     * userid, lastid, count; findAllFavGameVideosParams, findAllFavGamesParams and
     * findAllUserCoinHistoryParams use the same order.
     */
    public static JSONArray findAllFavGameGuidesParams(String userid, String lastid, String count) {
        return params(userid, lastid, count);
    }

    public static JSONArray findAllFavGameVideosParams(String userid, String lastid, String count) {
        return params(userid, lastid, count);
    }

    public static JSONArray findAllFavGamesParams(String userid, String lastid, String count) {
        return params(userid, lastid, count);
    }

    /**
     * findAllFriendRequestParams, findAllSendRequestParams, findAllUserFriendFeedsParams and
     * findAllUserFriendsParams all take userid, timeLine, count in that order.
     */
    public static JSONArray findAllFriendRequestParams(String userid, String timeLine, String count) {
        return params(userid, timeLine, count);
    }

    /**
     * page leads and gameId comes last, here and in findAllGameGuides, while findAllGameGifts and
     * findAllGameVideos put gameId first.
     */
    public static JSONArray findAllGameEvaluations(String page, String regionId, String count, String gameId) {
        return params(page, regionId, count, gameId);
    }

    /**
     * Five slots, with count second, ahead of before, after and timeLine.
     */
    public static JSONArray findAllGameForumMessagesByTimeLine(String gid, String count, String before, String after, String timeLine) {
        return params(gid, count, before, after, timeLine);
    }

    public static JSONArray findAllGameGifts(String gameId, String userId, String count) {
        return params(gameId, userId, count);
    }

    public static JSONArray findAllGameGiftsByQueryWord(String queryWord, String page, String count) {
        return params(queryWord, page, count);
    }

    public static JSONArray findAllGameGroups(String categoryId, String count) {
        return params(categoryId, count);
    }

    public static JSONArray findAllGameGuides(String page, String regionId, String count, String gameId) {
        return params(page, regionId, count, gameId);
    }

    public static JSONArray findAllGameVideos(String gameId, String userId, String count) {
        return params(gameId, userId, count);
    }

    public static JSONArray findAllSendRequestParams(String userid, String timeLine, String count) {
        return params(userid, timeLine, count);
    }

    /**
     * count sits between the two user ids, unlike leaveMessageToUserParams, which puts both ids
     * first.
     */
    public static JSONArray findAllToUserMessagesByTimeLineParams(String fromuserid, String count, String touserid, String timeLine) {
        return params(fromuserid, count, touserid, timeLine);
    }

    public static JSONArray findAllUserCoinHistoryParams(String userid, String lastid, String count) {
        return params(userid, lastid, count);
    }

    public static JSONArray findAllUserFriendFeedsParams(String userid, String timeLine, String count) {
        return params(userid, timeLine, count);
    }

    public static JSONArray findAllUserFriendsParams(String userid, String timeLine, String count) {
        return params(userid, timeLine, count);
    }

    /**
     * User id first here, while getAllGifts and getAllTreasures carry only page and count.
     */
    public static JSONArray findAllUserGameGifts(String userId, String page, String count) {
        return params(userId, page, count);
    }

    public static JSONArray findAllUserTreasures(String userId, String page, String count) {
        return params(userId, page, count);
    }

    public static JSONArray findGameGiftInfo(String gameId, String giftId) {
        return params(gameId, giftId);
    }

    public static JSONArray findGamesByActivityId(String activityId, String regionId, String count) {
        return params(activityId, regionId, count);
    }

    public static JSONArray forumMessageLike(String userId, String messageId) {
        return params(userId, messageId);
    }

    public static JSONArray getAllGifts(String page, String count) {
        return params(page, count);
    }

    public static JSONArray getAllTreasures(String page, String count) {
        return params(page, count);
    }

    public static JSONArray getComingGames(String regionId, String count) {
        return params(regionId, count);
    }

    public static JSONArray getGameListByType(String regionId, String gameType, String count) {
        return params(regionId, gameType, count);
    }

    /**
     * Takes a user id and a group id, while hateGroupParams, with the same shape, names its first
     * slot token and its second gameid.
     */
    public static JSONArray hateGroup(String userId, String groupId) {
        return params(userId, groupId);
    }

    public static JSONArray hateGroupParams(String token, String gameid) {
        return params(token, gameid);
    }

    public static JSONArray isUserFavGameGuideParams(String userid, String guideid) {
        return params(userid, guideid);
    }

    public static JSONArray isUserFavGameVideoParams(String userid, String videoid) {
        return params(userid, videoid);
    }

    public static JSONArray leaveMessageToUserParams(String fromuserid, String touserid, String message, String timeLine) {
        return params(fromuserid, touserid, message, timeLine);
    }

    /**
     * likeGroup and likeGroupParams differ the same way: userId/groupId versus token/gameid.
     */
    public static JSONArray likeGroup(String userId, String groupId) {
        return params(userId, groupId);
    }

    public static JSONArray likeGroupParams(String token, String gameid) {
        return params(token, gameid);
    }

    /**
     * ApiClient.logout fills these from the stored user, with empty strings when there is none.
     */
    public static JSONArray logoutParams(String profileId, String accessToken) {
        return params(profileId, accessToken);
    }

    /**
     * Eleven slots in fixed order, from user id and token through result; e.g. payParams(u, t, o,
     * "600", ...) puts the fee fourth. A missing middle argument must still be passed, as null or
     * "", to keep later slots aligned.
     */
    public static JSONArray payParams(String userId, String accessToken, String orderId, String totalFee, String payType, String payInfo, String platform, String appId, String channelId, String version, String result) {
        return params(userId, accessToken, orderId, totalFee, payType, payInfo, platform, appId, channelId, version, result);
    }

    /**
     * pickGiftSN and pickTreasureScore both put the user id before the item id.
     */
    public static JSONArray pickGiftSN(String userId, String giftId) {
        return params(userId, giftId);
    }

    public static JSONArray pickTreasureScore(String userId, String treasureId) {
        return params(userId, treasureId);
    }

    public static JSONArray refuseFriendRequestParams(String type, String userid, String touserid) {
        return params(type, userid, touserid);
    }

    public static JSONArray sendFriendRequestParams(String fromuserid, String touserid) {
        return params(fromuserid, touserid);
    }

    public static JSONArray sendMessageToGroup(String userId, String gid, String title, String message) {
        return params(userId, gid, title, message);
    }

    /**
     * Phone first and code last, with account name and password between; buildLoginByPhone takes
     * only phone and code.
     */
    public static JSONArray signInByPhoneParams(String phone, String accountName, String password, String code) {
        return params(phone, accountName, password, code);
    }

    public static JSONArray signInParams(String randomId, String deviceId) {
        return params(randomId, deviceId);
    }

    /**
     * A single-element array, e.g. userInfoParams("42") gives ["42"].
     */
    public static JSONArray userInfoParams(String userid) {
        return params(userid);
    }

    /**
     * Takes a token, not a user id as userInfoParams does.
     */
    public static JSONArray userRichesInfoParams(String token) {
        return params(token);
    }

    /**
     * Phone then verifyType; bindPhoneParams, by contrast, puts userId before phone and ends with
     * code.
     */
    public static JSONArray verifyPhoneParams(String phone, String verifyType) {
        return params(phone, verifyType);
    }
}
