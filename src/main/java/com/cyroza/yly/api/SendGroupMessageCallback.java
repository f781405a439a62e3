/*
 * Backs ForumApi.sendGroupMessage by parsing the reply and delivering its users_sendMessageToGroup
 * part. A send is counted as successful only when that part is present.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class SendGroupMessageCallback implements Callback<String> {
    final ResultListener callback;
    SendGroupMessageCallback(ResultListener callback) {
        this.callback = callback;
    }
    @Override
    public void onSuccess(String responseString) {
        try {
            ResponseModel response = UserJsonUtil.fromJson(responseString, ResponseModel.class);
            // A missing users_sendMessageToGroup and a null parse both give -9998.
            if (response != null && response.users_sendMessageToGroup != null){
                callback.onSuccess(response.users_sendMessageToGroup);
            }else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // An exception thrown by the listener's onSuccess also leads here and adds
            // onFailure(-9999).
            callback.onFailure(-9999);
        }

    }

    @Override
    public void onFailure(int errorCode) {
        // The listener never sees the request's errorCode.
        callback.onFailure(-9999);
    }
}
