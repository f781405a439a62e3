/*
 * Checks registration input and, if every check passes, sends an encrypted, signed registration
 * request. register runs a chain of checks that stops at the first failure, so at most one prompt
 * toast appears. sendRegisterRequest AES-encrypts the name and both passwords, signs the
 * parameters and sends the body over HTTPS or HTTP depending on a constant. The result returns
 * through RegisterRequestCallback to the static handler and the static listener. The listener from
 * the most recently constructed instance therefore gets every result.
 */
package com.cyroza.game.sdk.server;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import unnamed.AesCipher;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AssetsLoader;
import unnamed.ByteHelper;
import unnamed.CommonUtils;
import unnamed.HttpClient;
import unnamed.RegisterResponse;
import unnamed.ResourceUtils;
import unnamed.Validator;

/**
 * 注册服务
 */
public class RegisterServer extends BaseServer {
	/**
	 * Created when the class loads, this handler binds to the Looper of the thread that first
	 * loads RegisterServer.
	 */
	public static Handler handler = new RegisterResultHandler();
	
	/**
	 * Each constructor overwrites this shared listener, replacing the one from any earlier
	 * instance.
	 */
	static OnRegisterListener mListener;
	/**
	 * 版本号
	 */
	private String version;
	/**
	 * 注册捆绑包
	 */
	private String appId;
	/**
	 * 合作商ID
	 */
	private String partnerId;
	/**
	 * 合作商密钥
	 */
	private String privatePartnerKey;
	/**
	 * 服务器ID
	 */
	private String serverId;
	/**
	 * 密码
	 */
	private String mPwd;
	/**
	 * 重复密码
	 */
	private String mCfPwd;
	/**
	 * 用户名
	 */
	private String mUser;
	/**
	 * 协议
	 */
	private boolean agreeCheck;
	
