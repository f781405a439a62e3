package com.cyroza.game.sdk.manager;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开 SDK 的界面，结果回到调用者的 onActivityResult
 */
public class SdkManager {

	private static SdkManager instance;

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
}
