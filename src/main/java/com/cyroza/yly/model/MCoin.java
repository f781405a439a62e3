/*
 * Holds one coin history entry: an int coin amount and type with a description and game name.
 */
package com.cyroza.yly.model;

public class MCoin {
    public int id;
    public int type;
    public int coin;//金币
    public String description;
    public String game_name;
    public String created_at;
    public String updated_at;
}
