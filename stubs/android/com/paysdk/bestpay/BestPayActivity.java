// Stand-in for the BestPay SDK's pay screen: RESULT_CANCELED with result "用户取消", or RESULT_OK when a test set BestPayLauncher paid.
package com.paysdk.bestpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BestPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(BestPayLauncher.isPaid() ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("result", BestPayLauncher.isPaid() ? "支付成功" : "用户取消"));
        finish();
    }
}
