/*
 * Static entry points for gift and treasure requests. Each method builds a one-entry HashMap whose
 * key is the action name and whose value comes from the matching ApiParams helper. It then hands
 * the map to the shared ApiClient along with a callback that parses the reply for the
 * ResultListener. Every list call passes a fixed page size of "10" after the caller's page. Some
 * callbacks deliver only one ResponseModel field, while others deliver the whole model. pickGiftSn
 * is the only method here that uses requestDefault instead of request with 0.
 */
package com.cyroza.yly.api;

import android.content.Context;

import com.norronex.sdk.ApiClient;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.ApiParams;

import java.util.HashMap;

public class GiftApi {


    /**
     * game_status is passed as the helper's first argument. The listener gets the gift list only,
     * and an empty result arrives as onFailure(-9998).
     */
    public static void searchGameGifts(final Context context, String game_status, String page, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("games_findAllGameGiftsByQueryWord", ApiParams.findAllGameGiftsByQueryWord(game_status, page, "10"));

        ApiClient.getInstance().request(context, actions, 0, new GameGiftsSearchCallback(callback));

    }

    /**
     * The listener gets the index_getAllGifts field directly, with no check for null or empty.
     */
    public static void getAllGifts(final Context context, String page, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("index_getAllGifts", ApiParams.getAllGifts(page, "10"));
        ApiClient.getInstance().request(context, actions, 0, new AllGiftsCallback(callback));
    }


    /**
     * The listener receives the whole ResponseModel, so it reads users_findAllUserGameGifts
     * itself.
     */
    public static void getUserGameGifts(final Context context, String user_id, String page, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("users_findAllUserGameGifts", ApiParams.findAllUserGameGifts(user_id, page, "10"));
        ApiClient.getInstance().request(context, actions, 0, new UserGameGiftsCallback(callback));
    }
    
    /**
     * Like getUserTreasures, this delivers the whole parsed model rather than a single field.
     */
    public static void getAllTreasures(final Context context, String page, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("index_getAllTreasures", ApiParams.getAllTreasures(page, "10"));
        ApiClient.getInstance().request(context, actions, 0, new AllTreasuresCallback(callback));
    }

    /**
     * Returns user_id's treasures, "10" per page, with the whole ResponseModel handed to the
     * listener.
     */
    public static void getUserTreasures(final Context context, String user_id, String page, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("users_findAllUserTreasures", ApiParams.findAllUserTreasures(user_id, page, "10"));
        ApiClient.getInstance().request(context, actions, 0, new UserTreasuresCallback(callback));
    }


    /**
     * Both game_id and gift_id go to the helper. The listener gets the games_findGameGiftInfo
     * field.
     */
    public static void getGameGiftInfo(final Context context, String game_id, final String gift_id, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("games_findGameGiftInfo", ApiParams.findGameGiftInfo(game_id, gift_id));
        ApiClient.getInstance().request(context, actions, 0, new GameGiftInfoCallback(callback));
    }

    /**
     * Unlike most callbacks here, PickTreasureScoreCallback reports a null parse as -9999, so the
     * listener cannot tell it apart from a request failure.
     */
    public static void pickTreasureScore(final Context context, String user_id, String treasure_id, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("users_pickTreasureScore", ApiParams.pickTreasureScore(user_id, treasure_id));
        ApiClient.getInstance().request(context, actions, 0, new PickTreasureScoreCallback(callback));
    }

    /**
     * This sends through requestDefault, and the listener gets the users_pickGiftSN field.
     */
    public static void pickGiftSn(final Context context, String user_id, String gift_id, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("users_pickGiftSN", ApiParams.pickGiftSN(user_id, gift_id));
        ApiClient.getInstance().requestDefault(context, actions, new PickGiftSnCallback(callback));
    }

}
