/*
 * Performs the same switch to the login dialog, but for PhoneLoginDialog's quick-login button; it
 * calls switchFragment with the FRAGMENT_DIALOG_LOGIN value on the dialog's fragment activity.
 */
package com.norronex.platform;

import android.view.View;

import com.norronex.platform.Constants.FragmentType;

class OpenLoginDialogListener implements View.OnClickListener {
    final PhoneLoginDialog owner;

    OpenLoginDialogListener(PhoneLoginDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.fragmentAct.switchFragment(FragmentType.FRAGMENT_DIALOG_LOGIN.getValue());// 打开登录页
    }
}
