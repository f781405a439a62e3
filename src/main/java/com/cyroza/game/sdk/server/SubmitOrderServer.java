/*
 * Checks the order fields, encrypts the custom callback value, signs the fields and sends them
 * through HttpClient. The callback turns the outcome into a message: code 9000 carries the parsed
 * order, and code 9001 carries a JSON failure string. mHandler then reports the result to
 * OnSubmitListener. mHandler uses the no-argument Handler constructor, so it is bound to the
 * Looper of the thread that builds this object, and listener calls run on that thread.
 */
package com.cyroza.game.sdk.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyroza.game.sdk.exception.GomeIllegalArgumentException;
import com.cyroza.game.sdk.net.utils.FailMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AesCipher;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.ByteHelper;
import unnamed.CommonUtils;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.RegisterResponse;

public class SubmitOrderServer {

	OnSubmitListener mListener;

	public SubmitOrderServer(OnSubmitListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * 提交完成后，回调接口的事件
	 * 
	 */
	public interface OnSubmitListener {

		void submitOrder(boolean isSuccess, String failMsg, String orderID, String payAgreement);
	}

	/**
	 * 调用时，需传入上下文件context，它不能为null 服务器编号：serverID，它不能为null
	 * 玩家ID，它不能为null 充值账户chargeAccount，它不能为null 商品名称goodsName
	 * 充值金额totalPay,它不能为null
	 * 充值成功回调URL callbackUrl 自定义参数callbackExt,可以为null，提交前会被加密
	 * 参数extraInfo
	 * 
	 * @throws GomeIllegalArgumentException
	 *             若上下文为null，或服务器编号，玩家ID，充值账户，充值金额任意一个为null或""，将会抛出此异常
	 */
	public void submitOrder(final Context context, final String serverID,
			final String userID, final String chargeAccount,
			final String goodsName, final String totalPay,
			String callbackUrl, String callbackExt, String extraInfo)
			throws GomeIllegalArgumentException {

		// The checks run in order, and the first one that fails throws before any network work
		// starts. goodsName, callbackUrl and extraInfo are not checked.
		if (context == null)
			throw new GomeIllegalArgumentException("context is null");

		if (TextUtils.isEmpty(serverID))
			throw new GomeIllegalArgumentException(
					"serverID is null or length of serverID equal to 0");

		if (TextUtils.isEmpty(userID)) {
			// In debug builds a toast is also shown before the exception is thrown.
			if (AppConfig.debug) {
				Toast.makeText(context, "userID is null", Toast.LENGTH_SHORT)
						.show();
			}

			throw new GomeIllegalArgumentException(
					"userID is null or length of userID equal to 0");
		}

		if (TextUtils.isEmpty(chargeAccount))
			throw new GomeIllegalArgumentException(
					"chargeAccount is null or length of chargeAccount equal to 0");

		if (TextUtils.isEmpty(totalPay))
			throw new GomeIllegalArgumentException(
					"totalPay is null or length of totalPay equal to 0");

		HttpClient client = new HttpClient(context);

		// The endpoint and signing key are stored as hex and turned into strings on every call.
		final String url = new String(ByteHelper.hexToBytes(AppConstants.SUBMIT_ORDER_PATH));
		final String secretKey = new String(ByteHelper.hexToBytes(AppConstants.SECRET_KEY));

		// A new nonce is made for each call and goes into both the signature and the request
		// parameters, so the two match.
		final String nonce = CommonUtils.generateUuid();

		// A null value becomes an empty string, so encrypt always gets a string.
		if (callbackExt == null)
			callbackExt = "";

		// If encryption throws, the stack trace is printed and the unencrypted value goes on to be
		// signed and sent.
		try {
			callbackExt = AesCipher.encrypt(callbackExt, "CHANGE_ME_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 签名使用加密后的自定义参数
		String signature = CommonUtils.signParams(nonce, AppConstants.APP_KEY,
				serverID, userID, chargeAccount, totalPay, goodsName,
				callbackUrl, callbackExt, secretKey);

		signature = signature.toLowerCase();

		HttpCallback callback = new HttpCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public Object onParse(String responseBody) {
				// The parsed value becomes msg.obj in onSuccess. handleMessage reads it as a
				// String[] whose entries 0 and 1 are the order ID and the pay agreement.
				return RegisterResponse.parseOrder(responseBody);
			}

			@Override
			public void onSuccess(Object message) {
				Message msg = new Message();
				msg.what = 9000;

				msg.obj = message;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFail(FailMessage fail) {
				
				// The failure code and reason are packed into a JSON string. A JSONException is
				// swallowed, so the string may be missing fields.
				JSONObject obj = new JSONObject();
				
				try {
					obj.put("failCode", fail.getFailCode());
					obj.put("failReason", fail.getFailReason());
				} catch (JSONException e) {

				}
				
				String msg = obj.toString();

				Message message = new Message();
				message.what = 9001;

				message.obj = msg;
				mHandler.sendMessage(message);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onCancelled() {
			}
		};

		// The same nonce, the lower-cased signature and the encrypted callbackExt that were signed
		// are sent as the request parameters.
		client.doRequest(url, RegisterResponse.buildParams(nonce, signature,
				AppConstants.APP_KEY, serverID, userID, chargeAccount,
				goodsName, totalPay, extraInfo, callbackUrl, callbackExt, "1.1"), callback);

	}

	/**
	 * 返回订单号信息给回调接口
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9000:

				// This expects the parse result to be a String[] with at least two entries.
				String[] orderInfo = (String[]) msg.obj;
				String orderID = orderInfo[0];
				String payAgreement = orderInfo[1];
				if (mListener != null) {
					mListener.submitOrder(true, "", orderID, payAgreement);
				}

				break;
			case 9001:

				String fail = (String) msg.obj;
				if (mListener != null) {
					// On failure the JSON string is passed as failMsg, and the order ID and pay
					// agreement are empty strings.
					mListener.submitOrder(false, fail, "", "");
				}

				break;

			default:
				break;
			}
		}
	};

}
