// Stand-in for the BestPay SDK: opens its pay screen (request 1000), which answers unpaid unless a test set paid.
package com.paysdk.bestpay;

import android.app.Activity;
import android.content.Intent;

import java.util.Hashtable;

public class BestPayLauncher {

    private static boolean paid;

    /** Only a test sets the next payments paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean isPaid() {
        return paid;
    }

    public static void pay(Activity activity, Hashtable<String, String> params) {
        Intent intent = new Intent(activity, BestPayActivity.class);
        intent.putExtra("ORDERSEQ", params.get("ORDERSEQ"));
        activity.startActivityForResult(intent, 1000);
    }
}
