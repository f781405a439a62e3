/*
 * Parses the reply to an evaluation-like request and delivers its users_evaluationLike part. The
 * result is reported as success only when that part is present.
 */
package com.cyroza.yly.api;

import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.UserJsonUtil;

final class EvaluationLikeCallback implements Callback<String> {
    final ResultListener callback;

    EvaluationLikeCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            String re = responseString;
            ResponseModel response = UserJsonUtil.fromJson(re, ResponseModel.class);
            // The result splits three ways: a missing users_evaluationLike or a null parse gives
            // -9998, an exception gives -9999, and otherwise the field itself goes to onSuccess.
            if (response != null && response.users_evaluationLike != null) {
                callback.onSuccess(response.users_evaluationLike);
            } else {
                callback.onFailure(-9998);
            }
        } catch (Exception e) {
            // An exception thrown by the listener's onSuccess is also caught here.
            callback.onFailure(-9999);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // Every request failure is reported as -9999, regardless of errorCode.
        callback.onFailure(-9999);
    }
}
