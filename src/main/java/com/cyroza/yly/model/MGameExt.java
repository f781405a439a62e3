package com.cyroza.yly.model;

import com.norronex.sdk.model.MYLYUser;

/**
 * Pairs a user with a game and a play_type string, keeping both nested objects.
 */
public class MGameExt {
    public String game_id;
    public String play_type;
    public String created_at;
    public String updated_at;
    public MYLYUser user;
    public MGame game;
}
