/*
 * Turns the raw string reply of an add-favourite-game request into a ResultListener call. The JSON
 * is parsed into a ResponseModel and only its users_addFavGame part is passed on; every other
 * outcome becomes a negative error code.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class AddFavGameCallback implements Callback<String> {
    final ResultListener callback;

    AddFavGameCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel response = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            // A reply that parses but has no users_addFavGame is treated like a null parse and
            // reported as -9998.
            if (response != null && response.users_addFavGame != null) {
                callback.onSuccess(response.users_addFavGame);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // The listener call sits inside the try, so an exception thrown by the listener's own
            // onSuccess also ends up here and adds an onFailure(-9999).
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The incoming errorCode is dropped, and the listener always gets -9999.
        callback.onFailure(-9999);
    }
}
