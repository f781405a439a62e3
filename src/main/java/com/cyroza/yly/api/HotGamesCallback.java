/*
 * Delivers index_getHotGames only when it is present and non-empty. A null model, a missing field
 * or an empty value gives -9998, and a parse exception or transport failure gives -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class HotGamesCallback implements Callback<String> {
    final ResponseListener listener;

    HotGamesCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        try {
            ResponseModel model = UserJsonUtil.fromJson(data, ResponseModel.class);
            if (model == null || model.index_getHotGames == null) {
                this.listener.onError(-9998);
            } else if (model.index_getHotGames.isEmpty()) {
                this.listener.onError(-9998);
            } else {
                this.listener.onResult(model.index_getHotGames);
            }
        } catch (Exception e) {
            // Unlike most callbacks here, this one prints the exception's stack trace before
            // sending the error code, so the cause still shows in the output.
            e.printStackTrace();
            this.listener.onError(-9999);
        }
    }

    @Override
    public void onFailure(int err) {
        this.listener.onError(-9999);
    }
}
