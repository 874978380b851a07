/*
 * Shows the user's commission balance and its history list, and drives a withdrawal through WeChat
 * authorisation. onCreate binds the views and builds the presenter in initView before initData
 * uses it; initData asks the presenter for history, which answers through commissionSuccess or
 * commissionFail. A withdrawal runs as a chain: the button checks the stored balance and opens
 * InputMoneyActivity for a result, then onActivityResult starts WeChat OAuth. wechatLoginSuccess
 * then asks the presenter to pay out, and getMoneySuccess reloads history and user info.
 * getUserInfoSuccess stores the new balance under the shared-preference key "money" that the
 * withdraw button reads.
 */
package com.pellefen.pellefen.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.pellefen.pellefen.bean.BalanceHistory;
import com.pellefen.pellefen.bean.Setting;
import com.pellefen.pellefen.main.me.adapter.BalanceRecordAdapter;
import com.pellefen.pellefen.main.me.presenter.IUserPresenter;
import com.pellefen.pellefen.main.me.presenter.UserPresenter;
import com.pellefen.pellefen.main.me.view.ICommissionView;
import com.pellefen.pellefen.utils.IWechatLoginListener;
import com.pellefen.pellefen.utils.WeChatUtil;
import com.mingle.widget.ShapeLoadingDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 佣金界面
 */
public class CommissionActivity extends BaseActivity implements View.OnClickListener ,
        SwipeRefreshLayout.OnRefreshListener, ICommissionView, IWechatLoginListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_balance;
    private Button btn_withdraw;
    private Button btn_get_commission;
    private SwipeRefreshLayout srl_records;
    private RecyclerView rv_records;
    private ShapeLoadingDialog shapeLoadingDialog;

    private IUserPresenter presenter;
    private BalanceRecordAdapter adapter;
    /**
     * Formats balances kept in hundredths, e.g. 1234 / 100.0 gives "12.34" and 5 / 100.0 gives
     * "0.05".
     */
    private DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Amount returned by InputMoneyActivity; it is multiplied by 100 before sending so it matches
     * the balance units, where 100 is the one-yuan minimum.
     */
    private int money = 0;

    /**
     * Last known balance in hundredths, taken from shared preferences on a withdraw click or from
     * the user info reply.
     */
    private int balance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);

        // 初始化界面
        initView();
        // 初始化标题
        initTitle();
        // 初始化数据
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The presenter is only called when an auth key exists; with no key the list is never
        // loaded and a pull-to-refresh spinner is stopped at once.
        String api_auth_key = GetApiAuthKey();
        // Logs only whether a key exists, not the key itself.
        LogUtils.i("api_auth_key loaded: " + !StringUtils.isEmpty(api_auth_key));
        if (!StringUtils.isEmpty(api_auth_key)) {
            Intent intent = getIntent();
            if (intent != null) {
                // The caller's balance text is applied again here on every call, including
                // pull-to-refresh, not only at creation.
                String balance = intent.getStringExtra("balance");
                if (!StringUtils.isEmpty(balance)) {
                    tv_balance.setText(balance);
                }
            }
            // The reply arrives in commissionSuccess or commissionFail, and both stop the refresh
            // spinner.
            presenter.balanceHistory(api_auth_key);
        } else {
            srl_records.setRefreshing(false);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tv_balance = $(R.id.tv_balance);
        srl_records = $(R.id.srl_records);
        // A pull gesture calls onRefresh, which reruns initData.
        srl_records.setOnRefreshListener(this);
        rv_records = $(R.id.rv_records);
        rv_records.setLayoutManager(new LinearLayoutManager(this));
        btn_withdraw = $(R.id.btn_withdraw);
        btn_withdraw.setOnClickListener(this);
        btn_get_commission = $(R.id.btn_get_commission);
        btn_get_commission.setOnClickListener(this);

        // Shown and hidden by the presenter through showProgress and hideProgress.
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");

        // Must be created here, before onCreate calls initData, because initData calls the
        // presenter straight away.
        presenter = new UserPresenter(this);

        Intent intent = getIntent();
        if (intent != null) {
            String balance = intent.getStringExtra("balance");
            if (!StringUtils.isEmpty(balance)) {
                tv_balance.setText(balance);
            }
        }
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
        tv_title.setText("佣金余额");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw:
                // getUserInfoSuccess writes this value, so it reflects the last user info reply.
                // With a threshold of 100, a stored 99 is refused and 100 goes on.
                balance = MyApplication.getInstance().getSpUtils().getInt("money");
                if (balance < 100) {
                    ToastUtils.showShort("当前余额不足1元，无法提现！");
                    return;
                }
                Intent intent = new Intent(this, InputMoneyActivity.class);
                // Request code 100 is matched in onActivityResult, together with result code 101.
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_get_commission:
                startActivity(new Intent(this, InviteActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // 初始化数据
        initData();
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
    public void commissionFail(String error) {
        ToastUtils.showShort(error);
        srl_records.setRefreshing(false);
    }

    @Override
    public void commissionSuccess(List<BalanceHistory> balanceHistories) {
        // A null or empty reply keeps whatever adapter was set before; the spinner stops in both
        // cases.
        if (balanceHistories != null && balanceHistories.size() != 0) {
            adapter = new BalanceRecordAdapter(balanceHistories);
            rv_records.setAdapter(adapter);
        }
        srl_records.setRefreshing(false);
    }

    @Override
    public void getMoneySuccess() {
        ToastUtils.showShort("提现成功");
        // 重新获取余额以及用户信息
        presenter.balanceHistory(api_auth_key);
        presenter.userInfo(api_auth_key);
    }

    @Override
    public void getMoneyFail(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void getUserInfoSuccess(Setting setting) {
        // 获取用户的用户信息，判断余额
        balance = setting.getInvite_money();
        // The withdraw button checks this stored value.
        MyApplication.getInstance().getSpUtils().put("money", balance);
        tv_balance.setText(df.format(balance / 100.0));
    }

    @Override
    public void getUserInfoFail(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void wechatLoginSuccess(String code) {
        LogUtils.i("code received: " + !StringUtils.isEmpty(code));
        // A login code without a chosen amount is ignored. With an amount of 5, the presenter gets
        // 500 along with the code.
        if (!StringUtils.isEmpty(code) && money != 0) {
            presenter.getMoney(api_auth_key, money * 100, code);
        }
    }

    @Override
    public void wechatLoginFail(String error) {
        LogUtils.i(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            // A missing extra yields 0, and then no WeChat step starts.
            money = data.getIntExtra("money", 0);
            if (money != 0) {
                // 提现
                WeChatUtil.getInstance().regToWeChat(this);
                WeChatUtil.getInstance().OAuth(this);
            }

        }
    }
}
