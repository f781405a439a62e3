/*
 * Passes the full parsed ResponseModel to the listener on success without checking any field, so
 * the listener may get a model whose fields are null. A null parse is followed by -9998, and a
 * thrown exception or transport failure by -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class HomeIndexCallback implements Callback<String> {
    final ResponseListener listener;

    HomeIndexCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        try {
            ResponseModel model = UserJsonUtil.fromJson(data, ResponseModel.class);
            if (model != null) {
                this.listener.onResult(model);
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
