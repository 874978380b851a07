/*
 * Callback-style contract for user account requests: each method takes the request values plus a
 * listener and returns nothing, so results reach the caller only through that listener's success
 * or fail method. UserModel implements it over UserService.
 */
package com.pellefen.pellefen.main.me.model;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface IUserModel {
    /**
     * Unlike IUserApi.register, there is no admin_auth_key parameter; the implementation supplies
     * it further down.
     */
    void regist(String name, String mobile_number, String mobile_verify, String password,
                String invite_code, String user_app_id, String hotel_app_id, IRegistListener listener);
    void login(String mobile_number, String password, String user_app_id, String hotel_app_id, ILoginListener listener);
    void userResetPassword(String mobile_number, String mobile_verify, String password, String user_app_id,
                           String hotel_app_id, IModifyPasswordListener listener);
    void userInfo(String api_auth_key, IUserInfoListener listener);
    void updateUserInfo(String api_auth_key, String name, int sex, String birth_year, String picture,
                        IUpdateUserInfoListener listener);
    /**
     * No client argument here; UserService adds it.
     */
    void pay(String api_auth_key, String item, int id, IPayListener listener);
    void balanceHistory(String api_auth_key, IBalanceHistoryListener listener);
    void userTicket(String api_auth_key, String type, int page, int per_page,IUserTicketListener listener);
    void userBuyVIP(String api_auth_key, IUserBuyVIPListener listener);
    void uploadImage(RequestBody api_auth_key, MultipartBody.Part file, IUploadImageListener listener);
    /**
     * getMoney likewise leaves out the from field.
     */
    void getMoney(String api_auth_key, int money, String code, IGetMoneyListener listener);
    void inviteInfo(String api_auth_key, IInviteInfoListener listener);
}
