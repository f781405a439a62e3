package com.cyroza.yly.api;

/**
 * A failed request as the screens see it. -9998 (the reply held no data) reads as 404, the
 * "empty" status; other codes are kept as they came.
 */
public class RequestError extends Exception {
	private final int statusCode;

	public RequestError(int errorCode) {
		super(errorCode == -9998 ? "暂无数据" : "网络请求失败，请稍后重试");
		// E.g. new RequestError(-9998).getStatusCode() is 404, while -9999 stays -9999; the
		// message is picked by the same test.
		this.statusCode = errorCode == -9998 ? 404 : errorCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
