package com.cyroza.yly.model;

/**
 * A special (activity) zone of the game centre.
 */
public class MZone {
    public String id;
    public String name;
    public String logo;
    public String description;
    /**
     * Timestamps are held as raw text; nothing here parses them.
     */
    public String created_at;
    public String updated_at;
}
