/*
 * Handles the send-code result. Success sets the countdown to BasePlatform.defaultTimeout and
 * failure sets it to 0; either way countdownRunnable is posted. The Boolean value is never read.
 */
package com.norronex.platform;

import com.norronex.sdk.callback.Callback;

class SendCodeCallback implements Callback<Boolean> {
	final SendCodeClickListener parent;
	
	SendCodeCallback(SendCodeClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(Boolean data) {
		parent.fragment.countdown = BasePlatform.defaultTimeout;
		parent.fragment.handler.post(parent.fragment.countdownRunnable);
	}

	@Override
	public void onFailure(int errorCode) {
		parent.fragment.countdown = 0;
		parent.fragment.handler.post(parent.fragment.countdownRunnable);
	}
}
