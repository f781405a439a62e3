package com.cyroza.yly.model;

import java.util.ArrayList;

/**
 * Holds the play page: tabs plus data, a list of game lists that lines up with the tabs by
 * position.
 */
public class MPlayPage {
    public ArrayList<ArrayList<MGame>> data;
    public ArrayList<MTab> tabs;
}
