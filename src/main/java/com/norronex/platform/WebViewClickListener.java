/*
 * Switches the host activity to the web-view fragment; the login dialog attaches this listener to
 * its lost-password button.
 */
package com.norronex.platform;

import android.view.View;

class WebViewClickListener
  implements View.OnClickListener
{
  final LoginDialogFragment dialog;

  WebViewClickListener(LoginDialogFragment dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.fragmentAct.switchFragment(Constants.FragmentType.FRAGMENT_WINDOW_WEBVIEW.getValue());
  }
}
