/*
 * Public entry points of the SDK. Each request method first rejects a null activity or listener
 * through check, then builds the matching server object from the caller's ids and keys and starts
 * its call. initEnvironment only forwards to AppConstants.selectProtocol. submitOrder also calls
 * AppConstants.init itself before it reads PAY_PASSWORD_KEY, and it packs the mobile, red ticket
 * and encrypted password into one JSON string.
 */
package com.cyroza.game.sdk;

import android.app.Activity;

import com.cyroza.game.sdk.exception.GomeIllegalArgumentException;
import com.cyroza.game.sdk.server.AutoLoginServer;
import com.cyroza.game.sdk.server.ExitServer;
import com.cyroza.game.sdk.server.RegisterServer;
import com.cyroza.game.sdk.server.SubmitOrderServer;

import org.json.JSONObject;

import unnamed.AesCipher;
import unnamed.AppConstants;
import unnamed.ByteHelper;

/**
 * SDK 入口：检查参数后发起注册、自动登录、退出、提交订单
 */
public class StartIntent {

	/**
	 * 按服务器地址选择请求环境（HTTP 或 HTTPS）
	 */
	public static void initEnvironment() {
		AppConstants.selectProtocol();
	}

	/**
	 * @return 本地检查未通过时为 false，此时不发请求
	 */
	public static boolean getRegisterIntent(Activity activity, RegisterServer.OnRegisterListener listener,
			String version, String appId, String partnerId, String privatePartnerKey, String serverId,
			String pwd, String confirmPwd, String userName, boolean agree) throws GomeIllegalArgumentException {
		check(activity, listener);
		// check covers only the activity and listener; the password, its confirmation and the
		// agreement flag are passed on unjudged for RegisterServer to check.
		return new RegisterServer(activity, version, appId, partnerId, privatePartnerKey, serverId, listener,
				pwd, confirmPwd, userName, agree).register();
	}

	public static void getAutoLoginIntent(Activity activity, String userName, String profileID,
			String accessToken, String authCode, AutoLoginServer.OnAutoLoginListener listener, String version,
			String appId, String partnerId, String privatePartnerKey, String serverId)
			throws GomeIllegalArgumentException {
		check(activity, listener);
		new AutoLoginServer(activity, version, appId, partnerId, privatePartnerKey, serverId, userName, profileID,
				accessToken, authCode, listener).autoLogin();
	}

	public static void getExitIntent(Activity activity, ExitServer.OnExitListener listener, String version,
			String appId, String partnerId, String privatePartnerKey, String serverId, String profileID,
			String accessToken) throws GomeIllegalArgumentException {
		check(activity, listener);
		new ExitServer(activity, version, appId, partnerId, profileID, accessToken, privatePartnerKey, serverId,
				listener).exit();
	}

	/**
	 * 手机号、红包和支付密码放在 extraInfo 中，自定义参数 extendMs 作为 callbackExt
	 */
	public static void submitOrder(Activity activity, SubmitOrderServer.OnSubmitListener listener, String serverId,
			String userId, String chargeAccount, String mobile, String totalPay, String redTicketId,
			String payPassword, String extendMs) throws GomeIllegalArgumentException {
		check(activity, listener);
		// Runs before the key constant below is read; BaseServer's constructor also calls init,
		// but no server object has been built yet at this point.
		AppConstants.init(activity);
		JSONObject extraInfo = new JSONObject();
		try {
			extraInfo.put("mobile", mobile);
			extraInfo.put("redTicketID", redTicketId);
			// 支付密码与设置时一样加密后发送
			String key = new String(ByteHelper.hexToBytes(new String(ByteHelper.hexToBytes(AppConstants.PAY_PASSWORD_KEY))));
			extraInfo.put("payPassword", payPassword == null ? "" : AesCipher.encrypt(payPassword, key));
		} catch (Exception e) {
			// A failure here is only printed; the order is still submitted with whatever fields
			// were put before the exception.
			e.printStackTrace();
		}
		// The two null arguments are left empty here, and extendMs travels as its own argument,
		// apart from extraInfo, which is sent as its JSON text.
		new SubmitOrderServer(listener).submitOrder(activity, serverId, userId, chargeAccount, null, totalPay, null,
				extendMs, extraInfo.toString());
	}

	/**
	 * Guard shared by all four request methods: it throws before any server object is created, so
	 * a failed check never starts a request.
	 */
	private static void check(Activity activity, Object listener) throws GomeIllegalArgumentException {
		if (activity == null || listener == null) {
			throw new GomeIllegalArgumentException("activity or listener is null");
		}
	}
}
