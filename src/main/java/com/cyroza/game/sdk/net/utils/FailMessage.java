/*
 * Immutable record of a failed request: the code, the reason and a captcha flag, all set once in
 * the constructor. toString leaves out the captcha flag.
 */
package com.cyroza.game.sdk.net.utils;

/**
 * 请求失败的信息
 */
public class FailMessage {

	private String failCode;
	private String failReason;
	private String needCaptcha;

	public FailMessage(String failCode, String failReason, String needCaptcha) {
		this.failCode = failCode;
		this.failReason = failReason;
		this.needCaptcha = needCaptcha;
	}

	public String getFailCode() {
		return failCode;
	}

	public String getFailReason() {
		return failReason;
	}

	/**
	 * @return "Y" 需要验证码
	 */
	public String getNeedCaptcha() {
		return needCaptcha;
	}

	@Override
	public String toString() {
		return "failCode=" + failCode + ", failReason=" + failReason;
	}
}
