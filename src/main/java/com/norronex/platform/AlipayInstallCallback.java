/*
 * Receives the outcome of a payment-plugin install step and then starts payment for the activity's
 * current order number. A toast is shown when the pay call returns true.
 */
package com.norronex.platform;

import com.norronex.pay.alipay.AlipayHelper;
import com.norronex.pay.alipay.PayProcessor;
import com.norronex.sdk.util.ToastUtil;

class AlipayInstallCallback implements AlipayHelper.PluginInstallCallback {
	final QLPaymentAct activity;
	final AlipayHelper payPluginManager;
	final PayProcessor payProcessor;
	
	AlipayInstallCallback(QLPaymentAct activity, AlipayHelper payPluginManager, PayProcessor payProcessor) {
		this.activity = activity;
		this.payPluginManager = payPluginManager;
		this.payProcessor = payProcessor;
	}
	
	@Override
	public void onResult(String apkPath) {
		// A non-null path means an APK was prepared. Payment then goes ahead only if the plugin
		// package reports as installed; otherwise nothing happens.
		if (apkPath != null) {
			if (payPluginManager.isPluginInstalled("com.alipay.android.app")) {
				boolean success = payProcessor.pay(activity.orderNum, activity.payHandler, 1, activity, true);
				if (success) {
					ToastUtil.showToast(activity, "正在支付");
				}
			}
		} else {			
			// A null path skips the install check and pays at once.
			boolean success = payProcessor.pay(activity.orderNum, activity.payHandler, 1, activity, true);
			if (success) {
				ToastUtil.showToast(activity, "正在支付");
			}
		}
	}
}
