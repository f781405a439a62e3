package com.cyroza.yly.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norronex.sdk.util.ToastUtil;

/**
 * Tells whether the payment SMS reached the service number; once it has, the recharge is done
 * and the screen closes.
 */
final class SmsDeliveredReceiver extends BroadcastReceiver {
    private final SMSSubmitActivity activity;

    SmsDeliveredReceiver(SMSSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the result code set on the delivery intent. Only RESULT_OK closes the screen;
        // any other code leaves it open.
        if (getResultCode() == Activity.RESULT_OK) {
            ToastUtil.showToast(activity, "充值短信已送达");
            activity.finish();
        } else {
            ToastUtil.showToast(activity, "充值短信未送达，本次充值未扣费");
        }
    }
}
