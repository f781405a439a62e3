/*
 * Backs GiftApi.getUserTreasures. The reply is parsed and the entire ResponseModel goes to the
 * listener, which reads the users_findAllUserTreasures data itself.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class UserTreasuresCallback implements Callback<String> {
    final ResultListener callback;

    UserTreasuresCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel response = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            // Success requires only a non-null parse, and no field is checked.
            if (response != null) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // Parse errors and listener exceptions both end up here as -9999.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The incoming errorCode is ignored.
        callback.onFailure(-9999);
    }
}
