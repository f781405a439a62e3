/*
 * Looks up resource ids by name in the context's own package; when nothing matches, the lookup
 * returns 0.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * ResourceUtils
 */
public final class ResourceUtils {
	 
    public static int getIdResId(final Context context,final String idKey) {
        return context.getResources().getIdentifier(idKey, "id", context.getPackageName());
    }
    public static int getStringResId(final Context context,final String strKey) {
        return context.getResources().getIdentifier(strKey, "string", context.getPackageName());
    }
    /**
     * @param context
     * @param type dot split
     * @return resId
     */
    public static int getResId(final Context context,final String type) {
    	
        // The last two dot-separated parts are used as the type and the name. For example,
        // "R.layout.main" looks up main of type layout.
        if (!TextUtils.isEmpty(type)) {
            String[] params =  type.split("\\.");
            if(params.length>=2){
            	return context.getResources().getIdentifier(params[params.length-1], params[params.length-2], context.getPackageName());
            }
        } 
        // Input without a dot, or empty input, is looked up as an id.
        return getIdResId(context,type);
    }
}
