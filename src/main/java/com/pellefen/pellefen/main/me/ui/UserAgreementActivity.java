/*
 * Shows the user agreement screen: it loads the agreement layout and sets up a title bar whose
 * back arrow simply closes the activity.
 */
package com.pellefen.pellefen.main.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;

/**
 * @描述 用户协议
 */
public class UserAgreementActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initTitle();
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title text is set in code rather than taken from the layout.
        tv_title = $(R.id.tv_title);
        tv_title.setText("用户协议");
    }
}
