package com.cyroza.yly.model;

public class MVideo {
    public String id;
    public String game_id;
    public String name;
    public String logo;
    public String url;
    public String content;
    public String src;
    public String play_times;
    public String created_at;
    public String updated_at;
    public String action_at;
    public MGame game;
}
