/*
 * Checks a withdrawal amount on confirm: the text must be present, above zero and, counted in fen,
 * no more than the balance kept in preferences under money. Each failed check shows a toast and
 * shakes the field, leaving the screen open. A valid amount goes back to the caller and the screen
 * closes.
 */
package com.pellefen.pellefen.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.utils.CommonUtils;

/**
 * 输入提现金额：a whole-yuan amount within the stored balance (money, in fen); returns result 101
 * with the int extra money.
 */
public class InputMoneyActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_money;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_money);
        initTitle();
        et_money = $(R.id.et_money);
        btn_confirm = $(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_money.getText().toString();
                if (StringUtils.isEmpty(text)) {
                    ToastUtils.showShort("请输入提现金额");
                    CommonUtils.setShakeAnimation(et_money);
                    return;
                }
                int money = Integer.parseInt(text);
                // Zero is refused as well as negative amounts.
                if (money <= 0) {
                    ToastUtils.showShort("提现金额必须大于0");
                    CommonUtils.setShakeAnimation(et_money);
                    return;
                }
                // Yuan times 100L compares in fen and in long, so a large entry cannot overflow:
                // 30000000 yuan is 3000000000 fen, above Integer.MAX_VALUE. With a balance of 5000
                // fen, 50 passes and 51 is refused.
                if (money * 100L > MyApplication.getInstance().getSpUtils().getInt("money")) {
                    ToastUtils.showShort("提现金额超过余额");
                    CommonUtils.setShakeAnimation(et_money);
                    return;
                }
                // The extra holds the amount in whole yuan, not fen.
                setResult(101, new Intent().putExtra("money", money));
                finish();
            }
        });
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving here sets no result, so the caller gets RESULT_CANCELED and no money
                // extra.
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("提现");
    }
}
