package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MResponse;
import com.norronex.sdk.util.ToastUtil;

/**
 * The friend request sent from a player's page: once sent, the button reads "request sent"
 * (friend status 2). AgreeFriendCallback does the same for an agreed request (status 1).
 */
class AddFriendCallback implements ResultCallback {
    private final PlayerFragmentActivity activity;
    private final int status;

    /**
     * Without a status the button goes to 2; AgreeFriendCallback passes 1 instead.
     */
    AddFriendCallback(PlayerFragmentActivity activity) {
        this(activity, 2);
    }

    AddFriendCallback(PlayerFragmentActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof MResponse) {
            MResponse response = (MResponse) result;
            // Only code 1 changes the button; the server's message is toasted for any code.
            if (response.code == 1) {
                // The status travels as arg1 of MSG_FRIEND_STATUS, so PlayerHandler sets the
                // button.
                activity.handler.obtainMessage(PlayerHandler.MSG_FRIEND_STATUS, status, 0).sendToTarget();
            }
            ToastUtil.showToast(activity, response.msg);
        } else {
            // A result that is neither a reply nor an Integer code is shown as error -9999.
            int code = result instanceof Integer ? (Integer) result : -9999;
            ToastUtil.showToast(activity, new RequestError(code).getMessage());
        }
    }
}
