package com.norronex.sdk.model;

/**
 * The signed-in user with the platform account it stands for.
 */
public class M_User {
    public String id;
    public String access_token;
    /**
     * Same type nested one level down, as the server JSON nests it.
     */
    public M_User platform;
}
