/*
 * Handles the server reply to a payment-order request for QLPaymentAct and routes the decoded
 * order by the order's pay type. The reply's pay_confirmToPay value is itself a JSON string. When
 * its code is "1", its data field is Base64-decoded and decompressed. The result is then used as a
 * raw order string, parsed into parameter fields, or mapped into a WxPayRequest. Coin and coupon
 * payments complete right here, while the other types hand off to startPayment or the WeChat Pay
 * helper. Failure paths send result 2002 and close the activity.
 */
package com.norronex.platform;

import android.content.Intent;

import android.util.Base64;
import com.norronex.pay.wxpay.WxPayRequest;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.ToastUtil;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderCallback implements Callback<String> {
	final QLPaymentAct activity;
	
	PayOrderCallback(QLPaymentAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String data) {
		// The loading dialog is dismissed first, on both success and failure, before any branch
		// can finish the activity.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		// 解析订单
		if (!StringUtil.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// getString throws JSONException when the key is missing, which drops into the
				// catch below and fails the payment. An empty value leaves the activity open.
				String confirmToPay = jsonObject.getString("pay_confirmToPay");
				if (!StringUtil.isEmpty(confirmToPay)) {
					JSONObject confirmObject = new JSONObject(confirmToPay);
					String code = confirmObject.getString("code");
					// The code is compared as a string, so a numeric 1 written as text "1" is the
					// only accepted form.
					if ("1".equals(code)) {
						// new String uses the platform default charset to turn the decompressed
						// bytes into text in the branches below.
						byte[] orderBuffer = StringUtil.decompress(Base64.decode(confirmObject.getString("data"), Base64.DEFAULT));
						// The Alipay and UnionPay branches keep the decoded text whole as orderNum
						// and leave the rest to startPayment.
						if (activity.order.payType == BasePlatform.PayType.PayType_Alipay) {	// 支付宝支付
							activity.orderNum = new String(orderBuffer);
							activity.startPayment();
						} else if (activity.order.payType == BasePlatform.PayType.PayType_UnionPay) {	// 银联支付
							activity.orderNum = new String(orderBuffer);
							activity.startPayment();
						} else if (activity.order.payType == BasePlatform.PayType.PayType_QlCoinPay
								|| activity.order.payType == BasePlatform.PayType.PayType_QlCouponPay) {	// 金币、优惠券支付
							// For coin and coupon payments, the decoded text is JSON whose
							// order_info object supplies orderNum and totalPay. The payment counts
							// as done here, so the success toast shows before the user check.
							JSONObject subJSONObject = new JSONObject(new String(orderBuffer));
							JSONObject orderInfoObject = subJSONObject.getJSONObject("order_info");
							ToastUtil.showToast(activity, "支付成功");
							MYLYUser currentUser = UserSession.getCurrentUser();
							// With no current user, the toast still shows, but no result is sent
							// and the activity stays open.
							if (currentUser != null) {
								activity.resultIntent = new Intent();
								activity.resultIntent.putExtra("payType", activity.order.payType.getLabel());
								activity.resultIntent.putExtra("orderNum", orderInfoObject.getString("orderNum"));
								activity.resultIntent.putExtra("totalPay", orderInfoObject.getString("totalPay"));
								// A bound user gets result 10003 with the intent and the activity
								// closes. An unbound user is sent to the phone-bind dialog,
								// started for result with the fragment-type value as request code,
								// and the activity is left open.
								if (currentUser.bindPhone) {	// 如果已经绑定手机号,直接支付成功
									QLPaymentAct.sendResult(activity, 10003, activity.resultIntent);
									activity.finish();
								} else {		// 如果未绑定手机,捕捉手机号然后支付成功
									Intent intent = new Intent(activity, QLFragmentAct.class);
									intent.putExtra("ENUM_UITYPE", Constants.UiType.UITYPE_STANDARD.getValue());
									intent.putExtra("FRAGMENT_TYPE", Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue());
									activity.startActivityForResult(intent, Constants.FragmentType.FRAGMENT_DIALOG_PHONE_BIND.getValue());
								}
							}
						} else if (activity.order.payType == BasePlatform.PayType.PayType_BestPay) {	// 翼支付
							JSONObject subJSONObject = new JSONObject(new String(orderBuffer));
							JSONObject orderInfoObject = subJSONObject.getJSONObject("order_info");
							
							// Each field is copied one-to-one from order_info into payParams for
							// startPayment. Any missing key throws and fails the whole payment
							// through the catch. org.json getString never returns null, so
							// Hashtable's null rejection is not hit.
							activity.payParams = new Hashtable<>();
							activity.payParams.put("MERCHANTID", orderInfoObject.getString("MERCHANTID"));//商家代码
							activity.payParams.put("SUBMERCHANTID", orderInfoObject.getString("SUBMERCHANTID"));//商户号
							activity.payParams.put("MERCHANTPWD", orderInfoObject.getString("MERCHANTPWD"));//商户密码
							activity.payParams.put("ORDERSEQ", orderInfoObject.getString("ORDERSEQ"));//商户订单号
							activity.payParams.put("ORDERAMOUNT", orderInfoObject.getString("ORDERAMOUNT"));//订单总金额
							activity.payParams.put("PRODUCTAMOUNT", orderInfoObject.getString("PRODUCTAMOUNT"));//商品金额
							activity.payParams.put("ATTACHAMOUNT", orderInfoObject.getString("ATTACHAMOUNT"));//附加费用
							activity.payParams.put("ORDERTIME", orderInfoObject.getString("ORDERTIME"));//商户日期
							activity.payParams.put("ORDERVALIDITYTIME", orderInfoObject.getString("ORDERVALIDITYTIME"));//有效时间
							activity.payParams.put("PRODUCTDESC", orderInfoObject.getString("PRODUCTDESC"));//商品描述
							activity.payParams.put("CUSTOMERID", orderInfoObject.getString("CUSTOMERID"));//客户号
							activity.payParams.put("CURTYPE", orderInfoObject.getString("CURTYPE"));//货币类型
							activity.payParams.put("BACKMERCHANTURL", orderInfoObject.getString("BACKMERCHANTURL"));//异步通知URL
                            activity.payParams.put("ATTACH", orderInfoObject.getString("ATTACH"));//商户自定义域
							activity.payParams.put("PRODUCTID", orderInfoObject.getString("PRODUCTID"));//商品ID
							activity.payParams.put("USERIP", orderInfoObject.getString("USERIP"));//客户ip地址
							activity.payParams.put("DIVDETAILS", orderInfoObject.getString("DIVDETAILS"));//分账明细
							activity.payParams.put("MAC", orderInfoObject.getString("MAC"));
							activity.payParams.put("BUSITYPE", orderInfoObject.getString("BUSITYPE"));//业务类型
							activity.startPayment();
						} else if (activity.order.payType == BasePlatform.PayType.PayType_WXPay) {	// 微信支付
							// WeChat Pay fields are read from the top level of the decoded JSON,
							// not from an order_info object. This branch neither sends a result
							// nor finishes the activity.
							JSONObject subJSONObject = new JSONObject(new String(orderBuffer));
							WxPayRequest request = new WxPayRequest();
							request.partnerId = subJSONObject.getString("partnerid");
							request.nonceStr = subJSONObject.getString("noncestr");
							request.prepayId = subJSONObject.getString("prepayid");
							request.sign = subJSONObject.getString("sign");
							request.timeStamp = subJSONObject.getString("timestamp");
							request.packageValue = subJSONObject.getString("package");
							activity.wxPayHelper.pay(request);
						}
					} else {
						// Any code other than "1" sends 2002 before the server's msg text is read
						// and shown, then the activity closes.
						QLPaymentAct.sendResult(activity, 2002, null);
						String msg = confirmObject.getString("msg");
						ToastUtil.showToast(activity, msg);
						activity.finish();
					}
				}
			} catch (JSONException e) {
				// A parse failure in either the outer reply or the decoded order ends with a 2002
				// result, a generic failure toast and the activity closing.
				e.printStackTrace();
				QLPaymentAct.sendResult(activity, 2002, null);
				ToastUtil.showToast(activity, "支付失败");
				activity.finish();
			}
		}
	}

	@Override
	public void onFailure(int errorCode) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// A request failure ignores errorCode and takes the same 2002 exit as a parse failure.
		QLPaymentAct.sendResult(activity, 2002, null);
		ToastUtil.showToast(activity, "发生错误, 获取支付信息失败");
		activity.finish();
	}
}
