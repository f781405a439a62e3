/*
 * Base class for platform integrations that turns platform login and payment results into server
 * requests through ApiClient and keeps the signed-in user in UserSession. handleLoginResult reads
 * the login intent, asks the server for the user record synchronously, saves it and reports
 * through loginCallback. reportPaySuccess maps a payment label to a numeric type and uploads the
 * order. The static helpers send phone verification, device sign-in and phone sign-in requests
 * asynchronously, and the callback classes in this package handle the replies. Some of those
 * callbacks call signIn or signInByPhone again to retry. loginCallback is shared state: each path
 * that reports it sets it to null afterwards, so one handleLoginResult call reports at most once.
 */
package com.norronex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norronex.platform.callback.LoginCallback;
import com.norronex.platform.callback.PayCallback;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.SdkInfo;
import com.norronex.sdk.callback.Callback;
import com.norronex.sdk.storage.PrefsStore;
import com.norronex.sdk.storage.UserSession;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.model.M_User;
import com.norronex.sdk.util.ApiParams;
import com.norronex.sdk.util.StringUtil;
import com.norronex.sdk.util.UserJsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏平台抽象类
 *
 *
 */
public abstract class BasePlatform implements PlatformApi{

	protected static int defaultTimeout = 120;
	/**
	 * Holds a Constants.UiType value as its int code, starting at the standard type, 301.
	 */
	public int uiType = Constants.UiType.UITYPE_STANDARD.getValue();

	/**
	 * Pending login listener; handleLoginResult invokes it once and then sets it to null.
	 */
	protected LoginCallback loginCallback;
	protected PayCallback payCallback;

	/**
	 * Payment method codes sent to the server, each paired with the label a payment result
	 * reports. The codes do not follow declaration order, so look a type up by label or by
	 * constant, never by ordinal.
	 */
	public enum PayType {

		PayType_Alipay(1,"支付宝"),
		PayType_UnionPay(3,"银联"),
		PayType_BestPay(8,"电信翼"),
		PayType_WXPay(9,"微信"),
		PayType_QlCoinPay(6,"金币"),
		PayType_QlCouponPay(7,"优惠券"),
		PayType_GomePay(2,"国美在线"),
		PayType_Tenpay(4,"财付通");

		private int code;
		private String label;

		public int getCode() {
			return code;
		}

		public String getLabel() {
			return label;
		}

		PayType(int code, String label) {
			this.code = code;
			this.label = label;
		}
	};

