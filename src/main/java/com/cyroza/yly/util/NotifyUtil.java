package com.cyroza.yly.util;

import android.content.Context;

import com.cyroza.yly.Constants;
import com.norronex.sdk.util.ToastUtil;

/**
 * Toasts for replies the server refused or that could not be read.
 */
public class NotifyUtil {

	/** Toasts the text for a refused reply's status; with useDefault, defaultMsg instead. */
	public static void toastFailure(Context context, String status, boolean useDefault, String defaultMsg) {
		String text;
		// defaultMsg wins only when useDefault is set and it is non-null; otherwise the status
		// decides, e.g. status "500" shows 请求失败（500）.
		if (useDefault && defaultMsg != null) {
			text = defaultMsg;
		} else if (Constants.STATUS_CODE_USER_NOT_LOGIN_FAIL.equals(status)) {
			text = "请先登录";
		} else {
			text = "请求失败（" + status + "）";
		}
		ToastUtil.showToast(context, text);
	}

	public static void toastFormatError(Context context) {
		ToastUtil.showToast(context, "数据格式错误");
	}
}
