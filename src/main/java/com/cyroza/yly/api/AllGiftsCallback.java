/*
 * Backs GiftApi.getAllGifts by parsing the reply and delivering only its index_getAllGifts part to
 * the listener. A null parse gives -9998, and any exception or request failure gives -9999.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class AllGiftsCallback implements Callback<String> {
    final ResultListener callback;

    AllGiftsCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel response = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            // The gift list itself is not checked, so a null or empty index_getAllGifts is
            // delivered as success.
            if (response != null) {
                callback.onSuccess(response.index_getAllGifts);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // The request's own errorCode is replaced by -9999.
        callback.onFailure(-9999);
    }
}
