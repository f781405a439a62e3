/*
 * Handles the result of requesting a login code for PhoneLoginDialog: success stores the returned
 * flag in loginByPhone and starts the countdown at BasePlatform.defaultTimeout by posting
 * countdownTask; an error posts it with the counter at zero so the send button is re-enabled at
 * once.
 */
package com.norronex.platform;

import com.norronex.sdk.callback.Callback;

class PhoneLoginSendCodeCallback implements Callback<Boolean>{
    final PhoneLoginSendCodeListener owner;

    PhoneLoginSendCodeCallback(PhoneLoginSendCodeListener listener) {
        this.owner = listener;
    }

    @Override
    public void onSuccess(Boolean response) {
        this.owner.owner.loginByPhone = response;
        this.owner.owner.countdownSeconds = BasePlatform.defaultTimeout;
        this.owner.owner.handler.post(this.owner.owner.countdownTask);
    }

    @Override
    public void onError(int errorCode) {
        this.owner.owner.countdownSeconds = 0;
        this.owner.owner.handler.post(this.owner.owner.countdownTask);
    }
}
