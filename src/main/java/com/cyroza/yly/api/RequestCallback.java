package com.cyroza.yly.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.ToastUtil;

/**
 * The screens' listener for the api classes, in two shapes: a whole ResponseModel reaches
 * onSuccess(T), any other result reaches success(json, ...) as its JSON text; the -9998/-9999
 * codes reach onFailure as a RequestError.
 */
public class RequestCallback<T extends ResponseModel> implements ResultCallback {
	protected Context context;

	public RequestCallback() {
	}

	public RequestCallback(Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		// The api callbacks hand their error codes to onResult as an Integer.
		if (result instanceof Integer) {
			onFailure(new RequestError((Integer) result));
		} else if (result instanceof ResponseModel) {
			onSuccess((T) result);
		} else {
			success(JSON.toJSONString(result), true, "200", "");
		}
	}

	@Override
	public void onError(int code) {
		onFailure(new RequestError(code));
	}

	public void onSuccess(T response) {
		success(JSON.toJSONString(response), true, "200", "");
	}

	public void onFailure(RequestError error) {
		if (context != null) {
			ToastUtil.show(context, error.getMessage());
		}
	}

	public void success(String json, boolean success, String responseCode, String msg) {
	}
}
