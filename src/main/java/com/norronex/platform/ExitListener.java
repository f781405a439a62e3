/*
 * Reacts to the platform's exit result by showing a toast, clearing the local session and sending
 * a server logout for the captured user. The session clear and the server logout run whether or
 * not the platform exit succeeded.
 */
package com.norronex.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.cyroza.game.sdk.server.ExitServer;
import com.norronex.platform.callback.ActionCallback;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.model.M_User;
import com.norronex.sdk.util.ToastUtil;

//退出游戏的监听事件
class ExitListener implements ExitServer.OnExitListener {

    final M_User user;
    final Activity activity;
    final ActionCallback callback;
    final GomePlatformManager owner;

    ExitListener(GomePlatformManager owner, Activity activity, M_User user, ActionCallback callback) {
        this.owner = owner;
        this.activity = activity;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void exit(boolean success, String msg) {

        if (success) {

            ToastUtil.showToast(activity, "退出登录成功");

        } else {

            // Shows a generic failure text when the platform gives no message.
            ToastUtil.showToast(activity, TextUtils.isEmpty(msg) ? "退出登录失败" : msg);
        }

        //清除登录信息
        UserSession.clear();
        //登出服务器
        owner.logoutServer(activity, user.id, user.access_token);

        // Reports success (true, -1) to the caller even when the platform exit failed.
        if (callback != null) {

            callback.onResult(true, "", -1);
        }

    }

}
