/*
 * Collects one server reply in a single object. Each field is named service_method and holds that
 * method's result. A field stays at its initial value when the reply does not carry that result:
 * null for objects, and -1 or 0 for the int flags. Callers read just the fields for the methods
 * they called.
 */
package com.cyroza.yly.model;

import com.norronex.sdk.model.MResponse;
import com.norronex.sdk.model.MYLYUser;

import java.util.ArrayList;

public class ResponseModel {

    /**
     * The reply's own status, sent next to the method results.
     */
    public String status = null;

    /**
     * These hold the SDK's MResponse results for write actions, such as friend requests,
     * favourites, likes, messages, treasure picks, profile edits and device downloads.
     */
    public MResponse users_agreeFriendRequest = null;
    public MResponse users_addFavGameVideo = null;
    public MResponse users_addFavGameGuide = null;
    public MResponse users_addFavGame = null;
    public MResponse users_cancelFavGameVideo = null;
    public MResponse users_cancelFavGame = null;
    public MResponse users_cancelFavGameGuide = null;
    public MResponse users_deleteFriendShip = null;
    public MResponse users_deleteToUserMessage = null;
    public MResponse users_evaluationLike = null;
    public MResponse users_forumMessageLike = null;
    public MResponse users_leaveMessageToUser = null;
    public MResponse users_sendEvaluationToGame = null;
    public MResponse users_sendFriendRequest = null;
    public MResponse users_sendMessageToGroup = null;
    public MResponse users_pickTreasureScore = null;
    public MResponse users_editUserInfo = null;
    public MResponse users_hateGroup = null;
    public MResponse users_likeGroup = null;
    public MResponse users_refuseFriendRequest = null;
    public MResponse games_deviceDownloadGame = null;
    //---users
    public String users_userFeedCount = null;
    public String users_userGameCount = null;
    public String users_userMessageCount = null;
    /**
     * Starts at -1 rather than 0, unlike the three favourite flags below.
     */
    public int users_userFriendStatus = -1;
    /**
     * These favourite flags are ints starting at 0 for a game, a guide and a video.
     */
    public int users_isUserFavGame = 0;
    public int users_isUserFavGameGuide = 0;
    public int users_isUserFavGameVideo = 0;

    /**
     * Single-object lookups for one game and one gift.
     */
    public MGame games_findGameById = null;
    public MGift games_findGameGiftInfo = null;

    /**
     * Gift lists come from four sources: hot, all, per game and by query word.
     */
    public ArrayList<MGift> index_getHotGifts = null;
    public ArrayList<MGift> index_getAllGifts = null;
    public ArrayList<MGift> games_findAllGameGifts = null;
    public ArrayList<MGift> games_findAllGameGiftsByQueryWord = null;
    public ArrayList<MGroup> games_findAllGameGroups = null;
    public ArrayList<MGroup> users_findAllUserGameGroups = null;
    /**
     * Regions nest their cities inside each MCityRegion.
     */
    public ArrayList<MCityRegion> index_getRegionList = null;
    public ArrayList<MCoin> users_findAllUserCoinHistory = null;
    public ArrayList<MZone> index_getAllActivities = null;
    public ArrayList<MZone> index_getRecommendActivities = null;
    /**
     * Game lists for favourites, user games, index sections, activity and category filters, search
     * and device games all share the MGame type.
     */
    public ArrayList<MGame> users_findAllFavGames = null;
    public ArrayList<MGame> users_findAllUserGames = null;
    public ArrayList<MGame> index_getComingGames = null;
    public ArrayList<MGame> index_getDailyGames = null;
    public ArrayList<MGame> index_getHotGames = null;
    public ArrayList<MGame> index_getGameListByType = null;
    public ArrayList<MGame> index_getLatestGames = null;
    public ArrayList<MGame> index_getSpecialGames = null;
    /**
     * The device app-info upload also returns a list of MGame.
     */
    public ArrayList<MGame> index_uploadAllDeviceAppinfo = null;
    public ArrayList<MGame> games_findGamesByActivityId = null;
    public ArrayList<MGame> games_findGamesByCategoryId = null;
    public ArrayList<MGame> games_findAllGames = null;
    public ArrayList<MGame> games_findAllGameByQueryWord = null;
    public ArrayList<MGame> games_findAllDeviceGames = null;
    public ArrayList<MGameGuide> users_findAllFavGameGuides = null;
    public ArrayList<MGameGuide> games_findAllGameGuides = null;
    public ArrayList<MGameEvaluation> games_findAllGameEvaluations = null;
    public ArrayList<MTreasure> index_getAllTreasures = null;
    public ArrayList<MTreasure> users_findAllUserTreasures = null;
    public ArrayList<MBanner> index_getIndexBanner = null;
    public ArrayList<MBanner> index_getHotGameBanner = null;

    /**
     * MGroupInfo carries like and hate flags and can_speek, unlike the MGroup summaries.
     */
    public MGroupInfo games_findGroupInfo = null;
    /**
     * Gift serial picks return MGiftResponse, with code, msg and data, instead of MResponse.
     */
    public MGiftResponse users_pickGiftSN = null;
    /**
     * The play page pairs its tabs with a list of game lists.
     */
    public MPlayPage index_getPlayPage = null;
    public ArrayList<MCategory> index_getCategoryIndex = null;

    public MUpDate index_checkUpdate = null;
    public ArrayList<MUserGameGifts> users_findAllUserGameGifts = null;
    /**
     * Recommended query words come as a plain String array rather than an ArrayList.
     */
    public String[] index_getRecommendQueryWord = null;
    public ArrayList<MLayout> index_getIndexLayout = null;
    public ArrayList<MGroup> index_getHotGroups = null;
    public ArrayList<MVideo> games_findAllGameVideos = null;
    /**
     * Forum messages come either by timeline for a game or as the replies under a parent message
     * id.
     */
    public ArrayList<MGroupMessage> games_findAllGameForumMessagesByTimeLine = null;
    public ArrayList<MGroupMessage> games_findAllForumMessagesByParentMessageId = null;

    /**
     * Single user profile, using the SDK's MYLYUser.
     */
    public MYLYUser users_userInfo = null;

    /**
     * User lists for treasure top users, star users, friends, and received and sent friend
     * requests.
     */
    public ArrayList<MYLYUser> users_pickTreasureTopUsers = null;
    public ArrayList<MYLYUser> index_getStarUsers = null;
    public ArrayList<MYLYUser> users_findAllUserFriends = null;
    public ArrayList<MYLYUser> users_findAllFriendRequest = null;
    public ArrayList<MYLYUser> users_findAllSendRequest = null;

    /**
     * The coin, score and money balances of a user.
     */
    public MUserRich users_userRichesInfo = null;
    /**
     * Messages left for a user by timeline, favourite videos, and friend and own feeds.
     */
    public ArrayList<MUserMessage> users_findAllToUserMessagesByTimeLine = null;
    public ArrayList<MVideo> users_findAllFavGameVideos = null;
    public ArrayList<MUserFeed> users_findAllUserFriendFeeds = null;
    public ArrayList<MUserFeed> users_findAllUserFeeds = null;
}
