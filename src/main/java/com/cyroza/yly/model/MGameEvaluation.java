package com.cyroza.yly.model;

import com.norronex.sdk.model.MYLYUser;

/**
 * Holds one user's evaluation of a game. star is a String, while likes and is_like are ints. The
 * author comes from the SDK's MYLYUser.
 */
public class MGameEvaluation {
  public String id;
  public String user_id;
  public String parent_id;
  public String game_id;
  public String star;
  public String content;
  public int likes;
  public int is_like;
  public String created_at;
  public String updated_at;
  public MYLYUser user;
}
