/*
 * Parses the reply to a forum-message-like request and hands its users_forumMessageLike part to
 * the listener. A null parse gives -9998, and an exception or request failure gives -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class ForumMessageLikeCallback implements Callback<String> {
    final ResultListener callback;

    ForumMessageLikeCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel response = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            // Only a null parse is rejected, so an absent users_forumMessageLike is delivered as
            // null.
            if (response != null) {
                callback.onSuccess(response.users_forumMessageLike);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The caller never sees the request's own errorCode.
        callback.onFailure(-9999);
    }
}
