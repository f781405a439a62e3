/*
 * Turns an Alipay result string, sent as message what 1, into a result for the caller of
 * QLPaymentAct. Status 9000 with a successful parse gives result 10003, carrying pay type, order
 * number and total. An unbound user is first routed to the phone-bind dialog instead. The cancel
 * statuses send 0, and every other outcome sends 2002.
 */
package com.norronex.platform;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norronex.pay.alipay.AlipayResult;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

class PaymentResultHandler extends Handler {
	final QLPaymentAct activity;
	
	PaymentResultHandler(QLPaymentAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
        if (msg == null) {
        	return;
        }
        String data = (String) msg.obj;
        // A null message or empty obj string is dropped without closing the activity.
        if (StringUtil.isEmpty(data)) {
        	return;
        }
        switch (msg.what) {
        	case 1:
        		try {
					// 处理支付宝支付结果
					AlipayResult alipayResult = new AlipayResult(data);
					// 获取交易状态码
					String resultStatus = alipayResult.resultStatus;
					// 判断resultStatus 为9000则代表支付成功
					if (resultStatus.equals("9000")) {
						// 验证签名
						alipayResult.parse();
						// A failed check after status 9000 still counts as failure: 2002 is sent
						// and the activity closes below.
						if (!alipayResult.success) {
							QLPaymentAct.sendResult(activity, 2002, null);
							ToastUtil.showToast(activity, "您的订单信息已被非法篡改。");//验签失败
						} else {
							// The intent is stored on the activity so it is still available when
							// the phone-bind result returns.
							activity.resultIntent = new Intent();
							activity.resultIntent.putExtra("payType", activity.order.payType.getLabel());
							activity.resultIntent.putExtra("orderNum", alipayResult.orderNum);
							activity.resultIntent.putExtra("totalPay", alipayResult.totalPay);
							
							MYLYUser currentUser = UserSession.getCurrentUser();
							// With no current user, the intent is built but no result is sent
							// before the activity finishes.
							if (currentUser != null) {
								if (currentUser.bindPhone) {	// 如果已经绑定手机号,直接支付成功
									QLPaymentAct.sendResult(activity, 10003, activity.resultIntent);
								} else {		// 如果未绑定手机,捕捉手机号然后支付成功
									Intent intent = new Intent(activity, QLFragmentAct.class);
									intent.putExtra("ENUM_UITYPE", Constants.UiType.UITYPE_STANDARD.getValue());
									intent.putExtra("FRAGMENT_TYPE", Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue());
									activity.startActivityForResult(intent, Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue());
									ToastUtil.showToast(activity, "支付成功");
									// Returning here bypasses activity.finish() below, so the
									// activity stays alive as the target of
									// startActivityForResult.
									return; // 绑定结果回来后再结束
								}
								ToastUtil.showToast(activity, "支付成功");
							}
						}
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						if (resultStatus.equals("6001") || resultStatus.equals("6002")) {
							// 用户取消
							QLPaymentAct.sendResult(activity, 0, null);
							ToastUtil.showToast(activity, alipayResult.getMemo());
						} else {
							QLPaymentAct.sendResult(activity, 2002, null);
							ToastUtil.showToast(activity, alipayResult.getMemo());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
        		activity.finish();
        		break;
        }
	}
}
