/*
 * Receives the result of the asynchronous logout started by BasePlatform.logoutServer; neither
 * success nor error is acted on.
 */
package com.norronex.platform;

import com.norronex.sdk.callback.Callback;

class LogoutCallback implements Callback<String> {
	final BasePlatform platform;

	LogoutCallback(BasePlatform platform) {
		this.platform = platform;
	}

	@Override
	public void onSuccess(String data) {

	}

	@Override
	public void onError(int code) {

	}

}
