/*
 * Turns the back key on PhoneLoginDialog into a cancel callback to the hosting activity.
 */
package com.norronex.platform;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PhoneLoginBackKeyListener implements DialogInterface.OnKeyListener {
    final PhoneLoginDialog owner;

    PhoneLoginBackKeyListener(PhoneLoginDialog dialog) {
        this.owner = dialog;
    }


    /*
     这里仅做了普通后退键的操作，及Cancel回调
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Any action other than ACTION_UP calls onPhoneLoginCancel and returns true;
                // ACTION_UP falls through into default and returns false, as do all other keys, so
                // a back press reports cancel on its down event rather than its up event.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    this.owner.listener.onPhoneLoginCancel();
                    break;
                }
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
