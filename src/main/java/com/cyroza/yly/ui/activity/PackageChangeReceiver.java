package com.cyroza.yly.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyroza.yly.YLYApp;

/**
 * An app installed or removed on the device: the installed-apps cache is brought up to date and
 * the app list is uploaded again, so the lists hold the games the server matches now.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
	final SettingActivity activity;

	PackageChangeReceiver(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Package broadcasts carry the package as a package: URI; with no URI there is nothing to
		// refresh.
		if (intent.getData() == null) {
			return;
		}
		// The scheme-specific part of that URI is the bare package name.
		YLYApp.getInstance().refreshAppInfo(intent.getData().getSchemeSpecificPart());
		activity.reportAppList(false);
	}
}
