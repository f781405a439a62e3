/*
 * Holds the flat form of a group message, without replies or a parent, used by
 * MGroupMessage.parent_msg.
 */
package com.cyroza.yly.model;

import com.norronex.sdk.model.MYLYUser;

public class MGroupMsgBase {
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
}
