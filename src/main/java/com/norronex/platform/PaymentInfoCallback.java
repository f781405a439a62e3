/*
 * Handles the pay_getPayInfo reply for the payment activity. On code "1" it builds a new OrderInfo
 * from the returned order id and the activity's totalPay. It sets up the balance and coupon
 * controls when qlPayType is 2, or hides the coin row when it is 3. It then wires the pay-type
 * arrow and radio group and refreshes the balance views. Any other code shows the server's msg,
 * while a request error shows a toast and finishes the activity.
 */
package com.norronex.platform;

import android.view.View;

import com.norronex.sdk.callback.Callback;
import unnamed.ResourceUtils;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PaymentInfoCallback
  implements Callback<String>
{
  final QLPaymentAct activity;

  PaymentInfoCallback(QLPaymentAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String response) {
    // The loading dialog is dismissed before parsing, so it closes whatever the reply holds.
    if (this.activity.loadingDialog != null)
      this.activity.loadingDialog.dismiss();
    if (!StringUtil.isEmpty(response))
      try {
        JSONObject orderObj = new JSONObject(response);
        // A missing pay_getPayInfo, code, data, order_id or account_balance key throws
        // JSONException and ends in the error toast below.
        String order = orderObj.getString("pay_getPayInfo");
        if (!StringUtil.isEmpty(order)) {
          JSONObject obj = new JSONObject(order);
          String status = obj.getString("code");
          if ("1".equals(status)) {
            JSONObject data = obj.getJSONObject("data");

            String orderId = data.getString("order_id");
            // An empty order id stops setup here, before the order or any listener is replaced.
            if (StringUtil.isEmpty(orderId)) {
              ToastUtil.showToast(this.activity, "发生错误, 处理订单信息失败");
              return;
            }
            int balance = data.getInt("account_balance");

            // A new OrderInfo replaces any earlier one, so coupons or a deduction recorded on the
            // previous object are dropped.
            this.activity.order = this.activity.new OrderInfo();
            this.activity.order.orderNum = orderId;
            this.activity.order.totalAmount = Float.parseFloat(this.activity.totalPay);

            // For type 2 the balance starts fully applied, with couponValue and deduction both set
            // to it. With a positive balance the checkbox is checked before its listener is
            // attached, so that first check does not fire BalanceCheckedListener. A zero balance
            // leaves the checkbox without a listener.
            if (2 == this.activity.qlPayType) {
              this.activity.order.couponValue = balance;
              this.activity.order.deduction = balance;
              if (balance > 0)
              {
                this.activity.couponEnabled = true;
                this.activity.coinBalanceCheckBox.setChecked(true);
                this.activity.coinBalanceCheckBox.setOnCheckedChangeListener(new BalanceCheckedListener(this, balance));
              }
              JSONArray ticket = data.getJSONArray("ticket");
              int couponCount = ticket.length();
              // Zero tickets shows the coupon label. Exactly one ticket is read into a CouponInfo
              // and bound to the coupon checkbox. Two or more show the coupon layout without
              // reading any ticket or attaching a listener.
              if (couponCount == 0) {
                this.activity.couponLabel.setVisibility(View.VISIBLE);
                this.activity.couponLayout.setVisibility(View.GONE);
              }
              else if (1 == couponCount) {
                this.activity.couponLabel.setVisibility(View.GONE);
                this.activity.couponLayout.setVisibility(View.VISIBLE);
                JSONObject tick = ticket.getJSONObject(0);

                int couponId = tick.getInt("ticket_id");
                String couponName = tick.getString("ticket_name");
                String couponAmount = tick.getString("money");

                QLPaymentAct.CouponInfo coupon = this.activity.new CouponInfo();
                coupon.couponId = couponId;
                coupon.couponName = couponName;
                // money arrives as a string. It is parsed for the coupon and reused as it is for
                // the label, so "5" gives couponAmount 5.0 and a label formatted with "5".
                coupon.couponAmount = Float.parseFloat(couponAmount);

                String amount = String.format(this.activity.getString(ResourceUtils.getResId(
                  this.activity, "R.string.qlcx_phone_payment_paytype_coupon")), couponAmount);
                this.activity.couponMoneyText.setText(amount);
                // The balance goes with the coupon so that toggling the coupon can set the
                // deduction back to it.
                this.activity.couponCheckBox.setOnCheckedChangeListener(new TicketCheckedListener(this, coupon, balance));
              } else {
                this.activity.couponLabel.setVisibility(View.GONE);
                this.activity.couponLayout.setVisibility(View.VISIBLE);
              }
            } else if (3 == this.activity.qlPayType) {
              this.activity.coinLayout.setVisibility(View.GONE);
            }
            this.activity.payTypeArrow.setTag(false);
            this.activity.payTypeArrow.setOnClickListener(new PaymentDetailsClickListener(this));
            // expandedHeight is read from the layout params before togglePayTypeList runs, so it
            // records the height in place when the reply arrives.
            this.activity.expandedHeight = this.activity.payTypeLayoutParams.height;
            this.activity.togglePayTypeList();
            this.activity.payTypeGroup.setOnCheckedChangeListener(new PayTypeChangeListener(this));
            this.activity.refreshBalanceViews();
          }
          else {
            String msg = obj.getString("msg");
            ToastUtil.showToast(this.activity, msg);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
        ToastUtil.showToast(this.activity, "发生错误, 处理订单信息失败");
      } 
  }

  @Override
  public void onError(int errorCode) {
    if (this.activity.loadingDialog != null)
      this.activity.loadingDialog.dismiss();
    // Unlike a server error code, a failed request finishes the activity after the toast.
    ToastUtil.showToast(this.activity, "发生错误, 获取订单信息失败");
    this.activity.finish();
  }
}
