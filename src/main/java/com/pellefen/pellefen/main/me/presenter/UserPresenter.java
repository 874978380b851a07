/*
 * Connects the personal-center screens to the user model. Each request method shows a progress
 * indicator on its view if one is set, then passes its arguments to the model with this presenter
 * as the listener. The model answers through one of the listener methods, which hides the progress
 * indicator and hands the result or error text to the matching view. Each constructor sets exactly
 * one view field and creates a new UserModel, so every other view field stays null. The null
 * checks therefore turn requests and callbacks meant for other screens into plain model calls with
 * no UI effect.
 */
package com.pellefen.pellefen.main.me.presenter;

import com.pellefen.pellefen.bean.BalanceHistory;
import com.pellefen.pellefen.bean.Invite;
import com.pellefen.pellefen.bean.Setting;
import com.pellefen.pellefen.bean.Ticket;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.bean.WeChatPay;
import com.pellefen.pellefen.main.me.model.IBalanceHistoryListener;
import com.pellefen.pellefen.main.me.model.IGetMoneyListener;
import com.pellefen.pellefen.main.me.model.IInviteInfoListener;
import com.pellefen.pellefen.main.me.model.ILoginListener;
import com.pellefen.pellefen.main.me.model.IModifyPasswordListener;
import com.pellefen.pellefen.main.me.model.IPayListener;
import com.pellefen.pellefen.main.me.model.IRegistListener;
import com.pellefen.pellefen.main.me.model.IUpdateUserInfoListener;
import com.pellefen.pellefen.main.me.model.IUploadImageListener;
import com.pellefen.pellefen.main.me.model.IUserBuyVIPListener;
import com.pellefen.pellefen.main.me.model.IUserInfoListener;
import com.pellefen.pellefen.main.me.model.IUserModel;
import com.pellefen.pellefen.main.me.model.IUserTicketListener;
import com.pellefen.pellefen.main.me.model.UserModel;
import com.pellefen.pellefen.main.me.view.ICommissionView;
import com.pellefen.pellefen.main.me.view.IExtensionView;
import com.pellefen.pellefen.main.me.view.ILoginView;
import com.pellefen.pellefen.main.me.view.IMemberView;
import com.pellefen.pellefen.main.me.view.IRegisterView;
import com.pellefen.pellefen.main.me.view.IUpdatePasswordView;
import com.pellefen.pellefen.main.me.view.IUpdateUserInfoView;
import com.pellefen.pellefen.main.me.view.IUserInfoView;
import com.pellefen.pellefen.main.me.view.IVoucherView;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * UserPresenter-个人中心presenter
 */
