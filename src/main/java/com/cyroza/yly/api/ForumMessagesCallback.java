/*
 * Handles replies for ForumApi.getForumMessages. The presence of the message list is used as the
 * success test, but the full ResponseModel is what the listener receives.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class ForumMessagesCallback implements Callback<String> {
    final ResultListener callback;
    ForumMessagesCallback(ResultListener callback) {
        this.callback = callback;
    }
    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel response = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            // The field checked here is not what gets delivered. The whole model is passed on, so
            // the listener reads games_findAllForumMessagesByParentMessageId itself. An empty list
            // still counts as success.
            if (response != null && response.games_findAllForumMessagesByParentMessageId != null){
                callback.onSuccess(response);
            }else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // This also receives exceptions thrown by the listener's onSuccess.
            callback.onFailure(-9999);
        }
    }
    @Override
    public void onFailure(int errorCode) {
        // Always reports -9999.
        callback.onFailure(-9999);
    }
}
