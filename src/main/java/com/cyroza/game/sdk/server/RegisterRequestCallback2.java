package com.cyroza.game.sdk.server;

import android.os.Message;

import com.cyroza.game.sdk.net.utils.FailMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.RegisterResponse;

class RegisterRequestCallback2 implements HttpCallback {
	final RegisterServer registerServer;

	RegisterRequestCallback2(RegisterServer registerServer) {
		this.registerServer = registerServer;
	}

	@Override
	public void onStart() {
	}

	@Override
	public Object onParse(String json) {
		RegisterResponse rResponse = RegisterResponse.parse(json);

		return rResponse;
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(Object obj) {
		RegisterResponse re = (RegisterResponse) obj;
		JSONObject object = new JSONObject();
		try {
			object.put("accessToken", re.getAccessToken());
			object.put("profileID", re.getProfileId());
			object.put("automaticLogin", re.getAutomaticLogin());
			object.put("isActivated", re.isActivated());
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
