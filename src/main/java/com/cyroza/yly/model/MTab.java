package com.cyroza.yly.model;

/**
 * One tab of the play page; id selects the game type of its list.
 */
public class MTab {
    /**
     * Held as text, as the game type id the list asks for.
     */
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
