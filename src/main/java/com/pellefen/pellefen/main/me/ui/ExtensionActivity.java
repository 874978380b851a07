/*
 * Shows a titled screen with a ViewPager holding one page per entry of titles. Each page is a
 * SimpleCardFragment made from its title, and the same title labels the page, so the array alone
 * sets how many pages there are and their order.
 */
package com.pellefen.pellefen.main.me.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;

/**
 * 我的推广：the users and the hotels this user invited, a tab each.
 */
public class ExtensionActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private ViewPager vp_extension;
    /**
     * Order sets both position and label: position 0 is 用户, position 1 is 酒店; adding an entry adds
     * a page.
     */
    private final String[] titles = {"用户", "酒店"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension);
        initTitle();
        initView();
    }

    private void initView() {
        vp_extension = $(R.id.vp_extension);
        // FragmentPagerAdapter keeps the fragments it has made in the activity's fragment manager
        // and calls getItem only when a page's fragment is not there yet, so getItem must return a
        // new fragment each time.
        vp_extension.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return SimpleCardFragment.getInstance(titles[position]);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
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
        tv_title.setText("我的推广");
    }
}
