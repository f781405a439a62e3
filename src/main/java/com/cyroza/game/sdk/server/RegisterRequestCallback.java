/*
 * Handles the registration request's response. It parses the body into a RegisterResponse and
 * posts the outcome to the static RegisterServer.handler. A success becomes code 4000 with JSON of
 * the token, profile ID, automatic-login value and activation flag. A failure becomes code 4001
 * with the reason text.
 */
package com.cyroza.game.sdk.server;

import android.os.Message;

import com.cyroza.game.sdk.net.utils.FailMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.RegisterResponse;

class RegisterRequestCallback implements HttpCallback {
	final RegisterServer registerServer;

	RegisterRequestCallback(RegisterServer registerServer) {
		this.registerServer = registerServer;
	}

	@Override
	public void onStart() {
	}

	@Override
	public Object onParse(String json) {
		return RegisterResponse.parse(json);
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(Object obj) {
		RegisterResponse response = (RegisterResponse) obj;
		JSONObject object = new JSONObject();
		try {
			// RegisterResultHandler reads these key names, so they must match there.
			// automaticLogin is written here but never read there.
			object.put("accessToken", response.getAccessToken());
			object.put("profileID", response.getProfileId());
			object.put("automaticLogin", response.getAutomaticLogin());
			object.put("isActivated", response.isActivated());
		} catch (JSONException e) {
		}
		
		String json = object.toString();

		Message msg = new Message();
		msg.what = 4000;
		msg.obj = json;
		RegisterServer.handler.sendMessage(msg);
	}

	@Override
	public void onFail(FailMessage failMessage) {

		Message msg = new Message();
		msg.what = 4001;
		msg.obj = failMessage.getFailReason();
		RegisterServer.handler.sendMessage(msg);
	}

	@Override
	public void onCancelled() {

	}
}
