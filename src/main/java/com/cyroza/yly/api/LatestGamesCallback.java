/*
 * Gives the listener index_getLatestGames when it is non-null and non-empty. Every other parsed
 * outcome, including a null model, becomes -9998, and a parse exception or transport failure
 * becomes -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class LatestGamesCallback implements Callback<String> {
    final ResponseListener listener;

    LatestGamesCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        try {
            ResponseModel model = UserJsonUtil.fromJson(data, ResponseModel.class);
            if (model == null || model.index_getLatestGames == null) {
                this.listener.onError(-9998);
            } else if (model.index_getLatestGames.isEmpty()) {
                this.listener.onError(-9998);
            } else {
                this.listener.onResult(model.index_getLatestGames);
            }
        } catch (Exception e) {
            this.listener.onError(-9999);
        }
    }

    @Override
    public void onFailure(int err) {
        this.listener.onError(-9999);
    }
}
