package com.norronex.sdk.util;

import com.norronex.sdk.SdkInfo;

public class UrlUtil {

    /** The APK of a game, served beside the API at the server address setting. */
    public static String getDownloadUrl(String gameId) {
        // The server address must end with "/" for the path to join. The id is added as given.
        return SdkInfo.getServerUrl() + "download?game_id=" + gameId;
    }
}
