/*
 * Operations every platform integration exposes to the game: login, logout, recharge and a priced
 * payment. Each reports back through the given callback rather than a return value.
 */
package com.norronex.platform;

import android.app.Activity;

import com.norronex.platform.callback.ActionCallback;
import com.norronex.platform.callback.LoginCallback;
import com.norronex.platform.callback.PayCallback;

public interface PlatformApi {
	
	/**
	 * 平台登陆
	 */
	public void login(Activity activity,LoginCallback callback);

	/**
	 * 退出登录
	 */
	public void exit(Activity activity,ActionCallback callback);

	/**
	 * 充值
	 */
	public void recharge(Activity activity,String extend,PayCallback callback);
	
	/**
	 * 请求支付数据 
	 */
	public void pay(Activity activity,int amount,String desc,String extend,PayCallback callback);

}
