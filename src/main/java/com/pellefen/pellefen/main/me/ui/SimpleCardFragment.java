/*
 * Shows a count and list of invites, using either invited users or invited hotels according to the
 * title argument. onCreateView inflates the layout, builds the views and loading dialog, then,
 * only when BaseFragment's GetApiAuthKey returns a non-empty key, creates UserPresenter and
 * requests invite info for it. Without a key it shows a toast, no presenter is made, and the list
 * stays empty. getInviteInfoSuccess fills the view from the returned Invite.
 */
package com.pellefen.pellefen.main.me.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseFragment;
import com.pellefen.pellefen.bean.Invite;
import com.pellefen.pellefen.main.me.adapter.InviteAdapter;
import com.pellefen.pellefen.main.me.presenter.IUserPresenter;
import com.pellefen.pellefen.main.me.presenter.UserPresenter;
import com.pellefen.pellefen.main.me.view.IExtensionView;
import com.mingle.widget.ShapeLoadingDialog;

public class SimpleCardFragment extends BaseFragment implements IExtensionView {
    private RecyclerView rv_invite;
    private View parentView;
    private TextView tv_count;
    private ShapeLoadingDialog dialog;
    private IUserPresenter presenter;
    private String mTitle;

    /**
     * The title is kept in the arguments, so a fragment that the system recreates gets it back in
     * onCreate.
     */
    public static SimpleCardFragment getInstance(String title) {
        SimpleCardFragment sf = new SimpleCardFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() has a value only when the fragment was made through getInstance, so
        // creating it any other way breaks here.
        mTitle = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_simple_card, container, false);
        initView();
        // The presenter is created only in the branch with a key; otherwise it stays null.
        String api_auth_key = GetApiAuthKey();
        if (StringUtils.isEmpty(api_auth_key)) {
            ToastUtils.showShort("请先登录");
        } else {
            presenter = new UserPresenter(this);
            presenter.inviteInfo(api_auth_key);
        }
        return parentView;
    }

    private void initView() {
        rv_invite = parentView.findViewById(R.id.rv_invite);
        rv_invite.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_count = parentView.findViewById(R.id.tv_count);
        dialog = new ShapeLoadingDialog(getActivity());
        dialog.setLoadingText("加载中...");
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
    public void getInviteInfoSuccess(Invite result) {
        LogUtils.i("mTitle = " + mTitle);
        if (result != null) {
            // Only the exact title "用户" selects invited users; any other title selects invited
            // hotels. A null title would throw here.
            if (mTitle.equals("用户")) {
                tv_count.setText(String.valueOf(result.getInvited_users().getCount()));
                // Each success call builds a new adapter that replaces any earlier list.
                InviteAdapter adapter = new InviteAdapter(result.getInvited_users().getDetail());
                rv_invite.setAdapter(adapter);
            } else {
                tv_count.setText(String.valueOf(result.getInvited_hotels().getCount()));
                InviteAdapter adapter = new InviteAdapter(result.getInvited_hotels().getDetail());
                rv_invite.setAdapter(adapter);
            }
        }
    }

    @Override
    public void getInviteInfoFail(String error) {
        // On failure the count and list keep whatever they showed before.
        ToastUtils.showShort(error);
    }
}
