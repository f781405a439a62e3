/*
 * Parses a game-evaluations reply and delivers only the games_findAllGameEvaluations list. An
 * empty list is treated as failure rather than as an empty result.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class GameEvaluationsCallback implements Callback<String> {
    final ResultListener callback;

    GameEvaluationsCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            String re = responseString;
            ResponseModel response = UserJsonUtil.fromJson(re, ResponseModel.class);
            // A list of zero entries, a missing list and a null parse all give -9998. Only a list
            // with at least one entry reaches onSuccess.
            if (response != null && response.games_findAllGameEvaluations != null && !response.games_findAllGameEvaluations.isEmpty()) {
                callback.onSuccess(response.games_findAllGameEvaluations);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // Exceptions from parsing or from the listener's onSuccess become -9999.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The original errorCode is discarded.
        callback.onFailure(-9999);
    }
}
