/*
 * Switches the host activity to the phone login and registration fragment when the phone-login
 * button is tapped.
 */
package com.norronex.platform;

import android.view.View;

class PhoneLoginClickListener
  implements View.OnClickListener
{
  final LoginDialogFragment dialog;

  PhoneLoginClickListener(LoginDialogFragment dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.fragmentAct.switchFragment(Constants.FragmentType.FRAGMENT_DIALOG_PHONE_LOGIN_REGIST.getValue());
  }
}
