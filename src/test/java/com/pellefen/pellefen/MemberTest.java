/*
 * Tests of buying membership for a logged-in user. The voucher entry on the me tab asks first, and
 * its dialog opens MemberActivity. pay taps the buy button and waits for WXPayUtils.api to be set.
 * weChatPayAnswers delivers a PayResp with the given error code to a newly created
 * WXPayEntryActivity. A cancelled payment comes first, then a successful one, after which a
 * refreshed launcher shows the member mark and the vouchers.
 */
package com.pellefen.pellefen;

import android.content.DialogInterface;
import android.view.View;

import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.main.MainActivity;
import com.pellefen.pellefen.main.me.ui.MemberActivity;
import com.pellefen.pellefen.main.me.ui.MyVoucherActivity;
import com.pellefen.pellefen.utils.WXPayUtils;
import com.pellefen.pellefen.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends AppTestSupport {

    private static void weChatPayAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The entry activity is only created, then given the response directly through onResp.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
    }

    private static void pay(MemberActivity member) throws Exception {
        // Clearing api first means the wait only passes once this tap sets it again; without this,
        // the second pay call would return at once.
        WXPayUtils.api = null;
        member.findViewById(R.id.btn_buy_member).performClick();
        waitUntil(() -> WXPayUtils.api != null);
    }

    /** Membership paid by WeChat and confirmed; its vouchers shown. */
    @Test
    public void becomesAMemberAndGetsVouchers() throws Exception {
        loggedInUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        waitUntil(() -> main.findViewById(R.id.tv_sum) != null);
        main.findViewById(R.id.tv_me).performClick();
        main.findViewById(R.id.ll_voucher).performClick();
        pressButton(DialogInterface.BUTTON_POSITIVE);
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();

        pay(member);
        weChatPayAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败!用户取消", toast());

        pay(member);
        weChatPayAnswers(BaseResp.ErrCode.ERR_OK);
        waitForToast("购买会员成功");
        // After a successful purchase the buy button is hidden.
        assertEquals(View.INVISIBLE, member.findViewById(R.id.btn_buy_member).getVisibility());

        // Pausing and resuming the launcher makes it reload the user, which stores
        // money_for_order.
        controller.pause().resume();
        waitUntil(() -> MyApplication.getInstance().getSpUtils().getInt("money_for_order") == 100000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_vip).getVisibility());
        main.findViewById(R.id.ll_voucher).performClick();
        MyVoucherActivity vouchers = Robolectric.buildActivity(MyVoucherActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The stored 100000 is shown as 1000.00 on the voucher screen, that is 100000 ÷ 100 with
        // two decimals.
        assertEquals("1000.00", text(vouchers, R.id.tv_money));
    }
}
