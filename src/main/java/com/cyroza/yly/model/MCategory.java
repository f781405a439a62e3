/*
 * Holds one category record with its parent id and logo, all as strings.
 */
package com.cyroza.yly.model;

public class MCategory {
  public String id;
  public String name;
  public String parent_id;
  public String logo;
  public String created_at;
  public String update_at;
}
