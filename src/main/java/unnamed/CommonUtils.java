/*
 * Collects device, screen and UI helpers plus request-parameter signing. The three screen metrics
 * are read from the context's display metrics once and cached in static fields, so later calls
 * return the first value read even after rotation. A failed read leaves 0, and the next call tries
 * again. The device id and the MAC address are read fresh on each call and fall back to an empty
 * string when an exception is thrown. Signing and encoding join the parameters in the given order
 * and URL-encode them with UTF-8 through UrlEncoder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.UUID;

/**
 * CommonUtils
 */
public final class CommonUtils {

    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float screenDensity = 0;

    public static void showToast(final Context context, final String message) {
        // Null or empty text shows nothing.
        if (message == null || message.equals("") || message.length() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        String str = context.getPackageName();
        Resources res = context.getResources();
        // The layout gome_common_toast_layout and the view id gome_common_toast_msg are looked up
        // by name in the context's package, so both must exist in the host app.
        int layoutId = res.getIdentifier("gome_common_toast_layout", "layout",
                str);
        View toastView = inflater.inflate(layoutId, null);
        TextView textView = (TextView) toastView.findViewById(ResourceUtils
                .getIdResId(context, "gome_common_toast_msg"));
        textView.setText(message);
        Toast toast = new Toast(context);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    // 获取设备ID
    public static String getDeviceId(final Context context) {
        String deviceId = "";
        // The empty check always passes here, so the id is read from the telephony service on
        // every call. An exception, such as a SecurityException when permission is missing, yields
        // an empty string.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
                deviceId = "";
            }
        }
        return deviceId;
    }

    // 获取Mobile MAC
    public static String getMacAddress(final Context context) {
        String mac = "";
        // As with the device id, the MAC is read from the current Wi-Fi connection info on every
        // call, and an exception yields an empty string.
        if (TextUtils.isEmpty(mac)) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
                mac = "";
            }
        }
        return mac;
    }

    public static int getScreenWidth(final Context context) {
        // Zero stands for "not yet read", so the metric is fetched once and then reused.
        if (screenWidth == 0) {
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                screenWidth = dm.widthPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenWidth;
    }

    public static int getScreenHeight(final Context context) {
        if (screenHeight == 0) {
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                screenHeight = dm.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenHeight;
    }

    public static float getScreenDensity(final Context context) {
        // A density of 0 is treated as unread, in the same way as the width and height.
        if (screenDensity == 0) {
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                screenDensity = dm.density;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenDensity;
    }

    /**
     * @param urlParams all but the last are joined with the salt and encoded, then the last is appended
     * @return SIGN
     */
    public static String signParams(String... urlParams) {
        // Needs at least one parameter, because the last one is always read. For ("a","b","c"),
        // "ab" plus the fixed salt is encoded, then "c" is appended and the whole string is
        // encoded again, so the salted part ends up encoded twice.
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < urlParams.length - 1; i++) {
        	str.append(urlParams[i]).toString();
        }
        // The joined parameters, without the salt, are logged only when debug logging is on.
        Logger.error("CommonUtils",str.toString());
        return UrlEncoder.encode(new StringBuilder(String.valueOf(UrlEncoder.encode(new StringBuilder(String.valueOf(str.toString())).append("YOUR_SIGN_SALT").toString(),
                "utf-8"))).append(urlParams[urlParams.length - 1]).toString(), "utf-8");
    }
    /**
     * @param urlParams
     * @return params are encoded with utf-8 
     */
    public static String encodeParams(String... urlParams) {
        // Uses the same concatenation over every parameter, with no salt, encoded once.
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < urlParams.length; i++) {
        	str.append(urlParams[i]);
        }
        Logger.error("CommonUtils",str.toString());
        return UrlEncoder.encode(str.toString(),"utf-8");
    }
    /**
     * @return uid
     */
    public static String generateUuid(){
    	// The fixed fallback string is returned only if UUID generation throws; normally a random
    	// UUID string is returned.
    	String uuid = "examplecorp";
    	try {
			uuid = UUID.randomUUID().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return uuid;
    	
    }
}
