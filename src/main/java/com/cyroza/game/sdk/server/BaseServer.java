/*
 * Base of the request classes. It keeps the calling activity for toasts and calls
 * AppConstants.init in its constructor, so the constants are set up before any subclass
 * constructor body runs.
 */
package com.cyroza.game.sdk.server;

import android.app.Activity;
import android.widget.Toast;

import unnamed.AppConstants;

/**
 * 各接口服务的基类
 */
public class BaseServer {

	public Activity context;

	public BaseServer(Activity activity) {
		this.context = activity;
		AppConstants.init(activity);
	}

	void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	void showToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
