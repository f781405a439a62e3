// Stand-in for the UnionPay plugin's pay screen: answers "pay_result" = "cancel" (unpaid) unless a test set UPPayAssistEx paid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public final class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This never answers "fail", unlike UnionPay's plugin, which answers "success", "fail" or
        // "cancel".
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.isPaid() ? "success" : "cancel"));
        finish();
    }
}
