package com.cyroza.yly.model;

/**
 * Holds one gift package for a game, including the sn string and its start and end times.
 */
public class MGift {
  public String id;
  public String logo;
  public String game_id;
  public String name;
  public String description;
  public String start_time;
  public String end_time;
  /**
   * total_count and leaving_count are ints, so the remaining share can be computed directly. For
   * example, 30 of 100 left is 30 percent.
   */
  public int total_count;
  public int leaving_count;
  public String exclusive;
  public String type;
  public String use_method;
  public String contact;
  public String sn;
  public String created_at;
  public String updated_at;

  public MGame game;
}
