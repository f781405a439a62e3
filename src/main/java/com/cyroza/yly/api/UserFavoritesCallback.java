/*
 * Passes the whole parsed ResponseModel to the listener. A null parse gives -9998, and an
 * exception gives -9999 after its stack trace is printed.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class UserFavoritesCallback implements Callback<String> {
    final ResponseListener listener;

    UserFavoritesCallback(ResponseListener listener) {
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
            e.printStackTrace();
            this.listener.onError(-9999);
        }
    }

    @Override
    public void onFailure(int err) {
        // Unlike its siblings, this callback hands the transport code on unchanged instead of
        // -9999, so the listener may see codes other than -9998 and -9999.
        this.listener.onError(err);
    }
}
