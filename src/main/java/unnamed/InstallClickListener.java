/*
 * Dismisses the dialog and starts the system package installer on an APK file that is already on
 * local storage.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装已复制到本地的安装包
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
    private final String apkPath;
    private final Context context;

    InstallClickListener(String apkPath, Context context) {
        this.apkPath = apkPath;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed before the installer opens, so the dialog does not stay behind it.
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the Context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
