/*
 * Holds one search query word with its timestamps.
 */
package com.cyroza.yly.model;

public class MKeyword {
  public String id;
  public String queryword;
  public String created_at;
  public String updated_at;
}
