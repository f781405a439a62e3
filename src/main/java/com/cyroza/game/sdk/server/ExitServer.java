/*
 * Sends a signed exit request for a profile and reports to an OnExitListener whether the server
 * accepted it. exit checks the fields given to the constructor, signs them with the partner key
 * and posts them through HttpClient. The callback wraps the parsed RegisterResponse, or the fail
 * reason, in a Message for handler. The handler then calls the listener on the Looper of the
 * thread that built this object.
 */
package com.cyroza.game.sdk.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyroza.game.sdk.net.utils.FailMessage;

import unnamed.AppConstants;
import unnamed.ByteHelper;
import unnamed.CommonUtils;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.RegisterResponse;
import unnamed.ResourceUtils;

/**
 * 退出
 */
public class ExitServer extends BaseServer {
	private String version;
	private String appId;
	private String partnerId;
	private String serverId;
	private String privatePartnerKey;
	private String profileID;
	private String accessToken;
	OnExitListener mListener;

	public ExitServer(
			Activity activity,
			String version,
			String appId,
			String partnerId,
			String profileID,
			String accessToken,
			String privatePartnerKey,
			String serverId,
			OnExitListener listener
			) {
		super(activity);
		this.version = version;
		this.appId = appId;
		this.partnerId = partnerId;
		this.profileID = profileID;
		this.accessToken = accessToken;
		this.privatePartnerKey = privatePartnerKey;
		this.serverId = serverId;
		this.mListener = listener;
	}

	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 3000 carries a RegisterResponse from onSuccess, and 3001 carries a plain fail-reason
			// String from onFail, so the fail code is not passed on.
			switch (msg.what) {
				case 3000:{
					RegisterResponse response = (RegisterResponse) msg.obj;
					// 退出结果
					boolean exitResult = "Y"
							.equalsIgnoreCase(response.getResult());
					
					// exitResult is true only for a result of "Y" in any case, and a null result
					// gives false; the message is always empty on this path.
					if (mListener != null) {
						mListener.exit(exitResult, "");
					}
					break;
				}
				case 3001 :{
					String result = (String) msg.obj;
					if (mListener != null) {
						mListener.exit(false, result);
					}
					break;
				}
			}
		};

	};

	public void exit() {

		// When a required field is empty, a toast is shown and neither the server nor the listener
		// is contacted.
		if (!testParams()) {
			return;
		}
		// http post 提交数据
		HttpClient httpClient = new HttpClient(context);
		String url = new String(ByteHelper.hexToBytes(AppConstants.EXIT_URL));

		String key = privatePartnerKey;

		String serverId = this.serverId;

		// The defaulted serverId is local, so the signature and the body agree and the field keeps
		// its empty value for later calls.
		if (TextUtils.isEmpty(serverId)) {
			serverId = "defaultServer";
		}
		// 对以上信息建立签名
		String sign = CommonUtils.signParams(partnerId, appId,serverId, profileID, accessToken, key);
		
		String requestBody = RegisterResponse.buildExitRequest(version,appId,partnerId,serverId, sign, profileID, accessToken);

		httpClient.doRequest(url, requestBody, new HttpCallback() {

			@Override
			public void onSuccess(Object t) {
				RegisterResponse response = (RegisterResponse) t;
				Message msg = new Message();
				msg.what = 3000;
				msg.obj = response;
				handler.sendMessage(msg);
			}

			@Override
			public void onStart() {}

			@Override
			public Object onParse(String response) {
				return RegisterResponse.parse(response);
			}

			@Override
			public void onFinish() {}

			@Override
			public void onFail(FailMessage failMessage) {
				Message msg = new Message();
				msg.what = 3001;
				msg.obj = failMessage.getFailReason();
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled() {}

		});
	}
	private boolean testParams() {
		boolean valid = true;
		// privatePartnerKey and serverId are not checked here.
		if (TextUtils.isEmpty(version)
				|| TextUtils.isEmpty(appId)
				|| TextUtils.isEmpty(partnerId)
				|| TextUtils.isEmpty(profileID)
				|| TextUtils.isEmpty(accessToken)) {
			String string = context.getString(ResourceUtils.getStringResId(context,"game_own_params_error"));
			showToast(string);
			valid = false;
		} 
		return valid;
	}

	public interface OnExitListener {
		public void exit(boolean exitResult, String msg);
	}
}
