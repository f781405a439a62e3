/*
 * Entry point for a payment for one user and one order. payAlipay and payNormal both call
 * onlinePayment, which signs the ids and posts an order request; PayRequestCallback then launches
 * the payment app. The handler field (PayDispatchHandler) reads raw Alipay results and forwards
 * outcomes to handlerMoney (PayResultHandler), which calls OnPayListener. onActivityResult reads a
 * pay_result extra and reports it through handlerMoney too, so every outcome reaches the listener
 * by the same path.
 */
package com.cyroza.game.sdk.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.ByteHelper;
import unnamed.CommonUtils;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.PayHelper;

/**
 * 支付服务
 */
public class PayServer extends BaseServer{
	
	/**
	 * 银联支付平台
	 */
	public static final int PAYMENT_ONLINEPAYMENT_PLAT_YILIAN = 3;
	/**
	 * 支付宝支付平台
	 */
	public static final int PAYMENT_ONLINEPAYMENT_PLAT_ZHIFUBAO = 1;
	/**
	 * This handler is passed to the Alipay install check and the UnionPay dialog listeners as the
	 * receiver of raw results.
	 */
	Handler handler = new PayDispatchHandler(this);
	/**
	 * Both handlers are created with the no-argument Handler constructor, which binds to the
	 * constructing thread's Looper. PayServer must therefore be built on a thread that has one,
	 * such as the main thread, or the constructor throws.
	 */
	public Handler handlerMoney = new PayResultHandler(this);
	
	String orderNum;
	/**
	 * 用户ID
	 */
	String profileId;
	/**
	 * 令牌信息
	 */
	private String accessToken;
	/**
	 * 合作商密钥
	 */
	private String privatePartnerKey;
	/**
	 * 捆绑包的ID
	 */
	private String appid;
	/**
	 * 支付SDK版本号
	 */
	private String version;
	/**
	 * 支付监听
	 */
	OnPayListener mListener;
	
	/**
	 * 支付服务
	 * @param context 上下文
	 * @param orderNum 订单号
	 * @param profileId 用户ID
	 * @param accessToken 令牌信息
	 * @param listener 支付监听
	 * @param privatePartnerKey 合作商密钥
	 * @param appid 捆绑包的ID
	 * @param version 支付SDK版本号
	 */
	public PayServer(Activity context, String orderNum, String profileId, String accessToken, OnPayListener listener, String privatePartnerKey, String appid, String version){
		super(context);
		this.orderNum = orderNum;
		this.profileId = profileId;
		this.accessToken = accessToken;
		this.privatePartnerKey = privatePartnerKey;
		this.appid = appid;
		this.version = version;
		mListener = listener;
	}

	/**
	 * 调用银联支付
	 */
	public void payNormal() {
		onlinePayment(PAYMENT_ONLINEPAYMENT_PLAT_YILIAN);
	}

	/**
	 * 调用支付宝支付
	 */
	public void payAlipay() {
		onlinePayment(PAYMENT_ONLINEPAYMENT_PLAT_ZHIFUBAO);
	}
	
	/**
	 * 调用支付
	 * @param paymentPlatType 1支付宝，3银联
	 */
	public void onlinePayment(final int paymentPlatType){
		HttpClient client = new HttpClient(context);
		String orderId = orderNum;
		String user = profileId;
		String url = "";//网络请求网址
		int channelId = 1;
		switch (paymentPlatType) {
		case PAYMENT_ONLINEPAYMENT_PLAT_ZHIFUBAO:
			// The URL is kept hex-encoded and decoded to bytes, then to a String in the platform
			// charset.
			url = new String(ByteHelper.hexToBytes(AppConstants.ONLINE_PAY_URL));
			channelId = 3;
			
			break;
		// Both cases give the same URL and channel 3, so the request differs only in
		// paymentPlatType. Any other type leaves the URL empty and the channel at 1.
		case PAYMENT_ONLINEPAYMENT_PLAT_YILIAN:
			url = new String(ByteHelper.hexToBytes(AppConstants.ONLINE_PAY_URL));
			channelId = 3;
			
			break;
		}
		String payType = String.valueOf(channelId);
		// For Alipay this gives payType "3" and responseType "1"; for UnionPay, payType "3" and
		// responseType "3".
		String responseType = String.valueOf(paymentPlatType);
		String key = privatePartnerKey;//合作商密钥
		// The signature covers the order id, response type, pay type, user and partner key in that
		// order; appid and version are sent but not passed to signParams.
		String signKey = CommonUtils.signParams(orderId, responseType, payType, user, key);//单个订单加密结果
		
		HttpCallback callback = new PayRequestCallback(this, paymentPlatType);//请求后台数据回调接口
		String params = PayHelper.buildParams(orderId, user, paymentPlatType, channelId, signKey, appid, version);//参数列表
		client.doRequest(url, params, callback);
	}
	
	/**
	 * 回调
	 * @param requestCode 请求
	 * @param resultCode 结果
	 * @param data 数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 银联支付结果
		if (null != data) {
			// requestCode and resultCode are ignored, and only this extra decides the outcome;
			// null data sends nothing.
			String str = data.getStringExtra("pay_result");
			// "success" gives 7000 with the id JSON. "cancel" gives 7001 with cancel text. "fail",
			// null or any other value gives 7001 with failure text.
			if ("success".equals(str)) {
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("profileID", profileId);
					jObject.put("orderNum", orderNum);
				} catch (JSONException e) {
				}
				String json = jObject.toString();
				// 支付成功
				Message msg = new Message();
				msg.what = 7000;
				msg.obj = json;
				handlerMoney.sendMessage(msg);
			} else if ("fail".equals(str)) {
				// 支付失败
				Message msg = new Message();
				msg.what = 7001;
				msg.obj = "支付失败";
				handlerMoney.sendMessage(msg);
			} else if ("cancel".equals(str)) {
				// 支付取消
				Message msg = new Message();
				msg.what = 7001;
				msg.obj = "取消支付";
				handlerMoney.sendMessage(msg);
			} else {
				// 支付失败
				Message msg = new Message();
				msg.what = 7001;
				msg.obj = "支付失败";
				handlerMoney.sendMessage(msg);
			}
		}
	}
	
	/**
	 * ZhiFuBao gets Alipay outcomes and YinLian gets UnionPay outcomes. cancelDialog gets failed
	 * order requests and the 6098 and 6099 codes.
	 */
	public interface OnPayListener {
		void ZhiFuBao(boolean success, String message);
		void YinLian(boolean success, String message);
		void cancelDialog(String message);
	}
}
