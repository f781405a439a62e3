/*
 * Handles JPush broadcasts. onReceive reads the intent's extras once and branches on the action.
 * Registration, custom messages, received notifications, rich-push callbacks, connection changes
 * and unknown actions are only logged. When the user opens a notification, its extra JSON is
 * parsed into an MBanner. dispatchBanner then maps the banner's item_type to one of the private
 * starters, which launch an activity with the banner's id, or to openUrl, which opens a URL. Case
 * 3 only shows a toast.
 */
package com.cyroza.yly.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cyroza.yly.model.MBanner;
import com.cyroza.yly.ui.activity.GameDetailActivity;
import com.cyroza.yly.ui.activity.GiftDetailActivity;
import com.cyroza.yly.ui.activity.HotGroupActivity;
import com.cyroza.yly.ui.activity.PlayerFragmentActivity;
import com.cyroza.yly.ui.activity.SpecialActivity;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.util.UserJsonUtil;

public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The branches below share this bundle, except the connection-change branch, which reads
		// its flag straight from the intent.
		Bundle bundle = intent.getExtras();
		Log.i("JPush", "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: ");

		// Each branch compares the action against a JPush constant. Only
		// ACTION_NOTIFICATION_OPENED does anything beyond logging.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.i("JPush",
					"[MyReceiver] 接收Registration Id : "
							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.i("JPush",
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.i("JPush", "[MyReceiver] 接收到推送下来的通知");
			// The notification id is an int extra, so it is read with getInt rather than
			// getString.
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.i("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.i("JPush", "[MyReceiver] 用户点击打开了通知");
			// The raw EXTRA_EXTRA string is printed and logged before parsing, so a payload that
			// fails to parse still shows up in the output.
			System.out.println(bundle.getString(JPushInterface.EXTRA_EXTRA));
			Log.i("JPush","extor == "+bundle.getString(JPushInterface.EXTRA_EXTRA));
			try {
				// Any exception from parsing or from dispatchBanner is caught and dropped, so
				// onReceive returns normally. This covers malformed JSON and an activity that
				// cannot be started. In those cases nothing opens.
				MBanner mBanner = UserJsonUtil.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), MBanner.class);
				dispatchBanner(context, mBanner);
			} catch (Exception e) {

			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.i("JPush",
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e("JPush", "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			// Actions that match no constant above are logged at debug level and otherwise
			// ignored.
			Log.d("JPush", "[MyReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}

	/**
	 * All five starters set the same two flags. FLAG_ACTIVITY_NEW_TASK lets an activity start from
	 * the receiver's non-Activity context. FLAG_ACTIVITY_CLEAR_TOP finishes activities above an
	 * existing instance of the target in its task.
	 */
	private void startGiftDetail(Context context, String id) {
		Intent intent = new Intent(context, GiftDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// The receiving activity reads the id under the key "gift_id".
		intent.putExtra("gift_id",id);
		context.startActivity(intent);
	}

	private void startPlayerActivity(Context context, String userid) {
		Intent intent = new Intent(context, PlayerFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("userid",userid);
		// parent_id is always the fixed string "0" when the screen is opened from a notification.
		intent.putExtra("parent_id","0");
		context.startActivity(intent);
	}

	private void startSpecialActivity(Context context, String id) {
		Intent intent = new Intent(context, SpecialActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	private void startGameDetail(Context context, String game_id) {
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("game_id", game_id);
		context.startActivity(intent);
	}

	private void startHotGroup(Context context, String id) {
		Intent intent = new Intent(context, HotGroupActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * Builds an implicit VIEW intent, so the system picks the handling app from the URI. If none
	 * matches, startActivity throws, and the catch in onReceive swallows it.
	 */
	private void openUrl(Context context, String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}

	/**
	 * item_type: 1礼包 2粉丝 3活动 4专题 9游戏 10热门群组 11链接
	 */
	private void dispatchBanner(Context context, MBanner banner) {
		// item_type is already an int; Integer.valueOf boxes it and the switch unboxes it. Types
		// with no case, such as 5 to 8, do nothing. Example: item_type 9 with item_id "42" opens
		// GameDetailActivity with game_id "42".
		switch (Integer.valueOf(banner.item_type)) {
			case 1:
				startGiftDetail(context,banner.item_id);
				break;
			case 2:
				startPlayerActivity(context,banner.item_id);
				break;
			case 3:
				// Type 3 opens no screen; it only shows a toast.
				ToastUtil.showToast(context,"活动");
				break;
			case 4:
				// Type 4 passes the banner's own id, not item_id, unlike the other screen-opening
				// cases.
				startSpecialActivity(context,banner.id);
				break;
			case 9:
				startGameDetail(context, banner.item_id);
				break;
			case 10:
				startHotGroup(context, banner.item_id);
				break;
			case 11:
				// Type 11 uses the url field; item_id is ignored.
				openUrl(context, banner.url);
				break;
		}
	}

}
