/*
 * Copies a User's profile, auth key and order-money fields into the key-value store reached
 * through MyApplication.getInstance().getSpUtils(), one key per field, and clearUser writes blanks
 * back over them. Both methods write the store directly, so code that reads these keys must match
 * their spellings exactly. clearUser also writes money, root_url and invite_qrcode, which putUser
 * never sets, and leaves money_for_order and its expiry untouched.
 */
package com.pellefen.pellefen.utils;

import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.bean.User;

public class UserUtils {
    public static void putUser(User user){
        // A null name is stored as an empty string, so put is never handed null for this key.
        MyApplication.getInstance().getSpUtils().put("name",user.getName()==null?"":user.getName());
        MyApplication.getInstance().getSpUtils().put("mobile_number",user.getMobile_number());
        MyApplication.getInstance().getSpUtils().put("picture",user.getPicture());
        MyApplication.getInstance().getSpUtils().put("invited_by_user_id",user.getInvited_by_user_id());
        // This key begins with a space; clearUser resets the same spelling, and any reader must
        // use it too.
        MyApplication.getInstance().getSpUtils().put(" invited_by_hotel_id",user.getInvited_by_hotel_id());
        MyApplication.getInstance().getSpUtils().put("invite_code",user.getInvite_code());
        MyApplication.getInstance().getSpUtils().put("sex",user.getSex());
        MyApplication.getInstance().getSpUtils().put("birth_year",user.getBirth_year());
        MyApplication.getInstance().getSpUtils().put("vip_type_id",user.getVip_type_id());
        MyApplication.getInstance().getSpUtils().put("hotel_id",user.getHotel_id());
        MyApplication.getInstance().getSpUtils().put("is_working",user.isIs_working());
        // Only a non-null key overwrites the stored one, so a User without a key keeps the earlier
        // key; clearUser is what blanks it.
        if (user.getApi_auth_key()!=null)
        MyApplication.getInstance().getSpUtils().put("api_auth_key",user.getApi_auth_key());
        MyApplication.getInstance().getSpUtils().put("money_for_order",user.getMoney_for_order());
        // A null expiry (no voucher) removes the stored value.
        MyApplication.getInstance().getSpUtils().put("money_for_order_expire_at",user.getMoney_for_order_expire_at());
    }
    public static void clearUser(){
        MyApplication.getInstance().getSpUtils().put("name","");
        MyApplication.getInstance().getSpUtils().put("mobile_number","");
        MyApplication.getInstance().getSpUtils().put("picture","");
        MyApplication.getInstance().getSpUtils().put("invited_by_user_id",0);
        MyApplication.getInstance().getSpUtils().put(" invited_by_hotel_id",0);
        MyApplication.getInstance().getSpUtils().put("invite_code","");
        MyApplication.getInstance().getSpUtils().put("sex",0);
        MyApplication.getInstance().getSpUtils().put("birth_year","");
        MyApplication.getInstance().getSpUtils().put("vip_type_id",0);
        MyApplication.getInstance().getSpUtils().put("money",0);
        MyApplication.getInstance().getSpUtils().put("hotel_id",0);
        MyApplication.getInstance().getSpUtils().put("is_working",false);
        MyApplication.getInstance().getSpUtils().put("api_auth_key","");
        MyApplication.getInstance().getSpUtils().put("root_url","");
        MyApplication.getInstance().getSpUtils().put("invite_qrcode","");

    }
}
