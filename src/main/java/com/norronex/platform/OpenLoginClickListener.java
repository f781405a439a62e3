/*
 * Switches the hosting fragment activity from the registration dialog to the login dialog when
 * RegistDialog's login button is tapped, passing the FRAGMENT_DIALOG_LOGIN value to
 * switchFragment.
 */
package com.norronex.platform;

import android.view.View;

import com.norronex.platform.Constants.FragmentType;

class OpenLoginClickListener implements View.OnClickListener {
    final RegistDialog owner;

    OpenLoginClickListener(RegistDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragmentAct.switchFragment(FragmentType.FRAGMENT_DIALOG_LOGIN.getValue());// showFragment(FRAGMENT_DIALOG_LOGIN)
    }
}
