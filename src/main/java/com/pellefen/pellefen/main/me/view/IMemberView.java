/*
 * Membership purchase callbacks: WeChatPay data or a content string on success, error strings on
 * failure, plus progress hooks.
 */
package com.pellefen.pellefen.main.me.view;

import com.pellefen.pellefen.bean.WeChatPay;

public interface IMemberView {

    void BuyMemberSuccess(WeChatPay weChatPay);

    void BuyMemberFail(String error);

    void buyVipSuccess(String content);

    void buyVipFail(String error);

    void showProgress();

    void hideProgress();
}
