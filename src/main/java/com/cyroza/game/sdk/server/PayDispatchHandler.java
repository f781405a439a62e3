/*
 * Turns raw payment messages posted to the pay server's first handler into outcome messages on its
 * second handler. A what of 0 carries an Alipay result string. On success it becomes a 6000
 * message holding JSON of the user and order ids. On failure it becomes a 6001 message holding the
 * memo text or a fixed failure text. Codes 6098 and 6099 become the cancel-dialog codes 7003 and
 * 7004, and all other codes are ignored.
 */
package com.cyroza.game.sdk.server;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResultParser;
import unnamed.StreamUtil;

/**
 * 支付处理器
 */
class PayDispatchHandler extends Handler {
	final PayServer payServer;

	/**
	 * 支付处理器
	 * @param payServer 支付服务
	 */
	PayDispatchHandler(PayServer payServer) {
		this.payServer = payServer;
	}

	/**
	 * 消息入口
	 * @param msg 消息
	 */
	@Override
	public void dispatchMessage(Message msg) {
		// The base dispatch runs first, so a Runnable callback or a handleMessage override still
		// runs before the switch below.
		super.dispatchMessage(msg);

		// 支付宝支付
		if (msg != null) {
			// Every code casts obj to String, so obj must be a String or null.
			String response = (String) msg.obj;

			switch (msg.what) {
			case 0: {
				
				// 支付宝返回结果
				if (!TextUtils.isEmpty(response)) {
					try {
						// Only a parsed value equal to "true", ignoring case, counts as success;
						// null or any other value takes the failure branch.
						boolean success = ("true".equalsIgnoreCase(new ResultParser(response).parseSuccess()));
						if (success) {
							// 支付成功
							JSONObject jObject = new JSONObject();
							try {
								// With org.json, putting a null value removes the key, so a null
								// id is simply absent from the JSON.
								jObject.put("profileID", payServer.profileId);
								jObject.put("orderNum", payServer.orderNum);
							} catch (JSONException e) {
							}
							String json = jObject.toString();
			                Message reply = new Message();  
			                reply.what = 6000;  
			                reply.obj = json;
							payServer.handlerMoney.sendMessage(reply);  
						} else {
							// 支付失败
							JSONObject result = StreamUtil.parseToJson(response, ";");

							String tip = result.optString("memo");
							if (!TextUtils.isEmpty(tip)) {
								int begin = tip.indexOf("{");
								int end = tip.indexOf("}");
								// Braces are stripped only when both appear: "{cancelled}" becomes
								// "cancelled", while "a{b" stays as is. "{}" strips to empty, and
								// then no message is sent.
								if (begin != -1 && end != -1) {
									tip = tip.replace("{", "").replace("}", "");
								}
								if (!TextUtils.isEmpty(tip)) {
					                Message reply = new Message();  
					                reply.what = 6001;  
					                reply.obj = tip;
									payServer.handlerMoney.sendMessage(reply);  
								}
							} else {
				                Message reply = new Message();  
				                reply.what = 6001;  
				                reply.obj = "支付失败";
								payServer.handlerMoney.sendMessage(reply);  
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception while parsing the result is still reported as a 6001 with
						// the fixed failure text.
						Message reply = new Message();  
		                reply.what = 6001;  
		                reply.obj = "支付失败";
						payServer.handlerMoney.sendMessage(reply);  
					}
				}
				break;
			}
			case 6098: {
                // Because of the fall-through, 6098 posts both 7003 and 7004, so the listener's
                // cancelDialog runs twice.
                Message reply = new Message();  
                reply.what = 7003;  
                reply.obj = "支付失败";
				payServer.handlerMoney.sendMessage(reply);  
			}
				// 继续执行 6099 的处理
			case 6099: {
                Message reply = new Message();  
                reply.what = 7004;  
                reply.obj = "支付失败";
				payServer.handlerMoney.sendMessage(reply);  
				break;
			}
			default:
				break;
			}
		}
	}
}
