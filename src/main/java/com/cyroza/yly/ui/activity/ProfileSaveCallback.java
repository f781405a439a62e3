/*
 * Reacts to a profile save result. An MResponse has its msg toasted, and code 1 finishes the
 * editor with RESULT_OK; any other result is taken as an Integer error code.
 */
package com.cyroza.yly.ui.activity;

import android.app.Activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.ui.BaseActivity;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MResponse;
import com.norronex.sdk.util.ToastUtil;

// 保存资料的结果：提示，保存成功则关闭编辑页
final class ProfileSaveCallback implements ResultCallback {
    private final BaseActivity activity;

    ProfileSaveCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Hidden first, whatever the outcome.
        activity.hideLoading();
        if (result instanceof MResponse) {
            MResponse response = (MResponse) result;
            ToastUtil.showToast(activity, response.msg);
            if (response.code == 1) {
                // RESULT_OK tells the screen that opened the editor that the save went through.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else {
            // A result that is not an MResponse is cast to Integer as the request's error code.
            ToastUtil.showToast(activity, new RequestError((Integer) result).getMessage());
        }
    }
}
