package com.cyroza.yly.model;

import com.norronex.sdk.model.MYLYUser;

/**
 * Group forum message; parent_msg holds the replied-to message when present.
 */
public class MGroupMessage {
    public String id;
    public String user_id;
    public String parent_id;
    public String game_id;
    public String content;
    public String created_at;
    public String updated_at;
    public String likes;
    public String is_like;
    public MYLYUser user;
    public MGroupMsgBase parent_msg;
}
