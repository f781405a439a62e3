/*
 * Background task that downloads the UnionPay plugin APK into the activity's cache directory. It
 * then sends a message with what 1 and the file path to the activity's resultHandler.
 */
package com.norronex.platform;

import android.os.Message;

class UnionPayDownloadRunnable implements Runnable {
	final UnionPayDownloadClickListener clickListener;
	
	UnionPayDownloadRunnable(UnionPayDownloadClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		String apkPath = clickListener.activity.getCacheDir().getAbsolutePath() + "/UPPayPluginEx.apk"; 
		clickListener.payPluginManager.downloadPlugin(clickListener.activity, "https://mobile.unionpay.com/getclient?platform=android&type=securepayplugin", apkPath);
		// 下载结束后，转到主线程交给resultHandler处理
		Message msg = new Message();
		msg.what = 1;
		msg.obj = apkPath;
		// No download outcome is checked: the path is sent once downloadPlugin returns.
		clickListener.activity.resultHandler.sendMessage(msg);
	}
}
