/*
 * Collects a phone number and password, checks them locally, and hands them with the push client
 * id to a UserPresenter, which answers through the ILoginView callbacks. On loginSuccess the user
 * is stored and the activity finishes with result 101, the code MeFragment waits for under request
 * 100. Registration and password reset are started for result, and when they come back with 201 or
 * 301 this screen also finishes with 101, so the caller treats those flows as a login too.
 */
package com.pellefen.pellefen.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.igexin.sdk.PushManager;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.main.me.presenter.IUserPresenter;
import com.pellefen.pellefen.main.me.presenter.UserPresenter;
import com.pellefen.pellefen.main.me.view.ILoginView;
import com.pellefen.pellefen.utils.CommonUtils;
import com.pellefen.pellefen.utils.UserUtils;
import com.pellefen.pellefen.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;

public class LoginActivity extends BaseActivity implements View.OnClickListener ,ILoginView {

	private ImageView iv_back;
	private TextView tv_title;
	private ClearEditText et_phone, et_password;
	private TextView tv_register, tv_forget_password;
    private Button btn_login;

    private IUserPresenter presenter;

	private ShapeLoadingDialog shapeLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initTitle();

		// The presenter is created last, after initView has built the loading dialog that
		// showProgress and hideProgress use.
		presenter = new UserPresenter(this);
	}

	private void initView() {

		et_phone = $(R.id.et_phone);
		et_password = $(R.id.et_password);

		tv_register =$(R.id.tv_register);
		tv_register.setOnClickListener(this);

        tv_forget_password =$(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(this);

        btn_login = $(R.id.btn_login);
		btn_login.setOnClickListener(this);

		// Built once here and reused by showProgress and hideProgress for every login attempt.
		shapeLoadingDialog = new ShapeLoadingDialog(this);
		shapeLoadingDialog.setLoadingText("正在登录，请稍后...");

	}

	private void initTitle(){
		iv_back=$(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title=$(R.id.tv_title);
		tv_title.setText("登录");
	}

	@Override
	public void onClick(View v) {
		// Request codes 300 and 200 are matched in onActivityResult against result codes 301 and
		// 201.
		switch (v.getId()) {
			case R.id.tv_forget_password:
				Intent forget = new Intent(this, ForgetPasswordActivity.class);
				startActivityForResult(forget, 300);
				break;
			case R.id.tv_register:
				Intent register = new Intent(this, RegisterActivity.class);
				startActivityForResult(register, 200);
				break;

			case R.id.btn_login:

				String phone = et_phone.getText().toString();
				String password = et_password.getText().toString();

				// Checks run in order and stop at the first failure, each one focusing and shaking
				// the field at fault; an empty phone is reported before its format is checked.
				if (StringUtils.isEmpty(phone)) {
					ToastUtils.showShort("手机号码不能为空");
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

				if (StringUtils.isEmpty(password)) {
					ToastUtils.showShort("密码不能为空");
					et_password.requestFocus();
					CommonUtils.setShakeAnimation(et_password);
					return;
				}

				// Both bounds are inclusive: 6 and 16 characters pass, while 5 and 17 are
				// rejected.
				if (StringUtils.length(password) < 6 || StringUtils.length(password) > 16) {
					ToastUtils.showShort("密码长度不正确，请输入6—16位");
					et_password.requestFocus();
					CommonUtils.setShakeAnimation(et_password);
					return;
				}

				// The push SDK client id for this device goes to the presenter along with the
				// credentials; the last argument is always an empty string.
				String gtCid= PushManager.getInstance().getClientid(this);

				presenter.login(phone,password,gtCid,"");
				break;

			default:
				break;
		}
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
	public void loginFail(String message) {
		LogUtils.i(message);
		ToastUtils.showShort("登录失败！"+message);
	}

	@Override
	public void loginSuccess(User user) {
		ToastUtils.showShort("登录成功");
		// The user is saved before setResult, so a caller that receives 101 can already read the
		// stored login data.
		UserUtils.putUser(user);
		setResult(101);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These are two separate ifs; any other pair of codes, including a cancelled child screen,
		// leaves this screen open.
		if (requestCode == 200 && resultCode == 201) {
			setResult(101);
			finish();
		}
		if (requestCode == 300 && resultCode == 301) {
			setResult(101);
			finish();
		}
	}
}
