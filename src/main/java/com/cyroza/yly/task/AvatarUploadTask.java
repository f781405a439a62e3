/*
 * Reads a picture file in the background and turns it into a Base64 JPEG data URI. Back on the UI
 * thread, it puts that image and the logged-in user's numeric id in a JSON body and sends it
 * through UserApi.editUserInfo, with this task as the callback. The calls run in order:
 * doInBackground, then onPostExecute, then onResult. onResult gives the listener the avatar from
 * the user the server sends back; otherwise a toast shows the server's message or a generic
 * failure.
 */
package com.cyroza.yly.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MResponse;
import com.norronex.sdk.model.MYLYUser;
import com.norronex.sdk.util.ToastUtil;
import com.norronex.sdk.util.UserJsonUtil;

/**
 * Uploads a cropped avatar picture: its JPEG, Base64-encoded, goes to the user's profile
 * through users_editUserInfo; the listener gets the avatar the server then holds.
 */
public class AvatarUploadTask extends AsyncTask<File, Void, String> implements ResultCallback {
	private final Context context;
	private final StringResultLoadListener listener;

	public AvatarUploadTask(Context context, StringResultLoadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(File... files) {
		try {
			FileInputStream in = new FileInputStream(files[0]);
			try {
				// The buffer is sized to the file's length when the read starts.
				byte[] data = new byte[(int) files[0].length()];
				int read = 0;
				// One read call may return fewer bytes than asked for, so the loop keeps reading
				// until the buffer is full.
				while (read < data.length) {
					int n = in.read(data, read, data.length - read);
					// If the file ends early, the loop stops and only the bytes counted in read
					// are encoded below.
					if (n < 0) {
						break;
					}
					read += n;
				}
				// NO_WRAP keeps the Base64 text on one line, so the data URI has no line breaks in
				// it.
				return "data:image/jpeg;base64," + Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A null result tells onPostExecute that the file could not be read, and no upload is
			// made.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String image) {
		if (image == null) {
			ToastUtil.showToast(context, "头像读取失败");
			return;
		}
		JSONObject json = new JSONObject();
		try {
			// A missing or non-numeric user id makes parseInt throw NumberFormatException, which
			// is handled below as not logged in.
			json.put("id", Integer.parseInt(GameHelper.getUserId(context)));
			json.put("avatar", image);
		} catch (JSONException e) {
			// A JSONException is only logged, and the request is still sent with whatever fields
			// were put.
			e.printStackTrace();
		} catch (NumberFormatException e) {
			ToastUtil.showToast(context, "请先登录");
			return;
		}
		UserApi.editUserInfo(context, json, this);
	}

	@Override
	public void onResult(Object result) {
		MYLYUser user = null;
		// The result may not be an MResponse, or may have no data; user then stays null and a
		// failure toast follows.
		if (result instanceof MResponse && ((MResponse) result).data != null) {
			user = UserJsonUtil.fromJson(((MResponse) result).data, MYLYUser.class);
		}
		if (user != null && user.avatar != null) {
			listener.success(user.avatar);
		} else if (result instanceof MResponse && ((MResponse) result).msg != null) {
			ToastUtil.showToast(context, ((MResponse) result).msg);
		} else {
			ToastUtil.showToast(context, "头像上传失败");
		}
	}
}
