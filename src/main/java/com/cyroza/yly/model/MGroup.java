package com.cyroza.yly.model;

/**
 * Holds a group summary: id, name, logo, star and total play count, all as strings.
 */
public class MGroup {
    public String id;
    public String name;
    public String logo;
    public String star;
    public String total_play_count;
}
