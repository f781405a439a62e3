/*
 * Checks whether a payment package is installed and, when it is missing or outdated, prepares an
 * APK and asks the user to install it. checkAndInstall shows a progress dialog, then either copies
 * a bundled asset or starts a VersionCheckTask or UpdateTask thread. Those threads post messages
 * to InstallHandler, which dismisses the dialog and then shows the install prompt, shows a failure
 * toast, or calls the Callback. The context, the dialog and the resource ids for the prompt and
 * failure texts are static, so a second check started before the first ends overwrites them.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AlipayInstaller
 */
public final class AlipayInstaller  {

	/**
	 * progress dialog
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * handler
	 */
	Handler handler;
	/**
	 * context
	 */
	static Context context=null;
	/**
	 * failMsgRes
	 */
	static int failMsgRes;
	/**
	 * confirmStringRes
	 */
	static int confirmStringRes;
	/**
	 * callback
	 */
	Callback callback;

	/**
	 * The no-argument Handler binds to the calling thread's looper, so construct this on the UI
	 * thread. The context must be an Activity because the progress dialog helper casts it, and it
	 * replaces any context stored by an earlier instance.
	 */
	public AlipayInstaller(Context ctx) {
		handler = new InstallHandler(this);
		context = ctx;
	}


	/**
	 * The callback receives the payload of message 200, which is posted by the version check and
	 * by a failed asset copy.
	 */
	public final void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * @param pkgName
	 * @return whether the package is installed
	 */
	public final boolean checkAndInstall(String pkgName) {
		// Every installed package is scanned, and names are compared case-insensitively.
		boolean exists = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (int i = 0, count = packages.size(); i < count; i++) {
			PackageInfo p = packages.get(i);
			if (p.packageName.equalsIgnoreCase(pkgName)) {
				exists = true;
				break;
			}
		}
		if (exists) {
			// if exists,determine the version
			if (pkgName.equals("com.eg.android.AlipayGphone")) {
				progressDialog = StreamUtil.showProgressDialog(context, "正在检测支付宝钱包版本");
				// The check runs off the UI thread and reports back with message 200, whose
				// handling dismisses the dialog shown above.
				new Thread(new VersionCheckTask(this, pkgName)).start();
			}
		} else {
			if (pkgName.equals("com.eg.android.AlipayGphone")) {
				// A missing wallet is installed from the APK bundled in assets, which is copied
				// into the cache directory as temp.apk.
				File file = context.getCacheDir();
				String temp = new StringBuilder(String.valueOf(file
						.getAbsolutePath())).append("/temp.apk").toString();
				progressDialog = StreamUtil.showProgressDialog(context,
						"正在检测支付宝钱包版本");
				if (copyAssetToFile(context, "AlipayWallet.apk", temp)) {

					confirmStringRes = ResourceUtils.getStringResId(context,
							"gome_confirm_alipay_wallet_install");
					// Message 2 carries the APK path. The handler dismisses the progress dialog
					// and shows the install prompt using confirmStringRes, so that field must be
					// set before the message is sent.
					handler.sendMessage(handler.obtainMessage(2, temp));

				} else {
					// If the copy fails, message 200 with "update" reaches the callback instead of
					// the prompt.
					handler.sendMessage(handler.obtainMessage(200, "update"));
				}
			} else if (pkgName.equals("com.alipay.android.app")) {
				// A missing service package is downloaded rather than bundled. UpdateTask fetches
				// the latest URL and writes the file to alipay_service.apk in the cache directory.
				File file = context.getCacheDir();
				String apkPath = new StringBuilder(String.valueOf(file
						.getAbsolutePath())).append("/alipay_service.apk")
						.toString();
				progressDialog = StreamUtil.showProgressDialog(context,
						"正在检测安全支付服务版本");
				new Thread(new UpdateTask(this, apkPath)).start();
			}
		}
		// The result reports only whether the package was found, because the install flows above
		// finish asynchronously. An installed package other than the wallet returns true with no
		// further work.
		return exists;
	}

