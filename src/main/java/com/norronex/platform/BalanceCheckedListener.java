/*
 * Applies or clears the account-balance deduction on the payment order as the balance checkbox
 * toggles, then calls the activity's refreshBalanceViews.
 */
package com.norronex.platform;

import android.widget.CompoundButton;

class BalanceCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PaymentInfoCallback owner;
  final int balance;

  BalanceCheckedListener(PaymentInfoCallback owner, int balance)
  {
    this.owner = owner;
    this.balance = balance;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      // Checked sets the deduction to the full balance given at creation and turns couponEnabled
      // on; unchecked sets the deduction to zero and couponEnabled to false.
      this.owner.activity.order.deduction = this.balance;
      this.owner.activity.couponEnabled = true;
    } else {
      this.owner.activity.order.deduction = 0.0F;
      this.owner.activity.couponEnabled = false;
    }
    this.owner.activity.refreshBalanceViews();
  }
}
