/*
 * Sells membership through two steps: a tap asks the presenter for a payment order, a complete
 * order goes to WXPayUtils with this activity as listener, and a reported payment success makes
 * presenter.userBuyVIP record the purchase. buyVipSuccess then stores vip_type_id 1 and hides the
 * buy button, the same flag initData reads when the screen opens. Both steps first require a
 * non-empty key from GetApiAuthKey.
 */
package com.pellefen.pellefen.main.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.bean.WeChatPay;
import com.pellefen.pellefen.bean.WechatOrder;
import com.pellefen.pellefen.main.me.presenter.IUserPresenter;
import com.pellefen.pellefen.main.me.presenter.UserPresenter;
import com.pellefen.pellefen.main.me.view.IMemberView;
import com.pellefen.pellefen.utils.IWxPayListener;
import com.pellefen.pellefen.utils.WXPayUtils;
import com.mingle.widget.ShapeLoadingDialog;

public class MemberActivity extends BaseActivity implements IMemberView,IWxPayListener{

	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_buy_member;

	private ShapeLoadingDialog shapeLoadingDialog;

	private IUserPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		initView();
		initTitle();
		// initData runs after initView because it sets the visibility of btn_buy_member, which
		// initView looks up.
		initData();
	}

	private void initData() {
		int vip_type_id=MyApplication.getInstance().getSpUtils().getInt("vip_type_id");
		// Only the value 1 hides the button, and INVISIBLE keeps its space in the layout; any
		// other value shows it.
		if(vip_type_id==1){
			btn_buy_member.setVisibility(View.INVISIBLE);
		}else{
			btn_buy_member.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		btn_buy_member=$(R.id.btn_buy_member);
		btn_buy_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String api_auth_key = GetApiAuthKey();
				if(StringUtils.isEmpty(api_auth_key)){
					ToastUtils.showShort("请先进行登录");
					return;
				}
				// Arguments are the key, the literal "vip" and 0; the order comes back through
				// BuyMemberSuccess.
				presenter.pay(api_auth_key,"vip", 0);
			}
		});

		shapeLoadingDialog = new ShapeLoadingDialog(this);
		shapeLoadingDialog.setLoadingText("请求中...");

		presenter = new UserPresenter(this);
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
		tv_title.setText("成为会员");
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
	public void BuyMemberFail(String msg) {
		LogUtils.i(msg);
		ToastUtils.showShort(msg);
	}

	@Override
	public void BuyMemberSuccess(WeChatPay result) {
		if(result!=null){
			WechatOrder wechatOrder=result.getResult();
			if(wechatOrder!=null){
				// All four order fields must be non-empty before payment starts; if any is empty,
				// or the result or order is null, the method returns without any message.
				if (!StringUtils.isEmpty(wechatOrder.getPrepayid()) && !StringUtils.isEmpty(wechatOrder.getNoncestr())
						&& !StringUtils.isEmpty(wechatOrder.getTimestamp()) && !StringUtils.isEmpty(wechatOrder.getSign())) {
					// This activity is passed in both last positions; it implements
					// IWxPayListener, whose wxPaySuccess and wxPayFail follow.
					WXPayUtils.getInstance().Pay(wechatOrder.getPrepayid(), wechatOrder.getNoncestr(),
							wechatOrder.getTimestamp(), wechatOrder.getSign(), this, this);
				}
			}
		}
	}

	@Override
	public void buyVipFail(String string) {
		ToastUtils.showShort("购买失败!"+string);
	}

	@Override
	public void buyVipSuccess(String string) {
		ToastUtils.showShort("购买会员成功");
		btn_buy_member.setVisibility(View.INVISIBLE);
		// Stored after the toast and the hide, so the next initData, here or in MeFragment, treats
		// the user as a member.
		MyApplication.getInstance().getSpUtils().put("vip_type_id",1);
	}

	@Override
	public void wxPaySuccess() {
		String api_auth_key = GetApiAuthKey();
		if(StringUtils.isEmpty(api_auth_key)){
			ToastUtils.showShort("请先进行登录");
			return;
		}
		// Payment success alone does not change membership; only the userBuyVIP reply, through
		// buyVipSuccess, stores the flag.
		presenter.userBuyVIP(api_auth_key);
	}

	@Override
	public void wxPayFail(String string) {
		ToastUtils.showShort("支付失败!"+string);
	}
}
