/*
 * Fetches a verification image in two steps. First a TokenTask request returns JSON whose photoUrl
 * is prefixed to form the image address. Then a background thread downloads that address with the
 * Apache client and decodes a Bitmap. The Bitmap, or null, is posted to a VerifyImageHandler,
 * which calls the listener's onSuccess or onFail on the handler's thread. Each download also
 * copies the server's JSESSIONID cookie into the shared AppConfig instance.
 */
package com.cyroza.game.sdk.server;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.cyroza.game.sdk.net.utils.FailMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.ByteHelper;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.TokenTask;

public class VerificationServer extends BaseServer {

	/**
	 * Static and shared by every instance: downloads read the stored cookie from it and write the
	 * session ID into it.
	 */
	public static AppConfig config = AppConfig.getInstance();
	
	public interface OnVerifyListener {

		void onStart();

		void onSuccess(Bitmap img);

		void onFail();
	}

	OnVerifyListener mListener;

	public VerificationServer(Activity activity, OnVerifyListener mListener) {
		super(activity);
		this.mListener = mListener;
	}

	/**
	 * 获取验证码让用户输入
	 */
	public void getVerificationImg() {

		HttpClient client = new HttpClient(context);

		// The handler is created on the thread calling this method, so the later image callbacks
		// run on that thread's Looper.
		final VerifyImageHandler handler = new VerifyImageHandler();
		
		String url = new String(ByteHelper.hexToBytes(AppConstants.VERIFY_IMG_PATH));
		
		HttpCallback callback = new HttpCallback() {

			@Override
			public void onStart() {
				if (mListener != null) {
					mListener.onStart();
				}
			}

			@Override
			public Object onParse(String responseBody) {
				// If the JSON cannot be parsed or has no photoUrl, null is returned.
				String path = null;
				try {
					JSONObject obj = new JSONObject(responseBody);
					path = obj.getString("photoUrl");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return path;
			}

			@Override
			public void onSuccess(Object message) {
				String pathPrefix = new String(ByteHelper.hexToBytes(AppConstants.IMG_URL_PREFIX));
				
				String path = pathPrefix + message;
				getVerificationImg(path, handler);
			}

			@Override
			public void onFail(FailMessage fail) {
				if (mListener != null) {
					mListener.onFail();
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onCancelled() {
			}
		};
		
		// When checkNetwork fails, no request is made and the listener gets no callback at all.
		if (client.checkNetwork()) {
			// 取消尚未完成的请求
			if (client.task != null) {
				client.task.cancel(true);
			}
			client.task = new TokenTask(client.context);
			client.task.startRequest(callback, null, url);
			Log.d("TokenInfoTask", "doRequest completed, url=" + url);
		}
		
	}


	class VerifyImageHandler extends Handler {

		/**
		 * The no-argument form binds to the current thread's Looper, while the second form lets
		 * the caller choose the Looper.
		 */
		public VerifyImageHandler() {

		}

		public VerifyImageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// 此处可以更新UI
			if (mListener != null) {
				// msg.obj is null when the download or decode failed.
				if (msg.obj == null) {
					mListener.onFail();
				} else {
					mListener.onSuccess((Bitmap) msg.obj);
				}
			}
			super.handleMessage(msg);
		}
	}

	final void getVerificationImg(final String url, final VerifyImageHandler handler) {
		
		// The download runs off the calling thread. If an exception escapes, no message is sent
		// and the listener is never told.
		new Thread() {
			@Override
			public void run() {
				Bitmap bm;
				try {
					bm = downloadNetworkBitmap(url);
					Message msg = new Message();
					msg.obj = bm;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}


	/**
	 * 从网络下载图片
	 */
	public static Bitmap downloadNetworkBitmap(String url) {
		// Null or empty bytes give a null Bitmap, and decodeByteArray also returns null for data
		// it cannot decode.
		byte[] bitmapByte = downloadImageFromNetwork(url);
		Bitmap bitmap = null;
		if (bitmapByte != null && bitmapByte.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
					bitmapByte.length);
		}
		return bitmap;
	}

	/**
	 * 从服务器中下载图片
	 */
	public static byte[] downloadImageFromNetwork(String url) {
		byte[] result = null;
		try {
			// 创建一个Http请求
			HttpGet request = new HttpGet(url);

			// The Cookie and User-Agent headers are both sent only when a cookie is stored.
			if (config.getCookie() != null) {
				request.setHeader("Cookie", config.getCookie());
				request.setHeader("User-Agent", "Android GomeShopApp 29");
			}

			BasicHttpParams httpParameters = new BasicHttpParams();
			// Connecting and each read wait at most 30,000 ms, or 30 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000); 

			// 使用HttpGet请求
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpClient.execute(request);

			int status = response.getStatusLine().getStatusCode();

			// A new DefaultHttpClient is made on each call, so its cookie store holds only the
			// cookies from this exchange. A JSESSIONID that differs from the stored value replaces
			// it in config.
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			StringBuffer sb = new StringBuffer();
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals("JSESSIONID")) {
					String realCookie = cookie.getValue();
					if(!realCookie.equals(config.getSessionId())){
						config.setSessionId(realCookie);
					}
				}
				sb.append(cookie.getName()).append("=")
						.append(cookie.getValue()).append(";");
			}

			// 接受图片信息
			if (status == HttpStatus.SC_OK) {
				InputStream ins = response.getEntity().getContent();
				result = transStreamToBytes(ins, 4 * 1024);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将输入流转化成byte数组
	 */
	public static byte[] transStreamToBytes(InputStream inStream, int bufferSize) {
		// A null stream returns null, and a bufferSize of zero or less throws.
		byte[] buffer = null;
		if (inStream != null) {
			if (bufferSize <= 0) {
				throw new IllegalArgumentException(
						"buffSize can not less than zero.....");
			}
			byte[] temp = new byte[bufferSize];
			int size = 0;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			try {
				// The loop stops when read returns -1, and each chunk is written using its actual
				// length. For example, a 10,000-byte body read with a 4096-byte buffer arrives as
				// 4096, 4096 and 1808 bytes.
				while ((size = inStream.read(temp)) != -1) {
					outStream.write(temp, 0, size);
				}
				buffer = outStream.toByteArray();
			} catch (IOException e) {
				// After an IOException, buffer stays null, so the caller gets null. The output
				// stream is still closed in finally.
				e.printStackTrace();
			} finally {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}
}
