/*
 * Switches the host activity to the registration fragment when the login dialog's register button
 * is tapped.
 */
package com.norronex.platform;

import android.view.View;

class RegisterClickListener
  implements View.OnClickListener
{
  final LoginDialogFragment dialog;

  RegisterClickListener(LoginDialogFragment dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.fragmentAct.switchFragment(Constants.FragmentType.FRAGMENT_DIALOG_REGIST.getValue());
  }
}
