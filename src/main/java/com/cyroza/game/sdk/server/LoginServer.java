/*
 * Logs a user in with a name, a password and an optional captcha, and reports the profile ID and
 * access token to an OnLoginInterface. toLogin validates the inputs, and login then encrypts the
 * name and password with AES, signs them with the partner key and posts them through HttpClient.
 * REQUEST_PROTOCOL chooses between an HTTPS call made after loading assets and the plain call. On
 * success, both callback sets record the login name in PrefsStore. Both send a Message to handler,
 * which decodes it and calls the listener on the Looper of the thread that built this object.
 */
package com.cyroza.game.sdk.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyroza.game.sdk.net.utils.FailMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AesCipher;
import unnamed.AssetsLoader;
import unnamed.ByteHelper;
import unnamed.CommonUtils;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.PrefsStore;
import unnamed.RegisterResponse;
import unnamed.ResourceUtils;

public class LoginServer extends BaseServer {

	OnLoginInterface mListener;

    public ImageView iv_three_img;
    
    String user;
    private String pass;
	/**
	 * Passed to buildLoginRequest as given; it may be empty, since testParams does not check it.
	 */
	private String captcha;
	private String version;
	private String appId;
	private String partnerId;
	private String privatePartnerKey;
	private String serverId;
	
	public LoginServer(
			Activity activity,
			String version,
			String appId,
			String partnerId,
			String privatePartnerKey,
			String serverId,
			OnLoginInterface listener,
			String user,
			String pass,
			String captcha) {
		super(activity);		
		this.version = version;
		this.appId = appId;
		this.partnerId = partnerId;
		this.privatePartnerKey = privatePartnerKey;
		this.serverId =serverId;
		this.mListener = listener;
		this.user=user;
		this.pass=pass;
		this.captcha=captcha;

		
	}

	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);;
			switch (msg.what) {
				// 2000 holds a JSON string with accessToken and profileID built by onSuccess. 500
				// holds a fail reason, with arg1 set to 1 when a captcha is needed. 404 asks the
				// user for a captcha.
				case 2000: {
	
					String msgStr = "";
					String profileID = "";
					String accessToken = "";
	
					boolean loginResult = false;
	
					String result = (String) msg.obj;
	
					try {
						JSONObject json = new JSONObject(result);
						profileID = json.optString("profileID");
						accessToken = json.optString("accessToken");
	
						// Success is set whenever the string parses; missing keys just give empty
						// strings from optString.
						loginResult = true;
					} catch (JSONException e) {
						e.printStackTrace();
						msgStr = "数据解析错误";
					}
	
					if (mListener != null)
					mListener.login(loginResult, msgStr, profileID, accessToken, false);
					break;
	
				}
	
				case 500: {
					String failReason = (String) msg.obj;
					boolean needCode = msg.arg1 == 1 ? true : false;
	
					if (mListener != null)
					mListener.login(false, failReason, "", "", needCode);

					break;
				}
	
				case 404: {
					if (mListener != null)
					mListener.login(false, "请输入验证码", "", "", true);
					break;
	
				}
			}
		};

	};
		

	/**
	 * 检查参数后登录
	 */
	public void toLogin() {
		if (!testParams()) {
			return;
		}
		login();
		
	}


	/**
	 * 开始联网登录
	 */
	private void login(){
		HttpClient httpClient = new HttpClient(context);
		// The AES key is hex-decoded twice from the constant, and the same key encrypts both the
		// name and the password.
		String key = new String(ByteHelper.hexToBytes(new String(ByteHelper.hexToBytes("34363332333334313436333933363435"))));
		String encryptedName = null;
		String encryptedPass = null;
		// If encryption throws, the stack trace is printed and the null values still go into the
		// signature and the request body.
		try {
			encryptedName = AesCipher.encrypt(user, key);
			encryptedPass = AesCipher.encrypt(pass, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = new String(ByteHelper.hexToBytes(AppConstants.LOGIN_URL));		


		// The default goes on a local copy, so the signature and the body share one serverId and
		// the field is left as it is.
		String serverId = this.serverId;
		if (TextUtils.isEmpty(serverId)) {
			serverId = "defaultServer";
		}
		// Signed over the encrypted name and password, not the plain ones.
		String sign = CommonUtils.signParams(partnerId, appId,serverId, encryptedName, encryptedPass, this.privatePartnerKey);

		// 参数
		String requestBody = RegisterResponse.buildLoginRequest(encryptedName, encryptedPass, captcha, version,appId,partnerId,serverId, sign);
		// For "00" the request goes over HTTPS via doRequestAlt, and for "01" it goes to the URL
		// as decoded via doRequest. Any other value sends nothing, and the listener is never
		// called.
		if ("00".equals(AppConstants.REQUEST_PROTOCOL)){	

			try {
				// A load failure is only printed, and the request is still sent.
				AssetsLoader.load(context.getAssets());
			} catch (Exception e) {
				e.printStackTrace();
			}
			httpClient.doRequestAlt(url.replace("http://", "https://"), requestBody, new HttpCallback() {
				
				@Override
				public void onSuccess(Object t) {
					RegisterResponse response = (RegisterResponse) t;
					String msg = "";
					JSONObject json = new JSONObject();
					try {
						json.put("accessToken", response.getAccessToken());
						json.put("profileID", response.getProfileId());
					} catch (JSONException e) {
					}
					try {
						// Storing the login name is best-effort: any exception is dropped and the
						// login is still reported.
						PrefsStore.init(context);
						PrefsStore.putString("login_name",user);
					} catch (Exception e){
					}
					msg = json.toString();
					Message message = new Message();
					message.what = 2000;
					message.obj = msg;
					handler.sendMessage( message);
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
					// A needCaptcha of "Y", in any case, sets arg1 to 1, which the handler turns
					// into needCode true.
					boolean code = "Y".equalsIgnoreCase(failMessage.getNeedCaptcha());
					int error = code ? 1 : 0;
					Message message = new Message();
					message.what = 500;
					message.obj = failMessage.getFailReason();
					message.arg1 = error;
					handler.sendMessage(message);
				}

				@Override
				public void onCancelled() {

				}
			
			});
		}
		else if("01".equals(AppConstants.REQUEST_PROTOCOL)){
		httpClient.doRequest(url, requestBody, new HttpCallback() {
			
			@Override
			public void onSuccess(Object t) {
				RegisterResponse response = (RegisterResponse) t;
				String msg = "";
				JSONObject json = new JSONObject();
				try {
					json.put("accessToken", response.getAccessToken());
					json.put("profileID", response.getProfileId());
				} catch (JSONException e) {
				}
				try {
					PrefsStore.init(context);
					PrefsStore.putString("login_name",user);
				} catch (Exception e){
				}
				msg = json.toString();
				Message message = new Message();
				message.what = 2000;
				message.obj = msg;
				handler.sendMessage( message);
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
				boolean code = "Y".equalsIgnoreCase(failMessage.getNeedCaptcha());
				
				int error =code?1:0;
				Message message = new Message();
				message.arg1 = error;
				message.what = 500;
				message.obj = failMessage.getFailReason();
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled() {

			}
		
		});
		}
	}
	
	public interface OnLoginInterface {
		public void login(boolean loginResult, String result, String profileID,
				String accessToken, boolean needCode);
	}
	

	
	/**
	 * 检查输入的参数是否合法
	 */
	private boolean testParams() {
		boolean valid = true;
		// Checks run in order and stop at the first failure, so only one toast appears:
		// configuration first, then the user name, then the password. serverId and captcha are not
		// checked.
		if (TextUtils.isEmpty(version) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(privatePartnerKey)) {
			String string = context.getString(ResourceUtils.getStringResId(context,"gome_game_own_params_error"));
			showToast(string);
			valid = false;
		} else if (TextUtils.isEmpty(user)) {
			String string = context.getString(ResourceUtils.getStringResId(context,"gome_login_username_empty_prompt"));
			showToast(string);
			valid = false;
		} else if (TextUtils.isEmpty(pass)) {
			String string = context.getString(ResourceUtils.getStringResId(context,"gome_login_password_hint"));
			showToast(string);
			valid = false;
		} 
		return valid;
	}

}
