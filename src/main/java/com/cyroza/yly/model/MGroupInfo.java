package com.cyroza.yly.model;

/**
 * Holds a group's detail view. The play counts are Strings, while the like and hate counters and
 * their flags are ints, and the version is nested.
 */
public class MGroupInfo {
    public String id;
    public String name;
    public String total_play_count;
    public String friends_play_count;
    public String logo;
    public int likes;
    public int hates;
    public int is_like;
    public int is_hate;
    public int can_speek;
    public MVersion version_info;
}
