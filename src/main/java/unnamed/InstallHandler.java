/*
 * Handles results from the installer's check threads on the installer's handler thread. It always
 * dismisses the shared progress dialog first. Message 2 shows the install prompt for the APK path
 * in obj, message 3 shows a toast with the stored failure text, and message 200 passes obj to the
 * installer's callback when one is set. Any exception is logged and dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class InstallHandler extends Handler {
	final AlipayInstaller installer;

	InstallHandler(AlipayInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		try {
			AlipayInstaller.dismissProgress();			
			switch (msg.what) {
			case 2:
				String apkPath = (String) msg.obj;
				
				AlipayInstaller.showConfirmDialog(
						AlipayInstaller.context,
						apkPath, AlipayInstaller.confirmStringRes);
				break;
			case 3:
				String error = AlipayInstaller.context.getResources().getString(
						AlipayInstaller.failMsgRes);
				Toast.makeText(AlipayInstaller.context,error,Toast.LENGTH_SHORT ).show();
				break;
			case 200:
				if (installer.callback != null)
					installer.callback.onResult((String) msg.obj);
				break;
			}	
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
