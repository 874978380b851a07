package com.pellefen.pellefen.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mingle.widget.ShapeLoadingDialog;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.bean.Setting;
import com.pellefen.pellefen.main.index.ui.IndexFragment;
import com.pellefen.pellefen.main.me.presenter.IUserPresenter;
import com.pellefen.pellefen.main.me.presenter.UserPresenter;
import com.pellefen.pellefen.main.me.ui.MeFragment;
import com.pellefen.pellefen.main.me.view.IUserInfoView;
import com.pellefen.pellefen.main.order.ui.OrderFragment;
import com.pellefen.pellefen.utils.SaveObjectUtils;

/**
 * The launcher: fetches the settings (room types, hotel ranks) and keeps them where the screens
 * read them, then shows the home, orders and me tabs with a bottom bar to switch between them.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, IUserInfoView {

    /**
     * The tags let initTabs find fragments that the manager restored after a recreation, instead
     * of adding duplicates.
     */
    private static final String[] TAGS = {"index", "order", "me"};
    private TextView[] tabs;
    private Fragment[] fragments;
    private IUserPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This order must match TAGS and fragments: 0 is home, 1 is orders, 2 is me.
        tabs = new TextView[]{$(R.id.tv_index), $(R.id.tv_order), $(R.id.tv_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中...");
        presenter = new UserPresenter(this);
        // IndexFragment reads the saved settings when its view is made, so the tabs come after the
        // answer.
        presenter.userInfo(api_auth_key);
    }

    private void initTabs() {
        // The success and failure answers both call this, and only the first call builds the tabs.
        if (fragments != null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        fragments = new Fragment[3];
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < 3; i++) {
            fragments[i] = manager.findFragmentByTag(TAGS[i]);
            if (fragments[i] == null) {
                fragments[i] = i == 0 ? new IndexFragment() : i == 1 ? new OrderFragment() : new MeFragment();
                // a tab's view is made when the tab is chosen
                transaction.add(R.id.fl_content, fragments[i], TAGS[i]).detach(fragments[i]);
            }
        }
        // the answer may come while the screen is stopped
        transaction.commitNowAllowingStateLoss();
        // Always opens on home, even when the restored fragments were on another tab.
        selectTab(0);
    }

    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 3; i++) {
            // only the chosen tab is attached, so only it is resumed; the tabs cache their views
            if (i == index) {
                transaction.attach(fragments[i]);
            } else {
                transaction.detach(fragments[i]);
            }
            // Marks only the chosen item of the bottom bar as selected.
            tabs[i].setSelected(i == index);
        }
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // There are no tabs to switch until the settings answer has arrived.
        if (fragments == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_index:
                selectTab(0);
                break;
            case R.id.tv_order:
                selectTab(1);
                break;
            case R.id.tv_me:
                selectTab(2);
                break;
        }
    }

    @Override
    public void userInfoSuccess(Setting setting) {
        // IndexFragment reads this back, so it is stored before the tabs are built.
        new SaveObjectUtils(this, "pellefen").setObject("room_type_list", setting);
        initTabs();
    }

    @Override
    public void userInfoFail(String error) {
        LogUtils.i(error);
        ToastUtils.showShort("加载设置失败！" + error);
        // The tabs still open on failure, with whatever settings were saved before.
        initTabs();
    }

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }
}
