/*
 * Dialog button listener that starts a background thread running UnionPayDownloadRunnable to fetch
 * the UnionPay plugin, then dismisses the dialog without waiting.
 */
package com.norronex.platform;

import android.content.DialogInterface;

import com.norronex.pay.alipay.AlipayHelper;

/**
 * 点击下载安装
 *
 */
class UnionPayDownloadClickListener implements DialogInterface.OnClickListener {
	final QLPaymentAct activity;
	final AlipayHelper payPluginManager;
	
	UnionPayDownloadClickListener(QLPaymentAct activity, AlipayHelper payPluginManager) {
		this.activity = activity;
		this.payPluginManager = payPluginManager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 下载插件
		Thread thread = new Thread(new UnionPayDownloadRunnable(this));
		thread.start();
		dialog.dismiss();
	}
}
