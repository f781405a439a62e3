/*
 * Button handler that only closes its dialog; GameHelper's mobile-data prompt uses it for the
 * cancel button.
 */
package com.cyroza.yly.helper;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
