/*
 * Parses the reply to a hate-group request and delivers its users_hateGroup part. A null parse
 * gives -9998, and an exception or request failure gives -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class HateGroupCallback implements Callback<String> {
    final ResultListener callback;

    HateGroupCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            String re = responseString;
            ResponseModel response = UserJsonUtil.fromJson(re, ResponseModel.class);
            // Success only needs a non-null parse, so users_hateGroup may reach the listener as
            // null.
            if (response != null) {
                callback.onSuccess(response.users_hateGroup);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // An exception from the listener's onSuccess is caught here as well.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The request's own errorCode never reaches the listener.
        callback.onFailure(-9999);
    }
}
