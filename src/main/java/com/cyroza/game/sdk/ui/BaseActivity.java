/*
 * Base of the SDK screens; it calls AppConstants.init in onCreate right after the platform's own
 * setup, before subclasses build their views.
 */
package com.cyroza.game.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AppConstants;

/**
 * SDK 各界面的基类
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConstants.init(this);
	}
}
