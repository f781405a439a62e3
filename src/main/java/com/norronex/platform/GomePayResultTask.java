/*
 * Finishes a payment for GomePlatformManager on a worker thread. It packs the payType, orderNum
 * and totalPay extras into JSON, answers payCallback with code 2000, clears the callback and then
 * calls reportPaySuccess.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

class GomePayResultTask implements Runnable {
    final GomePlatformManager manager;
    final Intent intent;
    final Activity activity;

    GomePayResultTask(GomePlatformManager manager, Intent intent, Activity activity) {
        this.manager = manager;
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String payType = intent.getStringExtra("payType");
            String orderNum = intent.getStringExtra("orderNum");
            String amount = intent.getStringExtra("totalPay");

            // org.json drops a key whose value is null, so a missing extra leaves that key out of
            // the JSON.
            JSONObject obj = new JSONObject();
            obj.put("payType", payType);
            obj.put("orderNum", orderNum);
            obj.put("totalPay", amount);

            // payCallback is non-null here because handleActivityResult checked it before starting
            // this thread. This task does not close the activity, because that method calls
            // onBackPressed itself.
            manager.payCallback.onResult(true, obj.toString(), 2000);
            manager.payCallback = null;

            int platformType = intent.getIntExtra("PlatformType", -1);
            manager.reportPaySuccess(activity, platformType, payType, orderNum, amount, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
