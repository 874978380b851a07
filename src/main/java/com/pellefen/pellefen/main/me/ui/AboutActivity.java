/*
 * Shows a titled screen whose back arrow finishes it, and fills the version line from the package
 * manager's record for this app's own package name.
 */
package com.pellefen.pellefen.main.me.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;

/**
 * 关于我们：the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitle();
        tv_version = $(R.id.tv_version);
        // getPackageInfo declares a checked NameNotFoundException; if it is thrown, the version
        // line is left empty.
        try {
            // versionName is read from the installed package, so versionName 1.2 shows as 版本 1.2.
            tv_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tv_version.setText("");
        }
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
        tv_title.setText("关于我们");
    }
}
