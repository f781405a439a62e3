/*
 * Serves GiftApi.pickTreasureScore by parsing the reply and delivering its users_pickTreasureScore
 * part. Every failure path reports the same code.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class PickTreasureScoreCallback implements Callback<String> {
    final ResultListener callback;

    PickTreasureScoreCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel response = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            if (response != null) {
                callback.onSuccess(response.users_pickTreasureScore);
            } else {
                // A null parse gives -9999 here, where most sibling callbacks use -9998. Listeners
                // of this call therefore see only one failure code.
                callback.onFailure(-9999);
            }
        } catch (Exception e) {
            // Exceptions thrown by the listener's onSuccess are caught here too.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The original errorCode is ignored.
        callback.onFailure(-9999);
    }
}
