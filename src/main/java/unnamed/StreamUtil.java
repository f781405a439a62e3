/*
 * Small UI and text helpers: a cancelable progress dialog, a parser that turns "key=value" pieces
 * into a JSONObject, and a reader that collects a whole stream into a string. The dialog's cancel
 * listener keeps the activity but takes no action, so cancelling only closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * StreamUtil
 */
public final class StreamUtil {

	  public static ProgressDialog showProgressDialog(final Context ctx, final CharSequence message) {
	        ProgressDialog dialog = new ProgressDialog(ctx);
	        dialog.setTitle(null);
	        dialog.setMessage(message);
	        dialog.setIndeterminate(false);
	        dialog.setCancelable(true);
	        // The cast requires ctx to be an Activity; any other Context throws
	        // ClassCastException.
	        dialog.setOnCancelListener(new CancelListener((Activity) ctx));
	        dialog.show();
	        return dialog;
	    }
	   
	    
	    /**
	     * @param text
	     * @param token separator between key=value pairs
	     * @return
	     */
	    public static JSONObject parseToJson(String text,String token){
	    	JSONObject j = new JSONObject();
	    	try {
				// token is treated as a regular expression because split is used. Each piece is
				// split at its first '=', and everything after that becomes the value. For
				// example, "a=1&b=x=y" with "&" gives {a: "1", b: "x=y"}.
				String temp[] =  text.split(token);
				for (int i = 0; i < temp.length; i++) {
					String s = temp[i];
					String key = s.split("=")[0];
					// A piece with no '=' makes substring throw. The exception is logged, the
					// remaining pieces are skipped, and the pairs parsed so far are returned.
					String value = s.substring(key.length()+1);
					j.put(key, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	return j;
	    }
	 static final class CancelListener implements DialogInterface.OnCancelListener {

	        Activity activity;

	        CancelListener(Activity ctx) {
	            activity = ctx;
	        }

	        @Override
	        public void onCancel(DialogInterface dialog) {
	        }
	    }

	public static String readStream(InputStream inputStream){
		
    	// Reads with the platform default charset and drops line breaks, so "a\nb" comes back as
    	// "ab".
    	BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    	StringBuilder sb = new StringBuilder();
    	 String line = null;
    	try {
    	    while ((line = reader.readLine()) != null) {
    	      sb.append(line);
    	    }
    	  } catch (IOException e) {
    	    e.printStackTrace();
    	  } finally {
    	    try {
    	      // The stream is closed even after a read error, and the text read up to that point
    	      // is returned.
    	      inputStream.close();
    	    } catch (IOException e) {
    	      e.printStackTrace();
    	    }
    	  }
    	return sb.toString();
    }
}
