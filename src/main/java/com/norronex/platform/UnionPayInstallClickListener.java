/*
 * Dialog button listener that first copies the UnionPay plugin APK bundled in assets into the
 * cache directory. On success it posts the path to resultHandler at once. If copying fails, it
 * falls back to a background download to the same path.
 */
package com.norronex.platform;

import android.content.DialogInterface;
import android.os.Message;

import com.norronex.pay.alipay.AlipayHelper;

/**
 * 点击复制安装
 *
 */
class UnionPayInstallClickListener implements DialogInterface.OnClickListener {
	final QLPaymentAct activity;
	final AlipayHelper payPluginManager;
	
	UnionPayInstallClickListener(QLPaymentAct activity, AlipayHelper payPluginManager) {
		this.activity = activity;
		this.payPluginManager = payPluginManager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String apkPath = activity.getCacheDir().getAbsolutePath() + "/UPPayPluginEx.apk"; 
		boolean success = payPluginManager.copyAssetApk(activity, "UPPayPluginExPro3.0.apk", apkPath);
		// Both routes end with the same what 1 message and path, so resultHandler handles them the
		// same way.
		if (success) {
			// 复制本地APK安装包成功, 通知安装
			Message msg = new Message();
			msg.what = 1;
			msg.obj = apkPath;
			activity.resultHandler.sendMessage(msg);
		} else {
			// 如果本地安装包复制失败, 再次尝试下载
			Thread thread = new Thread(new UnionPayDownloadTask(this, apkPath));
			thread.start();
		}
		// The dialog closes right away in both cases, before any fallback download has finished.
		dialog.dismiss();
	}
}
