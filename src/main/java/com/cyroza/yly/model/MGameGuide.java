package com.cyroza.yly.model;

/**
 * Holds one game guide with its browse and usefulness counts, all as Strings. is_useful and
 * is_useless are also Strings, and the game is nested.
 */
public class MGameGuide {
    public String id;
    public String game_id;
    public String name;
    public String logo;
    public String type;
    public String content;
    public String url;
    public String browse_times;
    public String useful_count;
    public String useless_count;
    public String created_at;
    public String updated_at;
    public String action_at;
    public String is_useful;
    public String is_useless;

    public MGame game;
}
