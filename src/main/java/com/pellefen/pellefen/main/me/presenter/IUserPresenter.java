package com.pellefen.pellefen.main.me.presenter;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * IUserPresenter-个人中心接口
 */
public interface IUserPresenter {
    //注册
    void regist(String name, String mobile_number, String mobile_verify, String password, String invite_code, String user_app_id, String hotel_app_id);
    //登录
    void login(String mobile_number, String password, String user_app_id, String hotel_app_id);
    //找回密码
    void userResetPassword(String mobile_number, String mobile_verify, String password, String user_app_id,String hotel_app_id);
    //用户详细资料
    void userInfo(String api_auth_key);
    //修改用户
    void updateUserInfo(String api_auth_key, String name, int sex, String birth_year, String picture);
    //购买会员 微信支付
    void pay(String api_auth_key, String item, int _id);
    //获得用户余额明细
    void balanceHistory(String api_auth_key);
    //获取用户的优惠券
    void userTicket(String api_auth_key, String status, int page, int per_page);
    //查询用户会员信息
    void userBuyVIP(String api_auth_key);
    //上传图片
    void uploadImage(RequestBody apiKey, MultipartBody.Part file);
    //提现
    void getMoney(String api_auth_key, int money, String comment);
    //获取邀请信息
    void inviteInfo(String api_auth_key);

}
