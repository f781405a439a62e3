package com.cyroza.yly.model;

/**
 * An index layout slot; action names the screen it opens ("latest", "daily", "hot", "treasure",
 * "coming", "activity").
 */
public class MLayout {
    public String id;
    public String name;
    public String logo;
    /**
     * Kept as raw text and compared by value, never mapped to a type.
     */
    public String action;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAction() {
        return action;
    }
}
