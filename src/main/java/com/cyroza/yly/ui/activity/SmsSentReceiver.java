/*
 * Toasts whether the payment SMS was sent, judged by the result code the platform set for this
 * broadcast; SmsDeliveredReceiver reports delivery separately.
 */
package com.cyroza.yly.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norronex.sdk.util.ToastUtil;

/**
 * Tells whether the payment SMS left the phone.
 */
final class SmsSentReceiver extends BroadcastReceiver {
    private final SMSSubmitActivity activity;

    SmsSentReceiver(SMSSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either way the screen stays open; only a delivery report can close it.
        if (getResultCode() == Activity.RESULT_OK) {
            ToastUtil.showToast(activity, "短信已发送，正在确认付费");
        } else {
            ToastUtil.showToast(activity, "短信发送失败，本次充值未扣费");
        }
    }
}
