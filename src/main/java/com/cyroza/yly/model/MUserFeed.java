/*
 * Holds one feed entry linking a user, a game and a play_type.
 */
package com.cyroza.yly.model;

import com.norronex.sdk.model.MYLYUser;

public class MUserFeed {
    public String id;
    public String user_id;
    public String game_id;
    public String play_type;
    public String created_at;
    public String updated_at;
    public MYLYUser user;
    public MGame game;
}
