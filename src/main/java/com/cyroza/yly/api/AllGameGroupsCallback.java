/*
 * Serves ForumApi.getGameGroups by parsing the reply into a ResponseModel and passing the whole
 * model to the listener. The listener must therefore read the games_findAllGameGroups part itself.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class AllGameGroupsCallback implements Callback<String> {
    final ResultListener callback;

    AllGameGroupsCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            String re = responseString;
            ResponseModel response = UserJsonUtil.fromJson(re, ResponseModel.class);
            // There is no check on any field, so a reply without group data still reaches
            // onSuccess.
            if (response != null) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by the listener's onSuccess, which then add a
            // -9999 failure.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The listener always sees -9999, whatever code the request reported.
        callback.onFailure(-9999);
    }
}
