package com.norronex.platform;

import android.app.Activity;

import com.norronex.platform.callback.ActionCallback;
import com.norronex.platform.callback.LoginCallback;
import com.norronex.platform.callback.PayCallback;

public interface PlatformApi {
	
	/**
	 * 平台登陆
	 */
	public void login(Activity activity,ActionCallback callback);


	/**
	 * 获取用户基本信息
	 * @param activity
	 * @param callback
	 */
	public void getUserInfo(Activity activity, final LoginCallback callback);
	
	/**
	 * 请求支付数据 
	 */
	public void pay(Activity activity,int payType,String profileId,String accessToken,PayCallback callback);

	/**
	 * 手机登录
	 * @param context
	 * @param verificationCode 验证码
	 * @param callback
	 */
	public void loginByPhone(Activity context, String verificationCode, PayCallback callback);

}
