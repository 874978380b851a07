/*
 * Runs a registration screen that validates the entered fields and passes them to UserPresenter,
 * and sends an SMS verification code through SMSManager once the user confirms the number in a
 * dialog. The field phone is shared between onClick and that dialog's confirm listener. The
 * CountDownTimer field keeps the send-code button locked for 60 seconds after each request. The
 * loading dialog is built in initView before the presenter exists, so showProgress and
 * hideProgress have a dialog to act on. Registration ends through registerFail or registerSuccess;
 * success stores the user and closes the screen with result 201.
 */
package com.pellefen.pellefen.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.igexin.sdk.PushManager;
import com.pellefen.pellefen.MobSms.Callback;
import com.pellefen.pellefen.MobSms.SMSManager;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.main.me.presenter.IUserPresenter;
import com.pellefen.pellefen.main.me.presenter.UserPresenter;
import com.pellefen.pellefen.main.me.view.IRegisterView;
import com.pellefen.pellefen.utils.CommonUtils;
import com.pellefen.pellefen.utils.UserUtils;
import com.pellefen.pellefen.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRegisterView {

    private ImageView iv_back;
    private TextView tv_title;
    private ClearEditText et_phone;
    private Button btn_send_code;
    private EditText et_code;
    private ClearEditText et_password;
    private ClearEditText et_name;
    private ClearEditText et_invite_code;
    private RadioButton rb_user_agreement;
    private TextView tv_user_agreement;
    private Button btn_register;
    /**
     * Kept as a field because the send-code dialog's confirm listener reads it later; it holds the
     * number read from et_phone when the button was pressed.
     */
    private String phone;
    /**
     * Loading dialog built in initView and driven only through showProgress and hideProgress.
     */
    private ShapeLoadingDialog dialog;
    private IUserPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initTitle();
        // Created last, so the views and loading dialog already exist when view callbacks use
        // them.
        presenter = new UserPresenter(this);
    }

    private void initView() {
        et_phone = $(R.id.et_phone);
        btn_send_code = $(R.id.btn_send_code);
        btn_send_code.setOnClickListener(this);
        et_code = $(R.id.et_code);
        et_password = $(R.id.et_password);
        et_name = $(R.id.et_name);
        et_invite_code = $(R.id.et_invite_code);
        rb_user_agreement = $(R.id.rb_user_agreement);
        tv_user_agreement = $(R.id.tv_user_agreement);
        tv_user_agreement.setOnClickListener(this);
        btn_register = $(R.id.btn_register);
        btn_register.setOnClickListener(this);
        dialog = new ShapeLoadingDialog(this);
        dialog.setLoadingText("请稍等...");
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("注册");
    }

    @Override
    public void onClick(View v) {
        // Declared before the switch because all case labels share one scope.
        String code, password, name, inviter;
        switch (v.getId()) {
            case R.id.btn_register:
                phone = et_phone.getText().toString();
                code = et_code.getText().toString();
                password = et_password.getText().toString();
                name = et_name.getText().toString();
                inviter = et_invite_code.getText().toString();
                // Checks run top to bottom, and the first failure toasts, focuses and shakes its
                // field, then breaks out of the switch, so no later check or request runs. For
                // example, an empty code with an empty password reports only the code.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    break;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    break;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                    et_code.requestFocus();
                    CommonUtils.setShakeAnimation(et_code);
                    break;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShort("密码不能为空");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                    break;
                }
                // Accepts 6 to 16 characters inclusive: 5 or 17 is rejected, while 6 and 16 pass.
                if (StringUtils.length(password) < 6 || StringUtils.length(password) > 16) {
                    ToastUtils.showShort("密码长度不正确，请输入6–16位");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                    break;
                }
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showShort("姓名不能为空");
                    et_name.requestFocus();
                    CommonUtils.setShakeAnimation(et_name);
                    break;
                }
                // The invite code is never checked, so an empty one is passed to the presenter as
                // it is.
                if (!rb_user_agreement.isChecked()) {
                    ToastUtils.showShort("请勾选用户协议");
                    break;
                }
                // The push client id is sent along with the form values; the last argument is
                // always an empty string.
                String clientId = PushManager.getInstance().getClientid(this);
                presenter.regist(name, phone, code, password, inviter, clientId, "");
                break;
            case R.id.btn_send_code:
                // Repeats only the two phone checks from registration; the other fields are not
                // needed to request a code.
                phone = et_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    break;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    break;
                }
                // This local shadows the loading-dialog field, so every dialog inside the
                // listeners below is this confirmation dialog; it is final so the anonymous
                // listeners can capture it.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.content("我们将发送验证码到该手机号: +86 " + phone)
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .showAnim(new BounceBottomEnter())
                        .dismissAnim(new SlideBottomExit())
                        .show();

                // The first listener only closes the dialog. The second requests the code for the
                // phone field, then closes it.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                getSmsCode(phone);
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.tv_user_agreement://用户协议
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
        }
    }

    /**
     * Counts 60 000 ms in 1 000 ms steps. Integer division gives whole seconds, so 45 300 ms left
     * shows 45. The timer is built with the activity, but it only touches btn_send_code in its
     * callbacks, which run after initView has set it.
     */
    CountDownTimer timer = new CountDownTimer(1 * 60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked for the whole countdown.
            btn_send_code.setClickable(false);
            btn_send_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Also called directly from the SMS error path to unlock the button early.
            btn_send_code.setClickable(true);
            btn_send_code.setText("重新获取");
        }
    };

    /**
     * 获取验证码
     */
    private void getSmsCode(String phone) {
        // Started before the request so the button is already locked while the request is pending.
        timer.start();
        // A new SMSManager is made for each request and uninit is called in both outcomes, so each
        // one is released once its result arrives.
        final SMSManager smsManager = new SMSManager(this);
        smsManager.getSMS(phone, new Callback() {
            @Override
            public void success() {
                ToastUtils.showShort("验证码发送成功！");
                smsManager.uninit();
            }

            @Override
            public void error(Throwable error) {
                ToastUtils.showShort("验证码发送失败！"+error);
                // The countdown is stopped and the button restored, so the user can retry at once.
                timer.cancel();
                timer.onFinish();
                smsManager.uninit();
            }
        });
    }

    @Override
    public void showProgress() {
        dialog.show();
    }

    @Override
    public void hideProgress() {
        dialog.dismiss();
    }

    @Override
    public void registerFail(String error) {
        // The form is left filled in so the user can correct it and retry.
        ToastUtils.showShort(error);
        LogUtils.i(error);
    }

    @Override
    public void registerSuccess(User response) {
        ToastUtils.showShort("注册成功！");
        // The user is saved before setResult and finish, so the screen that started this one can
        // read it once result 201 arrives.
        UserUtils.putUser(response);
        setResult(201);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown must not outlive the screen.
        timer.cancel();
    }
}
