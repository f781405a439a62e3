package com.cyroza.yly.model;

/**
 * Holds one treasure for a game. Its total and remaining scores are Strings, and its type is an
 * int.
 */
public class MTreasure {
    public String id;
    public String game_id;
    public String total_score;
    public String leaving_score;
    public String start_time;
    public String end_time;
    public MGame game;
    public int type;
    public String score;
    public String created_at;
    public String updated_at;
}
