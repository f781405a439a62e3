/*
 * Dialog button handler that copies the bundled UnionPay plugin APK into the activity's cache
 * directory. If the copy succeeds, it passes the click to InstallClickListener. If not, it
 * dismisses the dialog and sends code 6098 to the payment handler.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * 确认安装银联支付插件：复制 assets 中的安装包并安装；没有安装包时本次支付失败
 */
public final class ConfirmInstallListener implements DialogInterface.OnClickListener {
    final PaymentHost host;
    private final Activity activity;
    private final Handler handler;

    public ConfirmInstallListener(PaymentHost host, Activity activity, Handler handler) {
        this.host = host;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A fixed path, so each attempt overwrites the same file.
        String apkPath = activity.getCacheDir().getAbsolutePath() + "/UPPayPluginEx.apk";
        if (AlipayInstaller.copyAssetToFile(activity, "UPPayPluginEx.apk", apkPath)) {
            // Passes on the same dialog and which values, and that listener dismisses the dialog
            // before starting the installer.
            new InstallClickListener(apkPath, activity).onClick(dialog, which);
        } else {
            dialog.dismiss();
            Message message = new Message();
            // The handler switches on this what value.
            message.what = 6098;
            handler.sendMessage(message);
        }
    }
}
