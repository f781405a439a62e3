package com.cyroza.yly.model;

/**
 * Result of the client update check; url points at the newer apk.
 */
public class MUpDate {
    public String version;
    /**
     * Held as text; nothing here parses them into numbers or a flag.
     */
    public String version_code;
    public String description;
    public String url;
    public String must;
}
