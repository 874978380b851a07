/*
 * Gson reads a user from the backend's JSON, one field per key of the same name. There are no
 * setters, so values come only from the answer.
 */
package com.pellefen.pellefen.bean;

/**
 * A user as the backend returns it; putUser stores each field under its own key.
 */
public class User {
    private String name;
    private String mobile_number;
    private String picture;
    /**
     * Each int here reads 0 when its key is missing from the JSON, so 0 also stands for absent.
     */
    private int invited_by_user_id;
    private int invited_by_hotel_id;
    private String invite_code;
    private String sex;
    private String birth_year;
    private int vip_type_id;
    private int hotel_id;
    private boolean is_working;
    /**
     * BaseFragment.isLogin counts a user as logged in when a non-empty value is stored under the
     * api_auth_key preference.
     */
    private String api_auth_key;
    private int money_for_order;
    private String money_for_order_expire_at;

    public String getName() {
        return name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getPicture() {
        return picture;
    }

    public int getInvited_by_user_id() {
        return invited_by_user_id;
    }

    public int getInvited_by_hotel_id() {
        return invited_by_hotel_id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public int getVip_type_id() {
        return vip_type_id;
    }

    public int getHotel_id() {
        return hotel_id;
    }

    public boolean isIs_working() {
        return is_working;
    }

    public String getApi_auth_key() {
        return api_auth_key;
    }

    public int getMoney_for_order() {
        return money_for_order;
    }

    public String getMoney_for_order_expire_at() {
        return money_for_order_expire_at;
    }
}
