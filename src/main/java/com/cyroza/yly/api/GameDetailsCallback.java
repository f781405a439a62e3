/*
 * Parses a reply string and hands the entire ResponseModel to the listener, leaving field
 * selection to the caller. It reports -9998 when parsing yields null, -9999 when parsing or the
 * listener's onResult throws, and -9999 for any transport failure, whatever its code.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class GameDetailsCallback implements Callback<String> {
    final ResponseListener listener;

    GameDetailsCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        try {
            ResponseModel responseModel = UserJsonUtil.fromJson(data, ResponseModel.class);

            if (responseModel != null) {
                this.listener.onResult(responseModel);
            } else {
                this.listener.onError(-9998);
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
