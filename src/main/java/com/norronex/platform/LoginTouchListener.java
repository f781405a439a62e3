/*
 * Touch listener that hides the activity's panel when it is visible. It returns false so the touch
 * still reaches the view's own handling.
 */
package com.norronex.platform;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {
	final CXLoginAct activity;
	
	LoginTouchListener(CXLoginAct activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (activity.panel.getVisibility() == View.VISIBLE) {
			activity.hidePanel();
		}
		return false;
	}
}
