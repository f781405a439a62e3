package com.cyroza.yly.model;

/**
 * Holds a tag's id and name.
 */
public class MTag {
  public String id;
  public String name;
}
