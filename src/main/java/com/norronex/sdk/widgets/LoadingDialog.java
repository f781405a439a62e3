/*
 * Indeterminate ProgressDialog that show() creates, sets up and displays in one call, returning it
 * so the caller can dismiss it.
 */
package com.norronex.sdk.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求服务器时的等待框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog show(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // Back and outside taps cannot close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
