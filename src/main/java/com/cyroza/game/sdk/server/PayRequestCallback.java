/*
 * Handles the order request that PayServer.onlinePayment sends. onParse turns the server body into
 * a platform-specific response through PayHelper, and onSuccess then starts the chosen payment.
 * For Alipay it builds a quoted key=value order string and hands it, with the dispatch handler, to
 * an install check for the Alipay app. For UnionPay it starts the plugin with the trade number and
 * shows an install prompt when startPay returns 2 or -1. A failed request posts 7003 to
 * handlerMoney and shows the failure reason as a toast.
 */
package com.cyroza.game.sdk.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyroza.game.sdk.net.utils.FailMessage;
import com.unionpay.UPPayAssistEx;

import unnamed.AlipayCheckCallback;
import unnamed.AlipayInstaller;
import unnamed.AlipayResponse;
import unnamed.AppConstants;
import unnamed.ConfirmInstallListener;
import unnamed.DismissClickListener;
import unnamed.HttpCallback;
import unnamed.Logger;
import unnamed.PayHelper;
import unnamed.PaymentHost;
import unnamed.RemotePayService;
import unnamed.ResourceUtils;
import unnamed.UnionPayResponse;

/**
 * 支付请求回调
 */
class PayRequestCallback implements HttpCallback {
	final PayServer payServer;
	
	/**
	 * Fixed at construction, this value picks both the parser in onParse and the branch in
	 * onSuccess, so the cast of obj always matches the parsed type. Any other value makes
	 * onSuccess do nothing.
	 */
	private final int paymentPlatType;

	/**
	 * 支付请求回调
	 * @param payServer 支付服务
	 * @param paymentPlatType 支付类型
	 */
	PayRequestCallback(PayServer payServer, int paymentPlatType) {
		this.payServer = payServer;
		this.paymentPlatType = paymentPlatType;
	}

	@Override
	public void onStart() {

	}
	
	@Override
	public Object onParse(String json) {
		return PayHelper.parseResponse(json, paymentPlatType);
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onSuccess(Object obj) {
		// The same result object goes to the Alipay check callback or to both dialog listeners.
		PaymentHost result = new PaymentHost();
		// 支付宝支付
		switch (paymentPlatType) {
		case PayServer.PAYMENT_ONLINEPAYMENT_PLAT_ZHIFUBAO:{
			AlipayResponse response = (AlipayResponse)obj;
			Activity context = payServer.context;
			//支付宝返回的处理事件
			Handler handler = payServer.handler;
			// Each append closes the previous quote and opens the next, giving
			// partner="P"&seller="S"&...&notify_url="N", and so on, ending with sign_type="T".
			StringBuilder builder = new StringBuilder();
			builder.append("partner=\"").append(response.partner)
					.append("\"&seller=\"").append(response.seller)
					.append("\"&out_trade_no=\"").append(response.outTradeNo)
					.append("\"&subject=\"").append(response.subject)
					.append("\"&body=\"").append(response.body)
					.append("\"&total_fee=\"").append(response.totalFee)
					.append("\"&notify_url=\"").append(response.notifyUrl);

			// extern_token is added only when non-empty, and is placed between notify_url and
			// sign.
			if (!TextUtils.isEmpty(response.externToken)) {
				builder.append("\"&extern_token=\"").append(response.externToken);
			}

			builder.append("\"&sign=\"").append(response.sign)
					.append("\"&sign_type=\"").append(response.signType).append("\"");
			String orderParam = builder.toString();
			AlipayInstaller alipayClient = new AlipayInstaller(context);
			RemotePayService service = new RemotePayService();
			// The callback gets the order string, the service and payServer.handler, which is the
			// PayDispatchHandler that reads what 0 as an Alipay result.
			alipayClient.setCallback(new AlipayCheckCallback(result, alipayClient, service, orderParam, handler, context));
			alipayClient.checkAndInstall("com.eg.android.AlipayGphone");
			break;
		}
			// 银联支付
		case PayServer.PAYMENT_ONLINEPAYMENT_PLAT_YILIAN:{
			UnionPayResponse response = (UnionPayResponse) obj;

			Activity context = payServer.context;
			Handler handler = payServer.handler;
			String tn = response.tradeNo;
			String serverMode = AppConstants.UNIONPAY_MODE;
			int ret = UPPayAssistEx.startPay(context, null, null, tn, serverMode);
			// 插件未安装或需要升级
			if (ret == 2 || ret == -1) {
				Logger.debug("uppay", " plugin not found or need upgrade!!!");
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(ResourceUtils.getStringResId(context, "gome_confirm_install_hint")));
				builder.setMessage(context.getString(ResourceUtils.getStringResId(context, "gome_confirm_install_uppay")));
				
				builder.setNegativeButton("确定", new ConfirmInstallListener(result, context, handler));
				builder.setPositiveButton("取消", new DismissClickListener(result, handler));
				builder.create().show();
			}
			// The return code is logged whether or not the plugin was found.
			Logger.debug("uppay", "" + ret);
			break;
		}
		}
	}

	@Override
	public void onFail(FailMessage failMessage) {
		// A failed order request goes to cancelDialog through code 7003, not to the ZhiFuBao or
		// YinLian callbacks.
		Message msg = new Message();  
        msg.what = 7003;  
        msg.obj = "支付失败";
		payServer.handlerMoney.sendMessage(msg); 
		payServer.showToast(failMessage.getFailReason());
	}

	@Override
	public void onCancelled() {

	}
}
