/*
 * Parses any reply into a ResponseModel and passes the whole model to the listener. It checks no
 * field, so it fits any action whose result the listener reads out itself.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class ResponseCallback implements Callback<String> {
    final ResultListener callback;

    ResponseCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel response = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            // Any non-null parse counts as success, whichever action produced it.
            if (response != null) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // Covers both parse errors and exceptions thrown by the listener's onSuccess.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // Always reports -9999.
        callback.onFailure(-9999);
    }
}
