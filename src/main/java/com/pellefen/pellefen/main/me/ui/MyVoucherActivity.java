/*
 * Shows the stored voucher amount and its expiry date, both read from the app-wide store, with a
 * back button in the title bar.
 */
package com.pellefen.pellefen.main.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.base.MyApplication;

import java.text.DecimalFormat;

public class MyVoucherActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_money, tv_expire_time;

	private DecimalFormat df = new DecimalFormat("#0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_voucher);
		initView();
		initTitle();

		// With an empty api_auth_key only a toast appears; the values already filled in by
		// initView stay on screen.
		if (StringUtils.isEmpty(api_auth_key)){
			ToastUtils.showShort("请先登录！");
			return;
		}
	}

	private void initView() {
		tv_money = $(R.id.tv_money);
		tv_expire_time = $(R.id.tv_expire_time);
		// money_for_order is kept in hundredths, so a stored 100000 displays as 1000.00.
		tv_money.setText(df.format(MyApplication.getInstance().getSpUtils().getInt("money_for_order")/100.0));
		tv_expire_time.setText(MyApplication.getInstance().getSpUtils().getString("money_for_order_expire_at"));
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
		tv_title.setText("我的代金券");
	}
}
