/*
 * Backs GiftApi.getUserGameGifts by passing the whole parsed ResponseModel to the listener. The
 * listener then reads the users_findAllUserGameGifts data itself.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class UserGameGiftsCallback implements Callback<String> {
    final ResultListener callback;

    UserGameGiftsCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel response = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            // No field is inspected, so a reply without gift data still counts as success.
            if (response != null) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // This also receives exceptions thrown by the listener's onSuccess.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The errorCode from the request is replaced by -9999.
        callback.onFailure(-9999);
    }
}
