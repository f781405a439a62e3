package com.cyroza.yly.model;

/**
 * Holds one app version: package and apk name, version and version_code, size, and channel. It
 * also carries download url, the must flag and timestamps, all as strings.
 */
public class MVersion {
    public String app_id;
    public String package_name;
    public String apk_name;
    public String version;
    public String description;
    public String size;
    public String plat_for_os;
    public String channel;
    public String channel_id;
    public String url;
    public String upload_time;
    public String must;
    public String version_code;
    public String created_at;
    public String updated_at;
    public String online_time;
    public String appkey;

    /**
     * Joins four fields with "|". For example, apk_name "a.apk", version_code "12", version "1.2"
     * and size "3M" give "a.apk|12|1.2|3M". A null field is appended as the text "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(apk_name)
                .append("|")
                .append(version_code)
                .append("|")
                .append(version)
                .append("|")
                .append(size);
        return builder.toString();
    }
}
