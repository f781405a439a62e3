/*
 * Holds one game with its descriptive fields, service contacts, package name, sales and platform
 * data, and timestamps.
 */
package com.cyroza.yly.model;

public class MGame {
    public String id;
    public String name;
    public String category_id;
    public String name_en;
    public String logo;
    public String logo2;
    public String description;
    public String cover;
    public String update_time;
    public String star_times;
    /**
     * Star counts and download_times are Strings, so callers parse them before doing arithmetic.
     */
    public String total_star;
    public String download_times;
    public String cp_id;
    public String service_qq;
    public String service_email;
    public String service_tel;
    public String service_info;
    public String package_name;
    public String created_at;
    public String updated_at;
    public String deleted_at;
    public String appkey;
    public String status;
    public String sales_type;
    public String plat_for_os;
    public String forsale_time;
    public String online_time;
    public String action_at;
    /**
     * These nested objects carry the game's provider record, like and hate counters, category, tag
     * array and current version.
     */
    public MCp cp;
    public MAction action;
    public MCategory category;
    public MTag[] tags;
    public MVersion version_info;
    /**
     * isDownloading is the only boolean field and defaults to false.
     */
    public boolean isDownloading;
}