	//处理登陆逻辑，缓存用户信息
	protected void handleLoginResult(Activity activity, Intent data){

		// A JSONException, an error-coded reply or a null current user all leave loginCallback
		// set, so the check after the try reports failure 2000.
		try {

			if(loginCallback!=null){

				// data must be non-null here; the profileID and accessToken extras become the
				// id/access_token object sent to users_getUserInfo.
				String userid = data.getStringExtra("profileID");
				String accessToken = data.getStringExtra("accessToken");

				JSONObject loginInfo = new JSONObject();
				loginInfo.put("id", userid);
				loginInfo.put("access_token", accessToken);

				JSONArray param = new JSONArray();
				param.put(loginInfo);
				param.put(SdkInfo.getChannelId());
				param.put("2");

				Map<String, Object> jsonRPCParams = new HashMap<String, Object>();
				jsonRPCParams.put("users_getUserInfo", param);
				// request returns the raw reply synchronously, unlike the requestAsync calls used
				// by the other helpers.
				String result = ApiClient.getInstance().request(activity,jsonRPCParams);

				if (result != null && result.length() > 0) {

					JSONObject resultJson = new JSONObject(result);

					// A code field inside users_getUserInfo marks a server error, so only a reply
					// without one is saved as the user record.
					if (resultJson != null && resultJson.has("users_getUserInfo") && !resultJson.getJSONObject("users_getUserInfo").has("code")) {

						String userJSON = resultJson.getString("users_getUserInfo");

						//1 保存数据
						UserSession.saveUser(userJSON);

						// The stored user is read back so the callback receives it serialized by
						// UserJsonUtil rather than the raw server JSON.
						MYLYUser user = UserSession.getCurrentUser();

						if(user!=null){

							// On success, -1 fills the error-code slot.
							loginCallback.onResult(true, UserJsonUtil.toJson(user), -1);
							loginCallback = null;
						}
					}

				} else {

					// A null or empty reply is reported as a communication failure with code 2000.
					loginCallback.onResult(false, "与服务器通讯错误", 2000);
					loginCallback = null;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Catches every path that did not report above, including parse errors and error-coded
		// replies, so the caller still hears back exactly once.
		if (loginCallback != null) {
			loginCallback.onResult(false, "与服务器通讯错误", 2000);
			loginCallback = null;
		}
	}

	//登出服务器
	protected void logoutServer(Activity activity, String profileID, String accessToken){

		Map<String, Object> jsonRPCParams = new HashMap<String, Object>();
		// Fire-and-forget: LogoutCallback receives the reply, and this method returns before the
		// server answers.
		jsonRPCParams.put("users_logout", ApiParams.logoutParams(profileID, accessToken));
		ApiClient.getInstance().requestAsync(activity,jsonRPCParams, new LogoutCallback(this));
	}

	//请求支付成功结果，用于计费
	protected void reportPaySuccess(Activity activity,int platformType,String payLabel,String orderID,String totalFee,String result) {

		// If the label, order id or fee is empty, nothing is sent. If the platformType is not
		// handled below, payType stays -1 and is uploaded as "-1".
		if (!StringUtil.isEmpty(payLabel) && !StringUtil.isEmpty(orderID) && !StringUtil.isEmpty(totalFee)) {

			int payType = -1;

			// One platform type always uses code 2. The other finds its code by matching payLabel
			// against the PayType labels; for example, the label of the code-9 entry gives "9".
			if(Constants.PlatformType.PLATFORM_GOME.getValue()==platformType){

				payType = PayType.PayType_GomePay.code;

			}else if(Constants.PlatformType.PLATFORM_QLCX.getValue()==platformType){

				// Labels are unique, so the first match is the only match; a label that matches
				// nothing leaves -1.
				for(PayType type:PayType.values()){

					if (payLabel.equals(type.getLabel())) {

						payType = type.code;
						break;
					}
				}
			}

			M_User user = UserSession.getUser();

			// The upload happens only when a stored user with a platform exists; otherwise the
			// success is not reported.
			if(user!=null && user.platform!=null){

				//请求结果上传
				Map<String, Object> jsonRPCParams = new HashMap<String, Object>();
				jsonRPCParams.put("pay_receivePaySuccessOrderInfo", ApiParams.payParams(user.id, user.access_token, orderID, totalFee, ""+payType, "", "2",
						SdkInfo.getAppId(), SdkInfo.getChannelId(), SdkInfo.getVersion(), result.toString()));
				// Synchronous, and the reply is discarded.
				ApiClient.getInstance().request(activity,jsonRPCParams);
			}
		}
	}


	//发送登录验证码
	protected static void sendLoginCode(Context context, final String phone, Constants.VerifyPhoneType verifyPhoneType, Callback<Boolean> callback){

		// Clears the previous code state so a code issued for another phone is no longer stored;
		// LoginVerifyCallback writes fresh values only on success.
		PrefsStore.remove("phone_number");
		PrefsStore.remove("confirm_code");
		PrefsStore.remove("confirm_code_valid_time");
		PrefsStore.remove("confirm_code_send_time");

		Map<String, Object> jsonRPCParams = new HashMap<String, Object>();
		jsonRPCParams.put("users_verifyPhone", ApiParams.verifyPhoneParams(phone, verifyPhoneType.getValue()));
		ApiClient.getInstance().requestAsync(context, jsonRPCParams, new LoginVerifyCallback(phone, callback, context));
	}


	//发送注册验证码
	protected static void sendRegistCode(Context context, final String phone, Constants.VerifyPhoneType verifyPhoneType, Callback<Boolean> callback){

		// Same reset and request as sendLoginCode. The only difference is RegistVerifyCallback,
		// which also accepts reply code 1031.
		PrefsStore.remove("phone_number");
		PrefsStore.remove("confirm_code");
		PrefsStore.remove("confirm_code_valid_time");
		PrefsStore.remove("confirm_code_send_time");

		Map<String, Object> jsonRPCParams = new HashMap<String, Object>();
		jsonRPCParams.put("users_verifyPhone", ApiParams.verifyPhoneParams(phone, verifyPhoneType.getValue()));
		ApiClient.getInstance().requestAsync(context,jsonRPCParams, new RegistVerifyCallback(phone, callback, context));
	}

	//MYLY登录
	protected static void signIn(final Context context, final String deviceID, Callback<String> callback) {

		//生成11位随机id
		final String random_id = StringUtil.randomString(11);
		// random_id goes to the callback so the caller receives the same id on success. A 1034
		// error makes RegistSignInCallback call signIn again, which generates a new id.
		Map<String, Object> jsonRPCParams = new HashMap<String, Object>();
		jsonRPCParams.put("users_signin", ApiParams.signInParams(random_id, deviceID));
		ApiClient.getInstance().requestAsync(context, jsonRPCParams, new RegistSignInCallback(callback, random_id, context, deviceID));
	}

	protected static void signInByPhone(final Context context, final String phone, final String code, Callback<JSONObject> callback){

		Map<String, Object> jsonRPCParams = new HashMap<String, Object>();
		// Each attempt sends a fresh 11-character random string and 6 random digits along with the
		// phone and code, so a 1034 retry uses new values.
		jsonRPCParams.put("users_signinByPhone", ApiParams.signInByPhoneParams(phone, StringUtil.randomString(11), StringUtil.randomDigits(6), code));
		ApiClient.getInstance().requestAsync(context,jsonRPCParams, new SignInByPhoneCallback(context,phone, code, callback));
	}

	protected static void startPayActivity(Activity activity,int screenOrientation,int platformType,int payType,
										   String profileID,String accessToken,String totalFee,String props,String extJSON){

		//开启支付详情页
		Intent intent = new Intent(activity, QLPaymentAct.class);
		intent.putExtra("screenOrientation", screenOrientation);
		intent.putExtra("PlatformType", platformType);
		intent.putExtra("QLPayType", payType);
		intent.putExtra("profileID", profileID);
		intent.putExtra("accessToken", accessToken);
		intent.putExtra("totalPay", totalFee);
		intent.putExtra("desc", props);
		intent.putExtra("extendJSON", extJSON);
		// The result comes back through the activity's onActivityResult with request code 2001.
		activity.startActivityForResult(intent, 2001);
	}
}
