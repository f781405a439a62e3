/*
 * Handler that, for message what 1, takes the APK path from obj and asks the activity to install
 * it; other message codes are ignored.
 */
package com.norronex.platform;

import android.os.Handler;
import android.os.Message;

class PaymentMessageHandler extends Handler {
	final QLPaymentAct activity;
	
	PaymentMessageHandler(QLPaymentAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				String apkPath = (String) msg.obj;
				activity.installApk(activity, apkPath);
				break;
		}
	}
}
