// Stand-in for the maker's WeChat pay helper: answers with the "<package>.WXPay" broadcast, cancelled (-2) unless a test set paid (0).
package com.norronex.payment.wxpay;

import android.app.Activity;
import android.content.Intent;

import com.norronex.pay.wxpay.WxPayRequest;

public class WxPayHelper {

    private static boolean paid;

    /** Only a test sets the next payments paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    private final Activity activity;

    public WxPayHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isInstalled() {
        return true;
    }

    public boolean isPaySupported() {
        return true;
    }

    public void pay(WxPayRequest request) {
        String pkg = activity.getApplicationContext().getPackageName();
        Intent intent = new Intent(pkg + ".WXPay");
        intent.setPackage(pkg);
        intent.putExtra("wxpaystatus", paid ? 0 : -2);
        activity.sendBroadcast(intent);
    }
}
