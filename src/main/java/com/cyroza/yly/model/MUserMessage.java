package com.cyroza.yly.model;

import com.norronex.sdk.model.MYLYUser;

/**
 * Holds one message left for a user, with its parent id and the author.
 */
public class MUserMessage {
    public String id;
    public String user_id;
    public String parent_id;
    public String content;
    public String created_at;
    public String updated_at;
    public MYLYUser user;
}
