/*
 * Positive-button handler for the mobile-data prompt: it reports and starts the download of the
 * game parked in YLYApp.currentGame, then closes the dialog.
 */
package com.cyroza.yly.helper;

import android.content.Context;
import android.content.DialogInterface;

import com.cyroza.yly.YLYApp;
import com.cyroza.yly.ui.activity.MainActivity;

final class MobileDataConfirmListener implements DialogInterface.OnClickListener {
    final Context context;

    MobileDataConfirmListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With isForeground false, later onGameAction calls skip the prompt and download directly,
        // as on Wi-Fi.
        MainActivity.isForeground = false;
        if (null != YLYApp.getInstance().currentGame) {
            GameHelper.submitReport(context, GameHelper.getUserId(context), YLYApp.getInstance().currentGame.id);
            if (null != YLYApp.getInstance().currentGame.version_info) {
                GameHelper.startDownload(YLYApp.getInstance().currentGame);
            }
        }

        dialog.dismiss();
    }
}
