/*
 * Holds the record an MGame points to through cp and cp_id: names, address, region codes and
 * registration time. It also carries contact channels, account level, login time, appkey, avatar
 * and timestamps. Every field is a String, including the phone numbers, codes and times, so
 * callers parse any value they need as a number or date.
 */
package com.cyroza.yly.model;

public class MCp {
    public String id;
    public String name;
    public String type;
    public String name_en;
    public String address;
    public String district;
    public String city_code;
    public String code;
    public String reg_time;
    public String website;
    public String qq;
    public String phone1;
    public String phone2;
    public String email;
    public String info_pic;
    public String last_login_time;
    public String telephone;
    public String contact_person;
    public String contact_email;
    public String account_level;
    public String created_at;
    public String updated_at;
    public String deleted_at;
    public String appkey;
    public String avatar;
}
