/*
 * Handles the reply to claiming a gift code. A null reply is treated as failure code -9998. A
 * reply with code 1 stores the returned data as the gift's sn, lowers leaving_count by one and
 * posts MSG_SHOW_GIFT so the gift is redrawn. The reply's msg is shown in a toast for every
 * non-null reply.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MGiftResponse;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.ToastUtil;

/**
 * The claimed gift code: kept in the gift and shown; the server's message is toasted either way.
 */
final class GiftFetchCallback implements ResultListener {
    private final GiftDetailActivity activity;

    GiftFetchCallback(GiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        MGiftResponse response = (MGiftResponse) result;
        if (response == null) {
            onFailure(-9998);
            return;
        }
        if (response.code == 1 && activity.gift != null) {
            activity.gift.sn = response.data;
            activity.gift.leaving_count--;
            activity.handler.sendEmptyMessage(GiftDetailHandler.MSG_SHOW_GIFT);
        }
        ToastUtil.showToast(activity, response.msg);
    }

    @Override
    public void onFailure(int code) {
        ToastUtil.showToast(activity, new RequestError(code).getMessage());
    }
}
