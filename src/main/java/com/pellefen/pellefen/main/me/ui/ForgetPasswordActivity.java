/*
 * Resets a forgotten password using a phone number and an SMS verification code. The send-code
 * button checks the number, asks for confirmation in a dialog, and then getSmsCode starts a
 * 60-second lockout timer and requests the SMS. The confirm button checks the phone, code and
 * password, adds the push client id, and calls the presenter. On success, updatePasswordSuccess
 * stores the returned user and closes with result code 301. The countdown timer is shared between
 * the send-code path and onDestroy, which cancels it.
 */
package com.pellefen.pellefen.main.me.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.igexin.sdk.PushManager;
import com.pellefen.pellefen.MobSms.SMSManager;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.main.me.presenter.IUserPresenter;
import com.pellefen.pellefen.main.me.presenter.UserPresenter;
import com.pellefen.pellefen.main.me.view.IUpdatePasswordView;
import com.pellefen.pellefen.utils.CommonUtils;
import com.pellefen.pellefen.utils.UserUtils;
import com.pellefen.pellefen.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener,
        IUpdatePasswordView {

    private ImageView iv_back;
    private TextView tv_title;
    private ClearEditText et_phone;
    private EditText et_code;
    private Button btn_send_code;
    private ClearEditText et_password;
    private Button btn_conform;
    private ShapeLoadingDialog shapeLoadingDialog;

    private IUserPresenter presenter;
    /**
     * Set on each button click and read again when the dialog's confirm button is tapped, so it
     * holds the number checked by the latest press.
     */
    private String phone;

    /**
     * Runs for 60000 ms with a tick every 1000 ms, and disables the send button while it runs.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // 这里按钮是不可点击状态
            btn_send_code.setClickable(false);
            // Integer division gives whole seconds, e.g. 45300 ms left shows 45.
            btn_send_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // 这里按钮是可点击状态
            btn_send_code.setClickable(true);
            // Turns the button back on; getSmsCode also calls this directly when sending fails.
            btn_send_code.setText("重新获取");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // 初始化界面
        initView();
        // 初始化title
        initTitle();
    }

    private void initView() {
        et_phone = $(R.id.et_phone);
        btn_send_code = $(R.id.btn_send_code);
        btn_send_code.setOnClickListener(this);
        et_code = $(R.id.et_code);
        et_password = $(R.id.et_password);
        btn_conform = $(R.id.btn_conform);
        btn_conform.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("请求中，请稍后...");
        // The activity is the presenter's view, so results come back through
        // updatePasswordSuccess, updatePasswordFail and the progress callbacks.
        presenter = new UserPresenter(this);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("修改密码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_conform: // 确认修改密码
                // Checks run in order and stop at the first failure, which focuses and shakes that
                // field.
                phone = et_phone.getText().toString();
                String code = et_code.getText().toString();
                String password = et_password.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                }
                // Uses an exact mobile-number pattern match, not just a non-empty check.
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                    et_code.requestFocus();
                    CommonUtils.setShakeAnimation(et_code);
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShort("密码不能为空");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                    return;
                }
                // Both bounds are inclusive: 5 or 17 characters are refused, while 6 through 16
                // are accepted.
                if (StringUtils.length(password) < 6 || StringUtils.length(password) > 16) {
                    ToastUtils.showShort("密码长度不正确，请输入6–16位");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                    return;
                }
                // The push client id for this device goes to the server with the reset request.
                String clientId = PushManager.getInstance().getClientid(this);
                // 调用接口修改密码
                presenter.userResetPassword(phone, code, password, clientId, "");
                break;
            case R.id.btn_send_code: // 获取验证码的按钮
                phone = et_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                }
                // Nothing is sent until the user confirms. The first button listener only closes
                // the dialog, and the second sends the code.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.content("我们将发送验证码到该手机号: +86 " + phone)//
                        .style(NormalDialog.STYLE_TWO)//
                        .titleTextSize(23)//
                        .showAnim(new BounceBottomEnter())//
                        .dismissAnim(new SlideBottomExit())//
                        .show();
                dialog.setOnBtnClickL(new OnBtnClickL(){
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // 向服务器发送验证码
                                getSmsCode(phone);
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsCode(String phone) {
        // The timer starts before the SMS result arrives, so the button is locked at once and
        // cannot trigger duplicate requests.
        timer.start();
        final SMSManager smsManager = new SMSManager(this);
        smsManager.getSMS(phone, new com.pellefen.pellefen.MobSms.Callback() {
            @Override
            public void success() {
                ToastUtils.showShort("验证码发送成功！");
                // The SMS manager is released after both success and error.
                smsManager.uninit();
            }

            @Override
            public void error(Throwable error) {
                ToastUtils.showShort("验证码发送失败！" + error);
                // cancel stops the ticks but does not call onFinish, so onFinish is called by hand
                // to restore the button's text and clickability at once.
                timer.cancel();
                timer.onFinish();
                smsManager.uninit();
            }
        });
    }

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void updatePasswordFail(String error) {
        ToastUtils.showShort("重置密码失败!" + error);
    }

    @Override
    public void updatePasswordSuccess(User user) {
        ToastUtils.showShort("重置密码成功！");
        // The user returned by the reset is stored before the screen closes.
        UserUtils.putUser(user);
        // Result code 301 tells the caller the reset succeeded.
        setResult(301);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown must not outlive the screen.
        timer.cancel();
    }
}
