// Stand-in for the maker's Alipay pay wrapper: posts "cancelled" (6001) unless a test set paid, then 9000 with the order.
package com.norronex.pay.alipay;

import android.app.Activity;
import android.os.Handler;

public class PayProcessor {

    private static boolean paid;

    /** Only a test sets the next payments paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public boolean pay(String order, Handler handler, int what, Activity activity, boolean showLoading) {
        String result = paid
                ? "resultStatus={9000};memo={};result={" + order + "&success=\"true\"}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
        handler.sendMessage(handler.obtainMessage(what, result));
        return true;
    }
}
