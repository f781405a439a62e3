package com.norronex.sdk.model;

/**
 * The signed-in user as the server sends it.
 */
public class MYLYUser {
    public String id;
    public String name;
    public String avatar;
    public String access_token;
    public String status;
    /**
     * Filled by JSON binding, like the other fields. A missing key leaves the default false.
     */
    public boolean bindPhone;
    public String birth;
    public String constellation;
    public int sex;
    public MRegion region;
    /**
     * The platform account, nested under the user in the same JSON.
     */
    public M_User platform;
}
