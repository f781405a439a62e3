/*
 * Handles the dialog's back key on every action except ACTION_UP. It reports a cancel with the
 * fragment's resultIntent and uiType, then consumes the key so the dialog does not close by
 * itself.
 */
package com.norronex.platform;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PhoneBindKeyListener implements DialogInterface.OnKeyListener {
	final PhoneBindFragment fragment;
	
	PhoneBindKeyListener(PhoneBindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			fragment.listener.onBindCancel(fragment.resultIntent, fragment.uiType);
			return true;
		}
		return false;
	}
}
