/*
 * Signs and posts an automatic login for a known profile and access token, then reports the
 * outcome to an OnAutoLoginListener. autoLogin validates the fields set by the constructor, signs
 * them with the partner key and hands the request to HttpClient. The callback forwards the parsed
 * RegisterResponse, or the failure, as a Message to handler. The handler calls the listener and,
 * on success with a token, saves the account through FileRwUtils. It is built with the no-argument
 * Handler constructor, so it runs on the Looper of the thread that constructs this object.
 */
package com.cyroza.game.sdk.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyroza.game.sdk.db.FileRwUtils;
import com.cyroza.game.sdk.net.utils.FailMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountInfo;
import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.RegisterResponse;
import unnamed.ResourceUtils;
import unnamed.ByteHelper;

public class AutoLoginServer extends BaseServer {

	private String version;
	private String appId;
	private String partnerId;
	private String serverId;
	private String privatePartnerKey;
	String profileID;
	private String accessToken;
	private String authCode;
	OnAutoLoginListener mListener;
	String userName;
	/**
	 * Created by the handler on the first saved login and reused after that.
	 */
	FileRwUtils fileUtils;

	public AutoLoginServer(Activity activity, String version, String appId, String partnerId, String privatePartnerKey, String serverId, String userName, String profileID, String accessToken, String authCode, OnAutoLoginListener listener) {
		super(activity);
		this.version = version;
		this.appId = appId;
		this.partnerId = partnerId;
		this.privatePartnerKey = privatePartnerKey;
		this.serverId = serverId;
		this.userName = userName;
		this.profileID = profileID;
		this.accessToken = accessToken;
		this.authCode = authCode;
		this.mListener = listener;
	}

	/**
	 * Message 3000 carries a RegisterResponse from onSuccess, and 3001 carries a JSONObject with
	 * failCode and failReason from onFail; any other code is ignored.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			boolean autoLoginResult = false;
			switch (msg.what) {
				case 3000: {
					RegisterResponse response = (RegisterResponse) msg.obj;
					// 登陆结果
					if ("Y".equalsIgnoreCase(response.getResult())) {
						autoLoginResult = true;
					}

					if (mListener != null) {
						// The second argument carries the new access token here, but the fail
						// reason in case 3001.
						mListener.autoLogin(autoLoginResult, response.getAccessToken(), "");
					}
					if (autoLoginResult) {
						Toast.makeText(context,"三方应用登录成功",Toast.LENGTH_LONG).show();
					}
					// 保存登陆信息
					if (autoLoginResult && !TextUtils.isEmpty(response.getAccessToken())) {
						AccountInfo accountInfo = new AccountInfo(userName, profileID, response.getAccessToken());
						if (fileUtils == null) {
							fileUtils = new FileRwUtils(context);
						}
						fileUtils.saveAccount(accountInfo);
					}

					break;
				}
				case 3001: {
					JSONObject result = (JSONObject) msg.obj;
					if (mListener != null) {
						// optString yields an empty string for a missing key, so this case never
						// hands null to the listener.
						mListener.autoLogin(false, result.optString("failReason"), result.optString("failCode"));
					}
					break;
				}
			}
		};

	};

	public void autoLogin() {

		// When a required field is empty, a toast is shown and neither the server nor the listener
		// is contacted.
		if (!testParams()) {
			return;
		}
		// http post 提交数据
		HttpClient httpClient = new HttpClient(context);
		String url = new String(ByteHelper.hexToBytes(AppConstants.AUTO_LOGIN_URL));

		String key = privatePartnerKey;

		// The default is applied to a local copy, so the signature and the request body carry the
		// same serverId while the field stays unchanged for later calls.
		String serverId = this.serverId;

		if (TextUtils.isEmpty(serverId)) {
			serverId = "defaultServer";
		}
		// 对以上信息建立签名
		String sign = CommonUtils.signParams(partnerId, appId,serverId, profileID, accessToken, key);
		String requestBody = RegisterResponse.buildAutoLoginRequest(version,appId, partnerId, serverId, sign, profileID, accessToken, authCode);

		httpClient.doRequest(url, requestBody, new HttpCallback() {

			@Override
			public void onSuccess(Object t) {
				RegisterResponse response = (RegisterResponse) t;
				Message msg = new Message();
				msg.what = 3000;
				msg.obj = response;
				// Posting through handler moves the listener call, the toast and the file save
				// onto the handler's thread.
				handler.sendMessage(msg);
			}

			@Override
			public void onStart() {
			}

			@Override
			public Object onParse(String response) {
				return RegisterResponse.parse(response);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFail(FailMessage failMessage) {
				Message msg = new Message();
				msg.what = 3001;
				JSONObject object = new JSONObject();
				try {
					object.put("failCode", failMessage.getFailCode());
					object.put("failReason", failMessage.getFailReason());
				} catch (JSONException e) {
				}
				msg.obj = object;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled() {

			}

		});
	}

	public interface OnAutoLoginListener {
		public void autoLogin(boolean autoLoginResult, String message, String failCode);
	}

	private boolean testParams() {
		boolean valid = true;
		// privatePartnerKey, serverId and authCode are not checked here; an empty serverId is
		// replaced by a default in autoLogin.
		if (TextUtils.isEmpty(version) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(profileID) || TextUtils.isEmpty(accessToken)) {
			String string = context.getString(ResourceUtils.getStringResId(context,"game_own_params_error"));
			showToast(string);
			valid = false;
		} 
		return valid;
	}
}
