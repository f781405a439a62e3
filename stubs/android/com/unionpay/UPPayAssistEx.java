// Stand-in for the UnionPay plugin entry (com.unionpay.UPPayAssistEx): opens the stand-in plugin screen, which answers unpaid unless a test calls setPaid(true).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public final class UPPayAssistEx {
    private static boolean paid;

    private UPPayAssistEx() {
    }

    /** Only a test sets an order paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean isPaid() {
        return paid;
    }

    /** @return 0: the plugin screen is started; its answer comes back as the extra "pay_result". */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn)
                .putExtra("mode", mode), 10);
        // This always returns 0, as though the plugin were installed and current. UnionPay's own
        // entry also returns -1 when the plugin is missing and 2 when it needs an upgrade.
        return 0;
    }
}