	/**
	 * 注册
	 * @param context 上下文
	 * @param version 游戏版本
	 * @param appId 注册捆绑包
	 * @param partnerId 合作商ID
	 * @param privatePartnerKey 合作商密钥
	 * @param serverId 服务器ID
	 * @param listener 注册监听器
	 * @param uPwd 密码
	 * @param uCfPwd 重复密码
	 * @param uUser 用户名
	 * @param agree 协议
	 */
	public RegisterServer(Activity context, String version, String appId,
			String partnerId, String privatePartnerKey, String serverId, 
			OnRegisterListener listener, String uPwd, String uCfPwd, String uUser, boolean agree) {
		super(context);
		this.version = version;
		this.appId = appId;
		this.partnerId = partnerId;
		this.privatePartnerKey = privatePartnerKey;
		this.serverId = serverId;
		mListener = listener;
		this.mPwd = uPwd;
		this.mCfPwd = uCfPwd;
		this.mUser = uUser;
		this.agreeCheck = agree;
	}
	
	
	/**
	 * 检测账号信息是否规范，通过后发起注册
	 */
	public boolean register(){
		// 检测参数合法性
		boolean ok = false;
		if(checkUser()){
			sendRegisterRequest();
			ok = true;
		}
		// True means only that the request was sent; the registration outcome arrives later
		// through the listener.
		return ok;
	}
	/**
	 * 注册请求处理
	 */
	private void sendRegisterRequest() {
		HttpClient client = new HttpClient(context);
		String url = new String(ByteHelper.hexToBytes(AppConstants.REGISTER_URL));//创建注册的请求地址URL
		String key = privatePartnerKey;//获取合作商密钥
		if (TextUtils.isEmpty(serverId)) {
			// The default is written back to the field, so it is also what gets signed and sent.
			serverId = "defaultServer";//如果传入的服务器ID为空，设置默认的服务器
		}
		// The AES key string comes from hex-decoding this constant twice.
		String aesKey = new String(ByteHelper.hexToBytes(new String(ByteHelper.hexToBytes("34363332333334313436333933363435"))));
		String userName = null;//保存登陆名
		String pwd = null;//保存密码
		String confirmPwd = null;//保存确认密码
		try {
			userName = AesCipher.encrypt(getUserName(), aesKey);//通过aesKey密钥对登陆名进行AES加密
			pwd = AesCipher.encrypt(getPwd(), aesKey);//通过aesKey密钥对登陆密码进行AES加密
			confirmPwd = AesCipher.encrypt(getCfPwd(), aesKey);//通过aesKey密钥对确认密码进行AES加密
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The signature covers partnerId, appId, serverId and the encrypted name and password,
		// then the partner key; the confirmation password is not included.
		String signKey = CommonUtils.signParams(partnerId, appId, serverId, userName, pwd, key);//对注册参数时行算法加密
		/*
		 * 
		 * 封装注册请求的请求参数
		 * 
		 */
		String body = RegisterResponse.buildRequest(context, userName, pwd, confirmPwd, version, appId, partnerId, 
				serverId, signKey);
		AppConfig.getInstance().setListener(null);
		// "00" 使用 HTTPS 请求，"01" 使用 HTTP 请求
		if("00".equals(AppConstants.REQUEST_PROTOCOL)){
			try {
				// Assets are loaded only on the HTTPS path; a failure is printed and the request
				// still goes out.
				AssetsLoader.load(context.getAssets());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			url = url.replace("http://", "https://");
			client.doRequestAlt(url, body, new RegisterRequestCallback(this));
		}else if("01".equals(AppConstants.REQUEST_PROTOCOL)){
			client.doRequest(url, body, new RegisterRequestCallback(this));
		}
	}

	/**
	 * 检测用户所输入的参数是否正确
	 * @return
	 */
	private boolean checkUser() {
		boolean isSucceed = false;
		String userNameStr = getUserName();//获取用户名
		String pwd = getPwd();//获取密码
		String pwdConfirm = getCfPwd();//获取确认密码
		// The && chain stops at the first false check, so only that check's toast shows. A false
		// agreement flag fails silently, with no toast.
		if (testParams() && checkAllUserInfo(userNameStr, pwd, pwdConfirm) && checkUserName(userNameStr) && checkPassowrd(pwd)
				&& checkConfirmPassowrd(pwdConfirm) && matchesPassword(pwd, pwdConfirm) && checkAgree()) {
			isSucceed = true;
		}
		return isSucceed;
	}
	
	/**
	 * 检测初始化的参数是否正确
	 */
	private boolean testParams(){
		boolean valid = true;
		// version, appId and partnerId are required; serverId and the partner key are not checked
		// here.
		if (TextUtils.isEmpty(version) || TextUtils.isEmpty(appId)
				|| TextUtils.isEmpty(partnerId)) {
			showToast(ResourceUtils.getStringResId(context, "game_own_params_error"));
			valid = false;
		}
		return valid;
	}
	
	
	/**
	 * 检测用户名，密码和确认密码
	 * 确保数据不全为空
	 * @param userName 用户名
	 * @param pwd 用户密码
	 * @param confirmPwd 确认的密码
	 * @return
	 */
	public boolean checkAllUserInfo(String userName, String pwd,
			String confirmPwd) {
		boolean isSucceed = true;
		// This fails only when all three fields are empty; a single empty field is caught by the
		// later checks.
		if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(pwd)
				&& TextUtils.isEmpty(confirmPwd)) {
			isSucceed = false;
			showToast(ResourceUtils.getStringResId(context, "gome_register_message_empty__prompt"));
		}

		return isSucceed;
	}
	
	/**
	 * 检测用户名合法性
	 * @param userName 用户名
	 * @return
	 */
	public boolean checkUserName(String userName) {
		boolean isSucceed = false;
		
		if (TextUtils.isEmpty(userName))
			showToast(ResourceUtils.getStringResId(context, "gome_register_name_empty_prompt"));
		else {
			int len = userName.length();
			// Length is counted untrimmed: five characters are rejected, while six to twenty go on
			// to the format check and then the all-digits check.
			if (len < 6 || len > 20)
				showToast(ResourceUtils.getStringResId(context, "gome_register_name_6_20_prompt"));
			else {
				boolean isFormat = Validator.isValidHyphenName(userName);
				boolean isAllNumber = Validator.isNumeric(userName);
				
				if (!isFormat)
					showToast(ResourceUtils.getStringResId(context, "gome_register_name_formt_not_right_prompt"));
				else {
					if (isAllNumber)
						showToast(ResourceUtils.getStringResId(context, "gome_register_name_is_all_number_prompt"));
					else {
						// Reaching here means isFormat is true and isAllNumber is false, so this
						// test always passes.
						if (isFormat && !isAllNumber) {
							isSucceed = true;
						}
					}
				}
			}
		}
		return isSucceed;
	}
	
	/**
	 * 检测过密码的合法性
	 * @param pwd 要检测的密码
	 * @return
	 */
	public boolean checkPassowrd(String pwd) {
		boolean isSucceed = false;
		if (TextUtils.isEmpty(pwd))
			showToast(ResourceUtils.getStringResId(context, "gome_register_password_empty_prompt"));
		else {
			// The trimmed length is checked, but the untrimmed password is what gets validated and
			// sent; " abcde " trims to 5 and is rejected.
			int len = pwd.trim().length();
			if (len < 6 || len > 20)
				showToast(ResourceUtils.getStringResId(context, "gome_register_password_6_20_prompt"));
			else {
				if (!Validator.isValidName(pwd))
					showToast(ResourceUtils.getStringResId(context, "gome_register_password_formt_not_right_prompt"));
				else {
					// The pattern is one character from [0-9a-zA-Z_] followed by 5 to 19 repeats
					// of the same character, as in "aaaaaa".
					if (!TextUtils.isEmpty(pwd) && Validator.matches(pwd, "([0-9a-zA-Z_])\\1{5,19}"))
						showToast(ResourceUtils.getStringResId(context, "gome_register_password_is_same_str_prompt"));
					else {
						if (Validator.isNumeric(pwd))
							showToast(ResourceUtils.getStringResId(context, "gome_register_password_is_all_number_prompt"));
						else {
							// 用户名与密码相同
							if (getUserName() != null && getUserName().equals(getPwd())) {
								showToast(ResourceUtils.getStringResId(context, "gome_register_password_name_same_prompt"));
							} else {
								isSucceed = true;
							}
						}
					}
				}
			}
		}
		
		return isSucceed;
	}
	
	/**
	 * 获取登陆密码
	 * @return
	 */
	private String getPwd(){
		return mPwd;
	}
	/**
	 * 获取确认密码
	 * @return
	 */
	private String getCfPwd(){
		return mCfPwd;
	}
	/**
	 * 获取注册的用户名
	 * @return
	 */
	private String getUserName(){
		return mUser;
	}
	
	/**
	 * 检测确认密码
	 * @param confirmPwd 确认密码
	 * @return
	 */
	public boolean checkConfirmPassowrd(String confirmPwd) {
		
		boolean isSucceed = false;
		
		// Only null or empty is rejected here, with no length check. matchesPassword later
		// requires the value to equal the password that was already checked.
		if (confirmPwd == null || confirmPwd.equals(""))
			showToast(ResourceUtils.getStringResId(context, "gome_register_confirmPassowrd_empty_prompt"));
		else {
			isSucceed = Validator.isValidName(confirmPwd);
			if (!isSucceed)
				showToast(ResourceUtils.getStringResId(context, "gome_register_password_6_20_prompt"));
		}
		return isSucceed;
	}
	
	/**
	 * 检测输入的两次密码是否一致
	 * @param pwd 密码
	 * @param confirmPwd 确认密码
	 * @return
	 */
	private boolean matchesPassword(String pwd, String confirmPwd) {
		boolean isSucceed = false;
		
		// When either value is empty it returns false with no toast; in checkUser both were
		// already found non-empty.
		if (pwd != null && !pwd.equals("") && !confirmPwd.equals("") && confirmPwd != null) {
			isSucceed = pwd.equals(confirmPwd);
			if (!isSucceed)
				showToast(ResourceUtils.getStringResId(context, "gome_register_two_password_not_same_prompt"));
		}
		
		return isSucceed;
	}
	/**
	 * 检测协议是否被同意
	 * @return
	 */
	private boolean checkAgree(){
		return agreeCheck;
	}
	
	/**
	 * isActivated is passed on as the string read from the result JSON, not as a boolean.
	 */
	public interface OnRegisterListener {
		/**
		 * 注册回调
		 * @param success 成功/失败
		 * @param msg 消息
		 * @param accessToken 令牌
		 * @param profileId 用户ID
		 * @param isActivated 激活
		 */
		void register(boolean success, String msg, String accessToken, String profileId, String isActivated);
	};
}
