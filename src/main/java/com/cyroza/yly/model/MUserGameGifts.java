package com.cyroza.yly.model;

/**
 * Holds a gift claimed by a user: the sn, a status string and the nested gift.
 */
public class MUserGameGifts {
    public String id;
    public String user_id;
    public String gift_id;
    public String sn;
    public String status;
    public String created_at;
    public String updated_at;
    public MGift gift;
}
