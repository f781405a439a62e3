// Stand-in for the UnionPay plugin: opens its pay screen, which answers pay_result "cancel" unless a test set paid ("success").
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** Set by a test only: the next payments succeed. */
    public static boolean paid;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", tn);
        ((Activity) context).startActivityForResult(intent, 10);
        return 0;
    }
}
