/*
 * A static wrapper over one private preferences file named hyxf. init must run before putString or
 * getString.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PrefsStore
 */
public final class PrefsStore {
	/**
	 * prefs
	 */
	private static SharedPreferences prefs=null;

	public static void init(Context ctx) {
        if (ctx==null)
        	Logger.error("Context is null ", "ctx == null");
        // Only the first successful init creates prefs, and contexts passed in later calls are
        // ignored.
        if (prefs==null) {
            prefs = ctx.getSharedPreferences("hyxf",
                    Context.MODE_PRIVATE);
        }
    }

	public static void putString(String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // commit writes to storage before returning.
        edit.commit();
    }

	public static String getString(String key) {
        // A missing key reads as an empty string.
        return prefs.getString(key, "");
    }
}
