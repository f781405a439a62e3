/*
 * Static entry points for forum and game-group requests. Each method puts one action name into a
 * HashMap, with the value built by the matching ApiParams helper, and passes the map to the shared
 * ApiClient instance. A per-action callback from this package then parses the reply for the
 * caller's ResultListener. Fetching, posting and group listing go through request with a third
 * argument of 0, while liking, hating and message-liking go through requestDefault. No method
 * returns a value, so results arrive only through the listener.
 */
package com.cyroza.yly.api;

import android.content.Context;

import com.norronex.sdk.ApiClient;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.ApiParams;

import java.util.HashMap;

public class ForumApi {

    /**
     * Fetches the replies to message before in group gid, ten at a time; the listener receives
     * the whole ResponseModel. The before, after and time_line values are passed through unchanged.
     */
    public static void getForumMessages(final Context context,  String gid, String time_line, String before, String after, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        // The helper takes its arguments in the order gid, page size, before, after, time_line,
        // which differs from this method's parameter order. The page size is fixed at "10". The
        // map key has the same name as the field ForumMessagesCallback checks.
        actions.put("games_findAllForumMessagesByParentMessageId", ApiParams.findAllGameForumMessagesByTimeLine(gid, "10", before, after, time_line));
        ApiClient.getInstance().request(context, actions, 0, new ForumMessagesCallback(callback));
    }

    /**
     * Sends title and message to group gid as user_id. The listener gets the
     * users_sendMessageToGroup part, or -9998 if the reply lacks it.
     */
    public static void sendGroupMessage(final Context context,  String user_id, String gid, String title, String message, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("users_sendMessageToGroup", ApiParams.sendMessageToGroup(user_id,gid,title,message));
        ApiClient.getInstance().request(context, actions, 0, new SendGroupMessageCallback(callback));
    }

    /**
     * Differs from hateGroup only in its action key and callback. The listener gets
     * users_likeGroup even when that field is null.
     */
    public static void likeGroup(final Context context, final String user_id, String group_id, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("users_likeGroup", ApiParams.likeGroup(user_id, group_id));
        ApiClient.getInstance().requestDefault(context, actions, new LikeGroupCallback(callback));
    }

    /**
     * Mirrors likeGroup with the users_hateGroup key, and the listener gets that field as parsed.
     */
    public static void hateGroup(final Context context, final String user_id, String group_id, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("users_hateGroup", ApiParams.hateGroup(user_id, group_id));
        ApiClient.getInstance().requestDefault(context, actions, new HateGroupCallback(callback));
    }

    /**
     * Likes message message_id for user_id. The listener gets the users_forumMessageLike field,
     * and a null parse gives -9998.
     */
    public static void forumMessageLike(final Context context, final String user_id, String message_id, final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("users_forumMessageLike", ApiParams.forumMessageLike(user_id, message_id));
        ApiClient.getInstance().requestDefault(context, actions, new ForumMessageLikeCallback(callback));
    }


    /**
     * There is no page parameter, so each call asks for the same first batch of "10" groups in the
     * category. The listener receives the whole ResponseModel.
     */
    public static void getGameGroups(final Context context,String game_category_id,final ResultListener callback) {
        HashMap<String, Object> actions = new HashMap<>();
        actions.put("games_findAllGameGroups",ApiParams.findAllGameGroups(game_category_id,"10"));
        ApiClient.getInstance().request(context, actions, 0, new AllGameGroupsCallback(callback));
    }
}
