/*
 * Unpacks registration outcome messages and calls the static RegisterServer listener. Code 4000
 * carries JSON from RegisterRequestCallback, and code 4001 carries the failure reason.
 */
package com.cyroza.game.sdk.server;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// These defaults mean a failure callback gets empty strings for the token, id and
		// activation values, never null.
		String memo = "";
		String profileId = "";
		String accessToken = "";
		boolean success = false;
		String isActivated = "";
		switch (msg.what) {
		case 4000: {
			String result = (String) msg.obj;
			try {
				JSONObject object = new JSONObject(result);

				profileId = object.optString("profileID");
				accessToken = object.optString("accessToken");
				isActivated = object.optString("isActivated");
				// Only the JSONObject constructor can throw here, since optString does not. So
				// malformed JSON still calls the listener, with success false and a parse-error
				// memo.
				success = true;
			} catch (JSONException e) {
				e.printStackTrace();
				memo = "数据解析错误";
			}
			
			if (RegisterServer.mListener != null)
				RegisterServer.mListener.register(success, memo, accessToken,
						profileId, isActivated);
			break;
		}
		case 4001: {
			memo = (String) msg.obj;
			if (RegisterServer.mListener != null)
				RegisterServer.mListener.register(success, memo, accessToken,
						profileId, isActivated);
			break;

		}
		default:
			break;
		}
	}
}
