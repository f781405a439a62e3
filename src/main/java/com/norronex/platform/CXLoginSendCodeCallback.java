/*
 * Handles the result of requesting a login code for CXLoginAct: on success it records whether the
 * later submit should use the phone-login request and starts the resend countdown from
 * BasePlatform.defaultTimeout; on error it posts the countdown task with the counter at zero so
 * the send button is restored at once.
 */
package com.norronex.platform;

import com.norronex.sdk.callback.Callback;

class CXLoginSendCodeCallback implements Callback<Boolean> {
    final CXLoginSendCodeListener owner;

    CXLoginSendCodeCallback(CXLoginSendCodeListener listener) {
        this.owner = listener;
    }

    @Override
    public void onSuccess(Boolean loginByPhone) {
        this.owner.activity.loginByPhone = loginByPhone;
        this.owner.activity.countdownSeconds = BasePlatform.defaultTimeout;
        this.owner.activity.handler.post(this.owner.activity.countdownTask);
    }

    @Override
    public void onError(int errorCode) {
        this.owner.activity.countdownSeconds = 0;
        this.owner.activity.handler.post(this.owner.activity.countdownTask);
    }
}
