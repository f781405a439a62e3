package com.norronex.sdk.model;

/**
 * The server's answer to an action: its code and message, with what it gives back.
 */
public class MResponse {
    /**
     * Fields are bound by name from the server JSON, so renaming one stops it from being filled.
     */
    public int code;
    public String msg;
    public String data;
    public int status;
    public String id;
}
