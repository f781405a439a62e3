/*
 * Holds one banner record. JpushReceiver parses notification extras into it, and ResponseModel
 * lists it.
 */
package com.cyroza.yly.model;

public class MBanner {
    public String id;
    public String content;
    public String logo;
    public String url;
    public String item_id;
    /**
     * item_type is the only int field. JpushReceiver switches on it to choose which screen opens.
     */
    public int item_type;
    public String created_at;
    public String tag;
    public String deleted_at;
    public String updated_at;
}
