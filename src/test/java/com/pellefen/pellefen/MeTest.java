/*
 * Robolectric tests of the me tab and the account screens. They cover showing and logging out a
 * user, dropping a key the backend rejects, login checks and outcome, and registration and
 * password reset with SMS codes read from the test server. Screens that another screen starts are
 * built by hand from the started intent, and results are passed back with receiveResult. toast is
 * read right after checks that need no backend call; waitForToast is used after calls that reach
 * the backend.
 */
package com.pellefen.pellefen;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.main.MainActivity;
import com.pellefen.pellefen.main.me.ui.ForgetPasswordActivity;
import com.pellefen.pellefen.main.me.ui.LoginActivity;
import com.pellefen.pellefen.main.me.ui.RegisterActivity;
import com.pellefen.pellefen.main.me.ui.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTestSupport {

    /**
     * The launcher is built and its home tab awaited before switching, so the me tab exists and
     * has been refreshed when tests read it.
     */
    private MainActivity meTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.tv_sum) != null);
        main.findViewById(R.id.tv_me).performClick();
        return main;
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The logged-in panel with name, member mark and balance; logging out. */
    @Test
    public void showsTheUserAndLogsOut() throws Exception {
        loggedInUser();
        final MainActivity main = meTab();
        // The login panel appears only after the tab loads the user, so it is awaited rather than
        // asserted at once.
        waitUntil(() -> main.findViewById(R.id.ll_login).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(main, R.id.tv_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_vip).getVisibility());
        // The balance is shown with two decimals: 0.00 for a new user.
        assertEquals("0.00", text(main, R.id.tv_balance));

        click(main, R.id.ll_exit);
        // Logging out waits on a confirmation dialog; only its positive button clears the session.
        pressButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login).getVisibility());
        // After logout the stored key reads back as an empty string.
        assertEquals("", MyApplication.getInstance().getSpUtils().getString("api_auth_key"));
        click(main, R.id.ll_voucher);
        assertEquals("请先登录", toast());
    }

    /** A key the backend no longer knows logs the user out when the tab refreshes. */
    @Test
    public void unknownKeyLogsOut() throws Exception {
        // A key the backend does not know is written straight to preferences, without a login. The
        // tab's refresh sends it, and the refusal empties it.
        MyApplication.getInstance().getSpUtils().put("api_auth_key", "no-such-key");
        final MainActivity main = meTab();
        waitUntil(() -> MyApplication.getInstance().getSpUtils().getString("api_auth_key").isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login).getVisibility());
    }

    /** Login from the me tab, with its checks and the backend's refusal. */
    @Test
    public void logsIn() throws Exception {
        String phone = newPhone();
        registerUser(phone, "");
        MainActivity main = meTab();
        click(main, R.id.tv_login);
        Intent open = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();

        // Checks run in order: an empty phone, then the phone format ("12345" is too short), then
        // a password of 6 to 16 characters (five fails), and only then the backend.
        click(login, R.id.btn_login);
        assertEquals("手机号码不能为空", toast());
        type(login, R.id.et_phone, "12345");
        click(login, R.id.btn_login);
        assertEquals("手机号码格式不正确", toast());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "12345");
        click(login, R.id.btn_login);
        assertEquals("密码长度不正确，请输入6—16位", toast());
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        // "654321" passes every local check but not the backend's, so the refusal comes back as a
        // toast.
        waitForToast("登录失败！密码错误");

        // Login with "123456" succeeds, so that is the password registerUser gave this phone.
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        assertEquals(101, shadowOf(login).getResultCode());
        // The login result 101 is handed back to the launcher by hand; the launcher then shows the
        // logged-in panel.
        shadowOf(main).receiveResult(open, 101, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());

        // The login screen's links still start their screens after it has set its result.
        click(login, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login, R.id.tv_forget_password);
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * This helper confirms the send dialog and waits for the success toast. The button label then
     * starts a countdown beginning "重新获取(".
     */
    private void requestCode(android.app.Activity screen, String phone) throws Exception {
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.btn_send_code);
        pressButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("验证码发送成功！");
        assertTrue(text(screen, R.id.btn_send_code).startsWith("重新获取("));
    }

    /** Registration with an SMS code, the agreement tick and page, a wrong code refused. */
    @Test
    public void registers() throws Exception {
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        requestCode(register, phone);
        // Takes whichever of "000000" and "111111" differs from the issued code, so this first
        // attempt is wrong whatever the server sent.
        type(register, R.id.et_code, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        type(register, R.id.et_password, "123456");
        type(register, R.id.et_name, "李四");
        click(register, R.id.btn_register);
        // The agreement tick is checked before the code reaches the backend.
        assertEquals("请勾选用户协议", toast());
        ((RadioButton) register.findViewById(R.id.rb_user_agreement)).setChecked(true);
        click(register, R.id.btn_register);
        waitForToast("验证码错误");

        type(register, R.id.et_code, server.smsCode(phone));
        click(register, R.id.btn_register);
        waitForToast("注册成功！");
        // Registration ends with result 201 and stores the phone as mobile_number.
        assertEquals(201, shadowOf(register).getResultCode());
        assertEquals(phone, MyApplication.getInstance().getSpUtils().getString("mobile_number"));

        click(register, R.id.tv_user_agreement);
        Intent agreement = shadowOf(register).getNextStartedActivity();
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
        assertEquals("用户协议", text(page, R.id.tv_title));
        // The agreement text is searched across the whole view tree of the page.
        assertTrue(screenText(page.getWindow().getDecorView()).contains("注册即表示您同意以下条款"));
    }

    /** A new password with an SMS code; the user then logs in with it. */
    @Test
    public void resetsThePassword() throws Exception {
        String phone = newPhone();
        registerUser(phone, "");
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        requestCode(reset, phone);
        type(reset, R.id.et_code, server.smsCode(phone));
        type(reset, R.id.et_password, "abcdef");
        click(reset, R.id.btn_conform);
        waitForToast("重置密码成功！");
        // A reset ends with result 301. A direct backend login with the new password "abcdef" then
        // answers "ok".
        assertEquals(301, shadowOf(reset).getResultCode());
        assertEquals("ok", post("other/user_login", "mobile_number=" + phone + "&password=abcdef").get("message").getAsString());
    }
}