	/**
	 * The icon is looked up by the name info among the drawables of the context's package, and the
	 * title and button labels are looked up by name among its strings; stringRes supplies the
	 * message.
	 */
	public static void showConfirmDialog(Context context, String apkPath,
			int stringRes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String str = context.getPackageName();
		Resources res = context.getResources();
		int iconId = res.getIdentifier("info", "drawable", str);
		
		builder.setIcon(iconId);
		builder.setTitle(context.getResources().getString(
				ResourceUtils.getStringResId(context,
						"gome_confirm_install_hint")));
		
		builder.setMessage(context.getResources().getString(stringRes));
		
		// Confirming hands the APK path to InstallClickListener. Cancelling runs a listener that
		// does nothing, so the dialog simply closes.
		builder.setPositiveButton(ResourceUtils.getStringResId(context,
				"gome_ensure"), new InstallClickListener(apkPath, context));
		
		builder.setNegativeButton(context.getResources().getString(
				ResourceUtils.getStringResId(context, "gome_cancel")),
				new NoOpClickListener());
		
		builder.show();
	}

	/**
	 * @param context
	 * @param src asset name
	 * @param dst target file path
	 * @return whether the copy succeeded
	 */
	static boolean copyAssetToFile(Context context, String src,
			String dst) {
		// The asset is copied in 1024-byte chunks. The method returns true only when the open, the
		// create, every write and both closes finish without an IOException; otherwise it returns
		// false.
		boolean flag = false;
		try {
			InputStream in = context.getAssets().open(src);
			File file = new File(dst);
			// createNewFile returns false when the file already exists and that result is ignored,
			// so the stream opened next overwrites an old copy.
			file.createNewFile();
			FileOutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
			os.close();
			in.close();
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Returns null when the package is not installed or the lookup throws for any reason, because
	 * every exception is swallowed.
	 */
	public static PackageInfo getPackageInfo(Context context, String pkgName) {
		PackageInfo packageInfo = null;
		PackageManager pm = context.getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(pkgName,
					PackageManager.GET_META_DATA);
		} catch (Exception e) {
		}
		return packageInfo;
	}

	public static String getLatestVersionUrl() {
		try {
			String str = "2.5.2";
			// The version name is fixed, and the empty package name sends the request to the fixed
			// endpoint in requestJson.
			JSONObject json = requestUpdateInfo(str, "");

			// needUpdate is compared to "true" ignoring case. A null response, a missing key or
			// any other exception makes the method return null.
			if (json.getString("needUpdate").equalsIgnoreCase("true")) {
				return json.getString("updateUrl");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a request of the form {action: update, data: {platform: android, version, partner:
	 * ""}}. A JSONException leaves the result null.
	 */
	private static JSONObject requestUpdateInfo(String verName, String pkgName) {
		JSONObject json = null;
		try {
			JSONObject request = new JSONObject();
			request.put("action", "update");

			JSONObject data = new JSONObject();
			data.put("platform", "android");
			data.put("version", verName);
			data.put("partner", "");
			request.put("data", data);

			json = requestJson(request.toString(), pkgName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private static JSONObject requestJson(final String request,
			final String pkgName) {
		JSONObject json = null;
		String response = null;
		HttpRequester requester = new HttpRequester(context);
		try {
			synchronized (requester) {
				// With an empty package name the request goes to the fixed endpoint. With any name
				// other than the wallet package no request is made, so the null response fails to
				// parse and null is returned.
				if (!TextUtils.isEmpty(pkgName)) {
					if (pkgName.equals("com.eg.android.AlipayGphone")) {
						response = requester.postData(request, "");
					}
				} else {
					response = requester.postData(request,
							"https://msp.alipay.com/x.htm");
				}
			}
			json = new JSONObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json != null)
			json.toString();
		return json;
	}

	public static boolean postAndVerify(String url, String path) {
		boolean flag = false;
		try {
			// Downloads url into path through HttpRequester.downloadFile, and returns false when
			// any exception is thrown.
			flag = new HttpRequester(context).downloadFile(url, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * dismiss progress
	 */
	static void dismissProgress() {
		// Does nothing when no dialog is showing. Clearing the field turns repeat calls into
		// no-ops, and a dismiss that throws is only logged.
		try {
			if (null != progressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Callback
	 */
	public interface Callback {
		/**
		 * In the shown senders the value is "update" or null.
		 */
		public void onResult(String url);
	}
}
