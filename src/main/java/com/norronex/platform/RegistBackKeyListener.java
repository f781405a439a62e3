/*
 * Turns the back key on RegistDialog into an onCancel call on the hosting activity.
 */
package com.norronex.platform;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RegistBackKeyListener implements DialogInterface.OnKeyListener {
    final RegistDialog owner;

    RegistBackKeyListener(RegistDialog dialog) {
        this.owner = dialog;
    }

    /*
    这里仅做了普通后退的操作，及Cancel回调

     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //4
                // Non-up events of the back key call onCancel and are consumed; ACTION_UP falls
                // through to default and returns false, like every other key.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    this.owner.listener.onCancel();
                    break;
                }
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
