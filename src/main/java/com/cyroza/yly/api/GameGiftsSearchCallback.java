/*
 * Backs GiftApi.searchGameGifts by delivering the games_findAllGameGiftsByQueryWord list. A search
 * that finds nothing is reported as failure, not as success with an empty list.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class GameGiftsSearchCallback implements Callback<String> {
    final ResultListener callback;

    GameGiftsSearchCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            String re = responseString;
            ResponseModel response = UserJsonUtil.fromJson(re, ResponseModel.class);
            // For example, a reply holding an empty list gives onFailure(-9998), the same code as
            // a null parse. A list with one gift gives onSuccess with that one-element list.
            if (response != null && response.games_findAllGameGiftsByQueryWord != null && !response.games_findAllGameGiftsByQueryWord.isEmpty()) {
                callback.onSuccess(response.games_findAllGameGiftsByQueryWord);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // Exceptions thrown by the listener's onSuccess also land here as -9999.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The incoming errorCode is ignored.
        callback.onFailure(-9999);
    }
}
