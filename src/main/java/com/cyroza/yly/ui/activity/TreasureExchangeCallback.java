package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.norronex.sdk.model.MResponse;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.callback.ResultListener;

/**
 * The points of a treasure: the server's message is toasted, and a successful exchange loads the
 * list again so the points left show.
 */
final class TreasureExchangeCallback implements ResultListener {
    private final TreasureActivity activity;

    TreasureExchangeCallback(TreasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        MResponse response = (MResponse) result;
        // A null reply takes the same path as a failed request, as error -9998.
        if (response == null) {
            onFailure(-9998);
            return;
        }
        ToastUtil.showToast(activity, response.msg);
        // Only code 1 reloads the list, and other codes leave it as shown.
        if (response.code == 1) {
            activity.reload();
        }
    }

    @Override
    public void onFailure(int code) {
        ToastUtil.showToast(activity, new RequestError(code).getMessage());
    }
}
