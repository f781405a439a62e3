/*
 * The background step of the service-package download. It asks for the latest download URL and
 * downloads it to apkPath when a URL comes back. It then posts message 3 with the failure text, or
 * message 2 with the APK path, to the installer's handler.
 */
package unnamed;

import android.os.Message;

final class UpdateTask implements Runnable {
	final AlipayInstaller installer;
	private final String apkPath;

	UpdateTask(AlipayInstaller installer, String apkPath) {
		this.installer = installer;
		this.apkPath = apkPath;
	}

	@Override
	public final void run() {
		AlipayInstaller installer = this.installer;
		
		String url = AlipayInstaller.getLatestVersionUrl();
		
		Message message = new Message();
		
		// Only HttpRequester's static error flag selects the failure path; the boolean result of
		// the download does not change which message is sent.
		if (HttpRequester.hasError) {
			AlipayInstaller.failMsgRes = ResourceUtils.getStringResId(AlipayInstaller.context, "gome_alipay_fail_msg");
			message.what = 3;
		} else {
			if (url != null) {
				AlipayInstaller.postAndVerify(url, apkPath);
			}

			// The prompt text is stored before message 2 is sent, because InstallHandler reads it
			// when the message arrives.
			AlipayInstaller.confirmStringRes = ResourceUtils.getStringResId(AlipayInstaller.context, "gome_confirm_install");
			message.what = 2;
			message.obj = apkPath;
		}
		
		installer.handler.sendMessage(message);
	}
}
