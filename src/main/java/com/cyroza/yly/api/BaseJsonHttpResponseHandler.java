package com.cyroza.yly.api;

import com.alibaba.fastjson.JSON;
import com.norronex.sdk.callback.ResponseListener;

import java.util.Map;

/**
 * Listener in the shape of a JSON http handler: a result is turned back into JSON text, read
 * by parseResponse (a Map for an object, keeping its "status") and handed to onSuccess(200, ...);
 * the -9998/-9999 codes reach onFailure with a RequestError.
 */
public abstract class BaseJsonHttpResponseHandler implements ResponseListener {

	public abstract void onSuccess(int statusCode, Object response);

	public abstract void onFailure(int statusCode, Throwable throwable, Object errorResponse);

	/**
	 * Subclasses may override this to read the text their own way; anything it throws ends in
	 * onFailure(200, ...).
	 */
	public Object parseResponse(String rawJsonData) throws Throwable {
		return JSON.parse(rawJsonData);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		Object response;
		try {
			// The result goes back to JSON text first, so parseResponse sees the same shape as a
			// raw reply body.
			response = parseResponse(JSON.toJSONString(result));
			// An MResponse's int status reaches the screens as the String status they compare.
			if (response instanceof Map && ((Map<?, ?>) response).get("status") instanceof Number) {
				((Map<String, Object>) response).put("status", String.valueOf(((Map<?, ?>) response).get("status")));
			}
		} catch (Throwable e) {
			// The status stays 200: the request got through, and only reading its result failed.
			onFailure(200, e, null);
			return;
		}
		onSuccess(200, response);
	}

	@Override
	public void onError(int code) {
		RequestError error = new RequestError(code);
		// -9998 arrives here as 404, through RequestError.
		onFailure(error.getStatusCode(), error, null);
	}
}
