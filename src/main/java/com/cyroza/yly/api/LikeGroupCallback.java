/*
 * Parses the reply to a like-group request and delivers its users_likeGroup part. Error codes
 * follow the package pattern: -9998 for a null parse and -9999 otherwise.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class LikeGroupCallback implements Callback<String> {
    final ResultListener callback;

    LikeGroupCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel re = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            // A null users_likeGroup is not rejected and is passed to onSuccess as is.
            if (re != null) {
                callback.onSuccess(re.users_likeGroup);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by the listener's onSuccess.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The listener always gets -9999.
        callback.onFailure(-9999);
    }
}
