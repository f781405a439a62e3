package com.cyroza.yly.model;

/**
 * Holds a user's balances: coin and score as ints, and money as a float.
 */
public class MUserRich {
    public int id;
    public int user_id;
    public int coin;//金币
    public int score;//积分
    public float money;//资产
    public String created_at;
    public String updated_at;
}
