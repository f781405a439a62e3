/*
 * Runs the same download-and-notify steps as UnionPayDownloadRunnable, but with the target path
 * supplied by UnionPayInstallClickListener, which uses it as the fallback when copying the bundled
 * APK fails.
 */
package com.norronex.platform;

import android.os.Message;

class UnionPayDownloadTask implements Runnable {
	final UnionPayInstallClickListener clickListener;
	final String apkPath;
	
	UnionPayDownloadTask(UnionPayInstallClickListener clickListener, String apkPath) {
		this.clickListener = clickListener;
		this.apkPath = apkPath;
	}
	
	@Override
	public void run() {
		// This is a blocking call on the thread started by the install listener; the message
		// follows only after it returns.
		clickListener.payPluginManager.downloadPlugin(clickListener.activity, "https://mobile.unionpay.com/getclient?platform=android&type=securepayplugin", apkPath);
		// 下载结束后，转到主线程交给resultHandler处理
		Message msg = new Message();
		msg.what = 1;
		msg.obj = apkPath;
		clickListener.activity.resultHandler.sendMessage(msg);
	}
}
