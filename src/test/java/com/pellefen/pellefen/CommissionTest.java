/*
 * Robolectric tests of the commission screens against the in-process backend. Each test starts
 * from an inviter whose invited friend has bought a membership, so the me tab shows 20.00. Every
 * screen is launched from the intent the previous screen started. WeChat's part is played by
 * handing responses to WXEntryActivity. Withdrawals are checked both on screen and in the amount
 * the backend stores.
 */
package com.pellefen.pellefen;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.main.MainActivity;
import com.pellefen.pellefen.main.me.ui.AboutActivity;
import com.pellefen.pellefen.main.me.ui.CommissionActivity;
import com.pellefen.pellefen.main.me.ui.ExtensionActivity;
import com.pellefen.pellefen.main.me.ui.InputMoneyActivity;
import com.pellefen.pellefen.main.me.ui.InviteActivity;
import com.pellefen.pellefen.utils.WeChatUtil;
import com.pellefen.pellefen.utils.UserUtils;
import com.pellefen.pellefen.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommissionTest extends AppTestSupport {
    private User inviter;
    private MainActivity main;

    /** The inviter's friend registers with the inviter's code and becomes a member: 20 yuan of commission. */
    @Before
    public void invitedFriendBecameMember() throws Exception {
        // The inviter registers without an invite code, then the friend registers with the
        // inviter's code, which links the two at the backend.
        inviter = registerUser(newPhone(), "");
        User friend = registerUser(newPhone(), inviter.getInvite_code());
        String key = "api_auth_key=" + friend.getApi_auth_key();
        // Payment for the vip item is prepared before the purchase is made, and that purchase is
        // what gives the inviter commission.
        post("other/before_payment", key + "&item=vip&id=0&client=default");
        post("other/user_buy_vip", key);
        // Stored the same way the app stores a login, so MainActivity opens as the inviter.
        UserUtils.putUser(inviter);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the main screen's tv_sum view before tapping any tabs.
        waitUntil(() -> main.findViewById(R.id.tv_sum) != null);
        main.findViewById(R.id.tv_me).performClick();
        // The balance may not be shown at once, so the test polls until it reads 20.00.
        waitUntil(() -> text(main, R.id.tv_balance).equals("20.00"));
    }

    private static void weChatAnswers(BaseResp resp) {
        // Passes the response straight to onResp, the way WeChat's reply would arrive.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
    }

    private CommissionActivity commission() throws Exception {
        main.findViewById(R.id.ll_withdrawal).performClick();
        // Building the screen from the intent the app started keeps the extras the app passed.
        final CommissionActivity commission = Robolectric.buildActivity(CommissionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView records = commission.findViewById(R.id.rv_records);
        // Polls until the records list has an adapter before the caller reads the screen.
        waitUntil(() -> records.getAdapter() != null);
        return commission;
    }

    /** Asks to withdraw whole yuan: the amount screen, then WeChat's authorisation. */
    private void withdraw(CommissionActivity commission, String yuan) throws Exception {
        commission.findViewById(R.id.btn_withdraw).performClick();
        Intent ask = shadowOf(commission).getNextStartedActivity();
        InputMoneyActivity input = Robolectric.buildActivity(InputMoneyActivity.class, ask).setup().get();
        ((EditText) input.findViewById(R.id.et_money)).setText(yuan);
        input.findViewById(R.id.btn_confirm).performClick();
        // Passes InputMoneyActivity's result code and intent back to the commission screen, as the
        // system would once the amount screen closes.
        shadowOf(commission).receiveResult(ask, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // This is the authorisation reply WeChat would send on success, carrying a code.
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "wechat-auth-code";
        weChatAnswers(auth);
    }

    /** Balance, history, a withdrawal through WeChat's authorisation; on to inviting. */
    @Test
    public void withdrawsCommission() throws Exception {
        CommissionActivity commission = commission();
        assertEquals("20.00", text(commission, R.id.tv_balance));
        RecyclerView records = commission.findViewById(R.id.rv_records);
        // The friend's membership shows as the first row of the history.
        assertEquals("+20.00", text(row(records, 0), R.id.tv_money));

        withdraw(commission, "5");
        waitForToast("提现成功");
        waitUntil(() -> text(commission, R.id.tv_balance).equals("15.00"));
        // The backend keeps amounts in hundredths of a yuan: 20.00 minus 5 yuan leaves 1500.
        assertEquals(1500, server.inviteMoney(inviter.getMobile_number()));

        commission.findViewById(R.id.btn_get_commission).performClick();
        // The get-commission button leads to the invite screen.
        assertEquals(InviteActivity.class.getName(), shadowOf(commission).getNextStartedActivity().getComponent().getClassName());
    }

    /** The amount's checks, and the backend refusing more than the balance it holds. */
    @Test
    public void refusesTooMuch() throws Exception {
        CommissionActivity commission = commission();
        commission.findViewById(R.id.btn_withdraw).performClick();
        InputMoneyActivity input = Robolectric.buildActivity(InputMoneyActivity.class,
                shadowOf(commission).getNextStartedActivity()).setup().get();
        // Confirming with an empty field only shows a toast.
        input.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入提现金额", toast());
        ((EditText) input.findViewById(R.id.et_money)).setText("21");
        input.findViewById(R.id.btn_confirm).performClick();
        assertEquals("提现金额超过余额", toast());

        // Withdraws 15 yuan directly at the backend. That leaves 500 there while the screen still
        // shows 20.00, so 10 yuan passes the screen's check and only the backend can refuse it.
        post("other/user_get_money", "api_auth_key=" + inviter.getApi_auth_key() + "&money=1500&code=c&from=invite");
        withdraw(commission, "10");
        waitForToast("余额不足，无法提现");
        // The refused request leaves the backend's amount at 500.
        assertEquals(500, server.inviteMoney(inviter.getMobile_number()));
    }

    /** The invite code and QR image, shared to WeChat, the QR image saved. */
    @Test
    public void invites() throws Exception {
        main.findViewById(R.id.ll_commission).performClick();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The invite code is shown in the tv_phone view.
        assertEquals(inviter.getInvite_code(), text(invite, R.id.tv_phone));

        invite.findViewById(R.id.btn_share).performClick();
        // Picks the second entry among the share choices.
        chooseOption(1);
        // A non-null api shows that regToWeChat ran before the share request.
        assertTrue(WeChatUtil.api != null);
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        weChatAnswers(shared);
        assertEquals("分享成功", toast());

        // Saving the QR image ends with a success toast.
        invite.findViewById(R.id.tv_save).performClick();
        waitForToast("保存成功!");
    }

    /** The invited users and hotels, with counts. */
    @Test
    public void listsInvited() throws Exception {
        main.findViewById(R.id.ll_extension).performClick();
        ActivityController<ExtensionActivity> controller = Robolectric.buildActivity(ExtensionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        final ExtensionActivity extension = controller.get();
        ViewPager pages = extension.findViewById(R.id.vp_extension);
        assertEquals("用户", pages.getAdapter().getPageTitle(0));
        // the users' page comes first among the pages
        waitUntil(() -> text(extension, R.id.tv_count).equals("1"));
        RecyclerView users = extension.findViewById(R.id.rv_invite);
        // The only invited user is the friend from the setup, so the first row holds that user's
        // name.
        assertEquals("张三", text(row(users, 0), R.id.tv_name));

        // recreated by the system (a rotation): each page still knows what it lists
        final ExtensionActivity recreated = controller.recreate().get();
        // The count is fetched again after recreation and must still read 1.
        waitUntil(() -> text(recreated, R.id.tv_count).equals("1"));
    }

    /** About. */
    @Test
    public void showsAbout() throws Exception {
        main.findViewById(R.id.ll_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertEquals("版本 1.0", text(about, R.id.tv_version));
    }
}
