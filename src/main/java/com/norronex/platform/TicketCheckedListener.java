/*
 * Adds or removes its single coupon from the order as the coupon checkbox toggles, then calls the
 * activity's refreshBalanceViews.
 */
package com.norronex.platform;

import android.widget.CompoundButton;

class TicketCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PaymentInfoCallback owner;
  final QLPaymentAct.CouponInfo coupon;
  final int balance;

  TicketCheckedListener(PaymentInfoCallback owner, QLPaymentAct.CouponInfo couponInfo, int balance)
  {
    this.owner = owner;
    this.coupon = couponInfo;
    this.balance = balance;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked)
      this.owner.activity.order.coupons.add(this.coupon);
    else {
      this.owner.activity.order.coupons.remove(this.coupon);
    }
    // While couponEnabled is on, each coupon change resets the deduction to the full balance.
    // While it is off, the deduction keeps the zero that BalanceCheckedListener set.
    if (this.owner.activity.couponEnabled) {
      this.owner.activity.order.deduction = this.balance;
    }
    this.owner.activity.refreshBalanceViews();
  }
}
