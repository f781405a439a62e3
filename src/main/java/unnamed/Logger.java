/*
 * Thin wrappers over android.util.Log that write only while AppConfig.debug is true, so nothing is
 * logged when it is off.
 */
package unnamed;

import android.util.Log;

/**
 * Logger
 */
public final class Logger {

	public static void error(String tag,String msg){
		if(AppConfig.debug){
				Log.e(tag, msg);
		}
	}

	public static void debug(String tag,String msg){
		if(AppConfig.debug){
				Log.d(tag, msg);
		}
	}

	public static void warn(String tag,String msg){
		if(AppConfig.debug){
			Log.w(tag, msg);
		}
	}
}
