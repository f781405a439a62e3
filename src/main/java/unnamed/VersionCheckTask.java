/*
 * Checks the installed wallet's version in the background. It reads versionCode and versionName,
 * then posts message 200 with "update" when either is below its threshold, or null when both are
 * not, and InstallHandler passes that to the installer's callback.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

final class VersionCheckTask implements Runnable {
	final AlipayInstaller installer;
	private final String pkgName;

	VersionCheckTask(AlipayInstaller installer, String pkgName) {
		this.installer = installer;
		this.pkgName = pkgName;
	}

	@Override
	public final void run() {
		
		PackageInfo pinfo = AlipayInstaller.getPackageInfo(installer.context, pkgName);
		
		int versionCode = pinfo.versionCode;
		
		String verName = pinfo.versionName;
		
		AlipayInstaller installer = this.installer;

		// major.minor part of the version name
		float majorMinor = 0.0F;
		
		if (!TextUtils.isEmpty(verName)) {
			
			// Only the first two dot-separated parts count. For example, "8.2.1" gives 8.2, "6"
			// gives 6.0, and "7.10" parses as 7.1; an empty name leaves 0.
			String[] temp = verName.split("[.]");
			
			if (temp.length >= 2)
				
				majorMinor = Float.valueOf(new StringBuilder(String.valueOf(temp[0]))
						.append(".").append(temp[1]).toString()).floatValue();
			
			else if (temp.length == 1)
				majorMinor = Float.valueOf(temp[0]).floatValue();
		}
		// Either condition alone asks for an update, so a version code of 36, or a name of 6.9
		// with a high code, both give "update".
		String url = (versionCode < 37 || majorMinor < 7.0D) ? "update" : null;

		installer.handler.sendMessage(installer.handler.obtainMessage(200, url));
	}
}
