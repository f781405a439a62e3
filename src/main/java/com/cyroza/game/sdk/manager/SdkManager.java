/*
 * Starts the SDK's login, red ticket list and payment screens for the caller. Each method packs
 * its arguments into the extras of an Intent for the given class and starts it for a result with
 * request code 0, so the caller's onActivityResult receives whatever that screen sets. The extra
 * keys must match what the target screens read, such as "profileID" with a capital ID, the key
 * PayActivity reads.
 */
package com.cyroza.game.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.cyroza.game.sdk.entity.RedTicketDetail;

import java.util.ArrayList;

/**
 * 打开 SDK 的界面，结果回到调用者的 onActivityResult
 */
public class SdkManager {

	private static SdkManager instance;

	/**
	 * Created lazily; the method is synchronized so two threads cannot each create an instance.
	 */
	public static synchronized SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	public void userLoginAct(Activity activity, Class<?> cls, String version, String appId, String partnerId,
			String privatePartnerKey, String serverId) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("version", version);
		intent.putExtra("appId", appId);
		intent.putExtra("partnerId", partnerId);
		intent.putExtra("privatePartnerKey", privatePartnerKey);
		intent.putExtra("serverId", serverId);
		activity.startActivityForResult(intent, 0);
	}

	public void gotoTicketListAct(Activity activity, Class<?> cls, String serverId, String userId, String totalPay,
			ArrayList<RedTicketDetail> list, RedTicketDetail selected) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("serverId", serverId);
		intent.putExtra("userID", userId);
		intent.putExtra("totalPay", totalPay);
		// These two extras can go into the Intent because RedTicketDetail is Serializable.
		intent.putExtra("couponList", list);
		intent.putExtra("selectRedTicket", selected);
		activity.startActivityForResult(intent, 0);
	}

	public void userPayAct(Activity activity, Class<?> cls, String version, String appId, String serverId,
			String profileId, String orderNum, String mobile, String payAgreement, String accessToken,
			String privatePartnerKey, int screenOrientation) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("version", version);
		intent.putExtra("appId", appId);
		intent.putExtra("serverId", serverId);
		intent.putExtra("profileID", profileId);
		intent.putExtra("orderNum", orderNum);
		intent.putExtra("mobile", mobile);
		intent.putExtra("payAgreement", payAgreement);
		intent.putExtra("accessToken", accessToken);
		intent.putExtra("privatePartnerKey", privatePartnerKey);
		// PayActivity treats any value other than SCREEN_ORIENTATION_PORTRAIT as landscape.
		intent.putExtra("screenOrientation", screenOrientation);
		activity.startActivityForResult(intent, 0);
	}
}
