/*
 * Tapping the pay-type arrow calls the payment activity's togglePayTypeList; PaymentInfoCallback
 * attaches this listener once payment info has loaded.
 */
package com.norronex.platform;

import android.view.View;

class PaymentDetailsClickListener
  implements View.OnClickListener
{
  final PaymentInfoCallback owner;

  PaymentDetailsClickListener(PaymentInfoCallback owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.activity.togglePayTypeList();
  }
}
