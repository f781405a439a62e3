/*
 * Maps the checked payment-method radio button to a pay-type code on the payment activity. It
 * stores that code in PrefsStore under PAYMENT_CARD_TYPE and updates the pay-type view with the
 * order's remaining amount.
 */
package com.norronex.platform;

import android.widget.RadioGroup;

import unnamed.ResourceUtils;
import com.norronex.sdk.storage.PrefsStore;
import com.norronex.sdk.util.StringUtil;

class PayTypeChangeListener
  implements RadioGroup.OnCheckedChangeListener
{
  final PaymentInfoCallback owner;

  PayTypeChangeListener(PaymentInfoCallback owner)
  {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Ids are resolved by resource name on every change. An id that matches none of the four
    // leaves payType as it was, and that unchanged value is still saved.
    if (checkedId == ResourceUtils.getResId(this.owner.activity,
      "R.id.qlcx_rb_phone_recharge_order_submit_success_online_zhifubao")) {
      this.owner.activity.payType = BasePlatform.PayType.PayType_Alipay.getCode();
    } else if (checkedId == ResourceUtils.getResId(this.owner.activity,
      "R.id.qlcx_rb_phone_recharge_order_submit_success_online_yinlian")) {
      this.owner.activity.payType = BasePlatform.PayType.PayType_UnionPay.getCode();
    } else if (checkedId == ResourceUtils.getResId(this.owner.activity,
      "R.id.qlcx_rb_phone_recharge_order_submit_success_online_bestpay")) {
      this.owner.activity.payType = BasePlatform.PayType.PayType_BestPay.getCode();
    }
    else if (checkedId == ResourceUtils.getResId(this.owner.activity,
      "R.id.qlcx_rb_phone_recharge_order_submit_success_online_webchat")) {
      this.owner.activity.payType = BasePlatform.PayType.PayType_WXPay.getCode();
    }

    PrefsStore.save("PAYMENT_CARD_TYPE", this.owner.activity.payType);

    // The remaining amount is passed both as a raw float and as text from formatMoney.
    float amount = this.owner.activity.order.getRemainingAmount();
    String needPay = StringUtil.formatMoney(amount);
    this.owner.activity.updatePayTypeView(amount, needPay);
  }
}
