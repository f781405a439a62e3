package com.norronex.platform;

import android.view.View;

import com.norronex.platform.PlatformConstants.FragmentType;

class OpenLoginClickListener implements View.OnClickListener {
    final RegistDialog owner;

    OpenLoginClickListener(RegistDialog rd) {
        this.owner = rd;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragmentAct.showFragment(FragmentType.FRAGMENT_DIALOG_LOGIN.getValue());// showFragment(FRAGMENT_DIALOG_LOGIN)
    }
}
