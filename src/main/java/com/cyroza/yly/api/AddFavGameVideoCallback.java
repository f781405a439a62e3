/*
 * Parses the reply to an add-favourite-game-video request into a ResponseModel and hands its
 * users_addFavGameVideo part to the ResultListener. A null parse is reported as -9998, and a
 * thrown exception or request failure is reported as -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class AddFavGameVideoCallback implements Callback<String> {
    final ResultListener callback;

    AddFavGameVideoCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            String re = responseString;
            ResponseModel response = UserJsonUtil.fromJson(re, ResponseModel.class);
            // Only a null parse is checked here, so a parsed reply whose users_addFavGameVideo is
            // null is still delivered to onSuccess as null.
            if (response != null) {
                callback.onSuccess(response.users_addFavGameVideo);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The original errorCode is not forwarded.
        callback.onFailure(-9999);
    }
}
