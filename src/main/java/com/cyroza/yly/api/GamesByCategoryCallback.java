/*
 * Forwards games_findGamesByCategoryId only when it is non-null and non-empty. A null model, a
 * missing field or an empty value gives -9998, and a parse exception or transport failure gives
 * -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class GamesByCategoryCallback implements Callback<String> {
    final ResponseListener listener;

    GamesByCategoryCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        try {
            ResponseModel model = UserJsonUtil.fromJson(data, ResponseModel.class);
            // The null-model test comes first, so the field is never read on a null model.
            if (model == null || model.games_findGamesByCategoryId == null) {
                this.listener.onError(-9998);
            } else if (model.games_findGamesByCategoryId.isEmpty()) {
                this.listener.onError(-9998);
            } else {
                this.listener.onResult(model.games_findGamesByCategoryId);
            }
        } catch (Exception e) {
            // Also runs if onResult throws, after the listener has already been called.
            this.listener.onError(-9999);
        }
    }

    @Override
    public void onFailure(int err) {
        this.listener.onError(-9999);
    }
}
