/*
 * Parses a reply string into ResponseModel and hands users_agreeFriendRequest to the listener. A
 * null parse result gives -9998, while a parse exception and a transport failure both give -9999,
 * so the listener cannot tell those two apart.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.UserJsonUtil;

final class AgreeFriendRequestCallback implements Callback<String> {
    final ResponseListener listener;

    AgreeFriendRequestCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String str) {
        try {
            ResponseModel responseModel = UserJsonUtil.fromJson(str, ResponseModel.class);
            if (responseModel != null) {
                // Forwarded as is, so the listener may receive null when the body lacks this
                // field.
                this.listener.onResult(responseModel.users_agreeFriendRequest);
            } else {
                this.listener.onError(-9998);
            }
        } catch (Exception e) {
            this.listener.onError(-9999);
        }
    }

    @Override
    public void onFailure(int i) {
        this.listener.onError(-9999);
    }
}
