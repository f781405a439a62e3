// Stand-in for ShareSDK's OnekeyShare: keeps the share parameters and shows the system share sheet.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Title, text and url go into the shared text; the other parameters only matter to ShareSDK's
 * own platforms and are kept as given.
 */
public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setNotification(int icon, String title) {
        params.put("notifyIcon", icon);
        params.put("notifyTitle", title);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    /**
     * Opens the system chooser, not ShareSDK's platform grid. An unset text or url shows as
     * "null".
     */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, (String) params.get("title"));
        send.putExtra(Intent.EXTRA_TEXT, params.get("text") + " " + params.get("url"));
        Intent chooser = Intent.createChooser(send, (String) params.get("title"));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
