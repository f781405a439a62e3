package com.cyroza.yly;

/**
 * The "status" values of the server's replies.
 */
public class Constants {
	/**
	 * Status values are strings, so compare them with equals.
	 */
	public static final String STATUS_CODE_SUCCESS = "1";
	public static final String STATUS_CODE_USER_NOT_LOGIN_FAIL = "-1";
}