public class UserPresenter implements IUserPresenter, IRegistListener, ILoginListener, IModifyPasswordListener
        , IUserInfoListener, IUpdateUserInfoListener, IPayListener, IUserBuyVIPListener, IUploadImageListener, IBalanceHistoryListener, IUserTicketListener, IGetMoneyListener,IInviteInfoListener {
    /**
     * One presenter serves one screen. Only the view passed to the constructor is non-null; each
     * of the other view fields stays null for the presenter's whole life.
     */
    private IRegisterView registerView;
    private ILoginView loginView;
    /**
     * Set in every constructor, so request methods can call it without a null check. Each
     * presenter owns its own model instance.
     */
    private IUserModel userModel;
    private IUpdatePasswordView updatePasswordView;
    private IUserInfoView userInfoView;
    private IUpdateUserInfoView updateUserInfoView;
    private IMemberView memberView;
    private ICommissionView commissionView;
    private IVoucherView voucherView;
    private IExtensionView extensionView;


    //注册
    public UserPresenter(IRegisterView registerView) {
        // Only the register view is stored, so only regist and the onRegist callbacks reach a UI.
        // Any other request on this presenter still goes to the model, but its result is dropped.
        this.registerView = registerView;
        userModel = new UserModel();
    }


    //登录
    public UserPresenter(ILoginView loginView) {
        this.loginView = loginView;
        userModel = new UserModel();
    }

    //找回密码
    public UserPresenter(IUpdatePasswordView updatePasswordView) {
        this.updatePasswordView = updatePasswordView;
        userModel = new UserModel();
    }


    //获取个人中心详细资料
    public UserPresenter(IUserInfoView userInfoView) {
        this.userInfoView = userInfoView;
        userModel = new UserModel();
    }

    //修改用户回显
    public UserPresenter(IUpdateUserInfoView updateUserInfoView) {
        this.updateUserInfoView = updateUserInfoView;
        userModel = new UserModel();
    }

    //会员
    public UserPresenter(IMemberView memberView) {
        this.memberView = memberView;
        userModel = new UserModel();
    }

    //余额明细
    public UserPresenter(ICommissionView commissionView) {
        this.commissionView = commissionView;
        userModel = new UserModel();
    }

    //代金券
    public UserPresenter(IVoucherView voucherView) {
        this.voucherView = voucherView;
        userModel = new UserModel();
    }

    //邀请推广
    public UserPresenter(IExtensionView extensionView) {
        this.extensionView = extensionView;
        userModel = new UserModel();
    }




    //注册
    @Override
    public void regist(String name, String mobile_number, String mobile_verify, String password, String invite_code, String user_app_id, String hotel_app_id) {
        // The progress call is guarded because this presenter may have been built for another
        // screen. The model call below runs either way.
        if (registerView != null) {
            registerView.showProgress();
        }
        // Passing this as the listener routes the outcome back to onRegistSuccess or onRegistFail,
        // where progress is hidden again.
        userModel.regist(name, mobile_number, mobile_verify, password, invite_code, user_app_id, hotel_app_id,this);
    }

    //登录
    @Override
    public void login(String mobile_number, String password, String user_app_id ,String hotel_app_id) {
        if (loginView != null) {
            loginView.showProgress();
        }
        userModel.login(mobile_number, password, user_app_id,  hotel_app_id,this);
    }

    //找回密码
    @Override
    public void userResetPassword(String mobile_number, String mobile_verify, String password, String user_app_id,String hotel_app_id) {
        if (updatePasswordView != null) {
            updatePasswordView.showProgress();
        }
        userModel.userResetPassword(mobile_number, mobile_verify, password, user_app_id, hotel_app_id, this);
    }

    //用户详细资料
    @Override
    public void userInfo(String api_auth_key) {
        // Two screens use the same user-info request. The profile screen and the balance
        // (commission) screen both show progress here, and both get the Setting back in
        // onUserInfoSuccess.
        if (userInfoView != null) {
            userInfoView.showProgress();
        }
        if (commissionView != null) {
            commissionView.showProgress();
        }
        userModel.userInfo(api_auth_key, this);
    }

    /**
     * The picture argument is a string. uploadImage reports its uploaded URL to this same
     * updateUserInfoView through uploadImageSuccess.
     */
    @Override
    public void updateUserInfo(String api_auth_key, String name, int sex, String birth_year, String picture) {
        if (updateUserInfoView != null) {
            updateUserInfoView.showProgress();
        }
        userModel.updateUserInfo(api_auth_key,name,sex,birth_year,picture,this);
    }

    //充值
    @Override
    public void pay(String api_auth_key, String item, int _id) {
        // pay and userBuyVIP both report to memberView but through different callbacks. pay
        // returns a WeChatPay object to BuyMemberSuccess, while userBuyVIP returns a string to
        // buyVipSuccess.
        if(memberView !=null){
            memberView.showProgress();
        }

        userModel.pay(api_auth_key,item, _id,this);
    }

    @Override
    public void balanceHistory(String api_auth_key) {
        // The commission view runs three requests that share one progress indicator:
        // balanceHistory, userInfo and getMoney. Each completion calls hideProgress on its own.
        if (commissionView  != null){
            commissionView.showProgress();
        }
        userModel.balanceHistory(api_auth_key,this);
    }

    @Override
    public void userTicket(String api_auth_key,String status,int page,int per_page) {
        if (voucherView != null) {
            voucherView.showProgress();
        }
        userModel.userTicket(api_auth_key,status,page,per_page,this);
    }

    @Override
    public void userBuyVIP(String api_auth_key) {
        if (memberView != null){
            memberView.showProgress();
        }
        userModel.userBuyVIP(api_auth_key,this);
    }


    //上传图片
    @Override
    public void uploadImage(RequestBody api_auth_key, MultipartBody.Part file) {
        // Despite its name, api_auth_key is a RequestBody here. It is sent with the file as
        // separate multipart parts and passed to the model unchanged.
        if (updateUserInfoView != null){
            updateUserInfoView.showProgress();
        }
        userModel.uploadImage(api_auth_key,file,this);
    }

    //提现
    @Override
    public void getMoney(String api_auth_key,int money,String code) {
        // The interface calls the third parameter comment, but here it is named code. It is passed
        // to the model unchanged, and money is a whole int.
        if (commissionView != null){
            commissionView.showProgress();
        }
        userModel.getMoney(api_auth_key,money,code,this);
    }

    //获取邀请信息
    @Override
    public void inviteInfo(String api_auth_key) {
        if (extensionView  != null) {
            extensionView.showProgress();
        }
        userModel.inviteInfo(api_auth_key,this);
    }


    //注册
    @Override
    public void onRegistSuccess(User user) {
        // Progress is hidden before the result is delivered, so the view's success handling runs
        // with the indicator already gone. The same hide-then-deliver order is used in every
        // callback below.
        if (registerView != null) {
            registerView.hideProgress();
            registerView.registerSuccess(user);
        }
    }

    @Override
    public void onRegistFail(String error) {
        // The error string comes straight from the model and is shown by the view as given.
        // Nothing here checks or changes it.
        if (registerView != null) {
            registerView.hideProgress();
            registerView.registerFail(error);
        }

    }


    //登录
    @Override
    public void onLoginSuccess(User user) {
        if (loginView != null) {
            loginView.hideProgress();
            loginView.loginSuccess(user);
        }
    }

    @Override
    public void onLoginFail(String error) {
        if (loginView != null) {
            loginView.hideProgress();
            loginView.loginFail(error);
        }
    }


    //找回密码
    @Override
    public void ModifyPasswordSuccess(User user) {
        // The model's password callbacks are named ModifyPassword*, but they are delivered to the
        // update-password view's reset result.
        if (updatePasswordView != null) {
            updatePasswordView.hideProgress();
            updatePasswordView.updatePasswordSuccess(user);
        }

    }

    @Override
    public void ModifyPasswordFail(String error) {
        if (updatePasswordView != null) {
            updatePasswordView.hideProgress();
            updatePasswordView.updatePasswordFail(error);
        }
    }


    //用户详细资料
    @Override
    public void onUserInfoSuccess(Setting setting) {
        // Both branches can run in principle. With one view per presenter, though, only the branch
        // for the view given to the constructor does anything.
        if (userInfoView != null) {
            userInfoView.hideProgress();
            userInfoView.userInfoSuccess(setting);

        }
        // The balance screen gets the same Setting object through getUserInfoSuccess, so it can
        // show account data next to its balance history.
        if (commissionView  != null){
            commissionView.hideProgress();
            commissionView.getUserInfoSuccess(setting);
        }
    }

    /**
     * Failure is handled in the same order as success: the profile view first, then the commission
     * view. Each hides progress before its fail handler runs.
     */
    @Override
    public void onUserInfoFail(String error) {
        if (userInfoView != null) {
            userInfoView.hideProgress();
            userInfoView.userInfoFail(error);

        }
        if (commissionView  != null){
            commissionView.hideProgress();
            commissionView.getUserInfoFail(error);
        }
    }

    //修改个人资料
    @Override
    public void onUpdateUserInfoSuccess() {
        // The success callback carries no payload. A view that wants the new data must request
        // userInfo again.
        if (updateUserInfoView != null){
            updateUserInfoView.hideProgress();
            updateUserInfoView.updateUserInfoSuccess();
        }
    }

    @Override
    public void onUpdateUserInfoFail(String error) {
        if (updateUserInfoView != null){
            updateUserInfoView.hideProgress();
            updateUserInfoView.updateUserInfoFail(error);
        }

    }

    //充值
    @Override
    public void onPaySuccess(WeChatPay weChatPay) {
        // The WeChatPay result is passed through untouched. Starting the payment is up to
        // memberView.
        if(memberView !=null){
            memberView.hideProgress();
            memberView.BuyMemberSuccess(weChatPay);
        }
    }

    @Override
    public void onPayFail(String error) {
        if(memberView !=null){
            memberView.hideProgress();
            memberView.BuyMemberFail(error);
        }
    }

    @Override
    public void onUserBuyVIPSuccess(String success) {
        if(memberView !=null){
            memberView.hideProgress();
            memberView.buyVipSuccess(success);
        }
    }

    @Override
    public void onUserBuyVIPFail(String error) {
        if(memberView !=null){
            memberView.hideProgress();
            memberView.buyVipFail(error);
        }
    }

    @Override
    public void uploadImageSuccess(String url) {
        // The URL returned by the model is passed to the edit-profile view. It can then be used as
        // the picture argument of updateUserInfo.
        if (updateUserInfoView != null ){
            updateUserInfoView.hideProgress();
            updateUserInfoView.uploadImageSuccess(url);
        }
    }

    @Override
    public void uploadImageFail(String error) {
        if (updateUserInfoView != null ){
            updateUserInfoView.hideProgress();
            updateUserInfoView.uploadImageFail(error);
        }
    }

    @Override
    public void onBalanceHistorySuccess(List<BalanceHistory> balanceHistories) {
        // A list that is empty or null is forwarded as received. The view decides how to show it.
        if (commissionView != null){
            commissionView.hideProgress();
            commissionView.commissionSuccess(balanceHistories);
        }
    }

    @Override
    public void onBalanceHistoryFail(String error) {
        if(commissionView !=null){
            commissionView.hideProgress();
            commissionView.commissionFail(error);
        }
    }


    @Override
    public void onUserTicketSuccess(List<Ticket> tickets) {
        // The ticket list is forwarded as received. Paging state from userTicket's page and
        // per_page is not kept here, so the view must track which page it asked for.
        if (voucherView != null){
            voucherView.hideProgress();
            voucherView.voucherSuccess(tickets);
        }
    }

    @Override
    public void onUserTicketFail(String error) {
        if (voucherView != null){
            voucherView.hideProgress();
            voucherView.voucherFail(error);
        }
    }


    @Override
    public void onGetMoneySuccess() {
        // Withdrawal success carries no data. Balance figures on the screen change only if the
        // view requests userInfo or balanceHistory again.
        if (commissionView != null){
            commissionView.hideProgress();
            commissionView.getMoneySuccess();
        }

    }

    /**
     * The capitalized name matches the method declared by the withdrawal listener, so renaming it
     * here alone would break the override.
     */
    @Override
    public void GetMoneyFail(String error) {
        if (commissionView != null){
            commissionView.hideProgress();
            commissionView.getMoneyFail(error);
        }

    }


    @Override
    public void onInviteInfoSuccess(Invite invite) {
        // Only the extension view receives invite data. It is null unless this presenter was built
        // with an IExtensionView.
        if (extensionView  != null) {
            extensionView.hideProgress();
            extensionView.getInviteInfoSuccess(invite);
        }
    }

    @Override
    public void onInviteInfoFail(String error) {
        // As with every failure here, progress is hidden before the error reaches the view.
        if (extensionView  != null) {
            extensionView.hideProgress();
            extensionView.getInviteInfoFail(error);
        }

    }


}
