/*
 * Serves GiftApi.pickGiftSn by parsing the reply and handing its users_pickGiftSN part to the
 * listener. A null parse gives -9998, and any exception or request failure gives -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class PickGiftSnCallback implements Callback<String> {
    final ResultListener callback;

    PickGiftSnCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel response = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            // The users_pickGiftSN field itself is not checked before delivery.
            if (response != null) {
                callback.onSuccess(response.users_pickGiftSN);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // Exceptions from the listener's onSuccess also arrive here.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The incoming errorCode is dropped.
        callback.onFailure(-9999);
    }
}
