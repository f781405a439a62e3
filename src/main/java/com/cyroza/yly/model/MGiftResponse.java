package com.cyroza.yly.model;

/**
 * Holds a reply with an int code, a message and a String data payload.
 */
public class MGiftResponse {
    public int code;
    public String msg;
    public String data;
}
