/*
 * Shows the account page: a logged-out panel with a login link, or a logged-in panel with name,
 * avatar, member badge and balance, plus entries that open other screens. The state lives in the
 * app-wide SP store under api_auth_key and the user fields, and initData reads it to decide which
 * panel is visible and what it shows. On each resume with a stored key, the presenter fetches user
 * info, and userInfoSuccess writes the reply back to the store before calling initData. Coming
 * back from LoginActivity with result 101 under request 100 also re-runs initData, while logging
 * out clears the stored user and switches panels directly.
 */
package com.pellefen.pellefen.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseFragment;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.bean.Setting;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.main.me.presenter.IUserPresenter;
import com.pellefen.pellefen.main.me.presenter.UserPresenter;
import com.pellefen.pellefen.main.me.view.IUserInfoView;
import com.pellefen.pellefen.utils.UserUtils;
import com.mingle.widget.ShapeLoadingDialog;

import java.text.DecimalFormat;

public class MeFragment extends BaseFragment implements View.OnClickListener,IUserInfoView {

    /**
     * Kept across onCreateView calls so the layout is inflated and initView runs only once per
     * fragment instance, even when the view is asked for again.
     */
    private View parentView;
    private LinearLayout ll_no_login,ll_login,ll_withdrawal,ll_voucher,ll_commission,ll_extension,ll_update_password,
            ll_about,ll_exit;
    private TextView tv_login,tv_name,tv_balance,tv_vip;
    private ImageView iv_vip,iv_update;

    private IUserPresenter presenter;

    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Always two decimals and at least one integer digit: 12345/100.0 prints 123.45 and 5/100.0
     * prints 0.05.
     */
    private DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_me, container, false);
            initView();
        }
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored key the request is skipped and initData is not called, so the panels are
        // not refreshed here; presenter is set because initView ran in onCreateView, which comes
        // before onResume.
        String api_auth_key = MyApplication.getInstance().getSpUtils().getString("api_auth_key");
        if (StringUtils.isEmpty(api_auth_key)){
            return;
        }
        presenter.userInfo(api_auth_key);
    }

    private void initView() {
        ll_no_login = parentView.findViewById(R.id.ll_no_login);

        tv_login = parentView.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);

        ll_login = parentView.findViewById(R.id.ll_login);

        tv_name = parentView.findViewById(R.id.tv_name);
        iv_vip = parentView.findViewById(R.id.iv_vip);
        tv_vip = parentView.findViewById(R.id.tv_vip);
        tv_vip.setOnClickListener(this);

        iv_update = parentView.findViewById(R.id.iv_update);
        iv_update.setOnClickListener(this);

        ll_withdrawal = parentView.findViewById(R.id.ll_withdrawal);
        ll_withdrawal.setOnClickListener(this);
        tv_balance = parentView.findViewById(R.id.tv_balance);

        ll_voucher = parentView.findViewById(R.id.ll_voucher);
        ll_voucher.setOnClickListener(this);

        ll_commission = parentView.findViewById(R.id.ll_commission);
        ll_commission.setOnClickListener(this);

        ll_extension = parentView.findViewById(R.id.ll_extension);
        ll_extension.setOnClickListener(this);

        ll_update_password = parentView.findViewById(R.id.ll_update_password);
        ll_update_password.setOnClickListener(this);

        ll_about = parentView.findViewById(R.id.ll_about);
        ll_about.setOnClickListener(this);

        ll_exit = parentView.findViewById(R.id.ll_exit);
        ll_exit.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
        shapeLoadingDialog.setLoadingText("加载中,请稍后...");

        // Created after shapeLoadingDialog, so the progress callbacks find the dialog already
        // built.
        presenter = new UserPresenter(this);
    }

    private void initData() {
        String api_auth_key = MyApplication.getInstance().getSpUtils().getString("api_auth_key");
        // An empty key selects the logged-out panel; any non-empty key shows the logged-in panel
        // filled from cached fields, with no server call in this method.
        if (StringUtils.isEmpty(api_auth_key)){
            ll_login.setVisibility(View.GONE);
            ll_no_login.setVisibility(View.VISIBLE);
        }else {
            ll_login.setVisibility(View.VISIBLE);
            ll_no_login.setVisibility(View.GONE);
            String name = MyApplication.getInstance().getSpUtils().getString("name");
            String photo = MyApplication.getInstance().getSpUtils().getString("picture");
            int vip_type_id = MyApplication.getInstance().getSpUtils().getInt("vip_type_id");

            // money is an int in hundredths that userInfoSuccess stores from the invite money
            // value; it is divided by 100.0 below for display.
            int money = MyApplication.getInstance().getSpUtils().getInt("money");
            if (StringUtils.isEmpty(name)){
                tv_name.setText("");
            }else {
                tv_name.setText(name);
            }
            // The avatar is loaded only when a picture path is stored; that path is appended to
            // the stored root_url, which userInfoSuccess keeps up to date.
            if (!StringUtils.isEmpty(photo)){
                SimpleDraweeView simpleDraweeView = parentView.findViewById(R.id.iv_photo);
                String root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
                LogUtils.i("photo url = "+root_url+photo);
                simpleDraweeView.setImageURI(root_url+photo);
            }
            // 0 means not a member, so the text link to MemberActivity shows; any other value
            // shows the badge icon instead.
            if (vip_type_id == 0){
                iv_vip.setVisibility(View.GONE);
                tv_vip.setVisibility(View.VISIBLE);
            }else {
                iv_vip.setVisibility(View.VISIBLE);
                tv_vip.setVisibility(View.GONE);
            }
            tv_balance.setText(df.format(money/100.0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_login:
                Intent login = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(login, 100);
                break;

            case R.id.tv_vip:
            	startActivity(new Intent(getActivity(), MemberActivity.class));
                break;

            case R.id.iv_update:
                startActivity(new Intent(getActivity(), UpdateInfoActivity.class));
                break;

            case R.id.ll_withdrawal:
                if(!isLogin()){
                    ToastUtils.showShort("请先登录");
                    return;
                }
                Intent intent = new Intent(getActivity(), CommissionActivity.class);
                // The formatted balance text, not the raw hundredths, is passed as the "balance"
                // extra.
                intent.putExtra("balance",tv_balance.getText());
                startActivity(intent);
                break;

            case R.id.ll_voucher:
                if(!isLogin()){
                    ToastUtils.showShort("请先登录");
                    return;
                }
                // Only vip_type_id 0 is stopped here; such users get a two-button dialog whose
                // first button just closes it and whose second opens MemberActivity, and the
                // voucher screen opens in neither case.
                int vip_type_id = MyApplication.getInstance().getSpUtils().getInt("vip_type_id");
                if (vip_type_id == 0){
                    NormalDialog dialog = new NormalDialog(getActivity());
                    dialog.title("您还未成为会员")
                            .content("充值100元，赠送1000元代金券成为会员，享受佣金权益")
                            .style(NormalDialog.STYLE_TWO)
                            .titleTextSize(23)
                            .showAnim(new BounceBottomEnter())
                            .dismissAnim(new SlideBottomExit())
                            .show();
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                              @Override
                                              public void onBtnClick() {
                                                  dialog.dismiss();
                                              }
                                          },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    startActivity(new Intent(getActivity(), MemberActivity.class));
                                    dialog.dismiss();
                                }
                            });
                    // Returning here keeps MyVoucherActivity from opening behind the dialog.
                    return;
                }
                startActivity(new Intent(getActivity(), MyVoucherActivity.class));
                break;

            case R.id.ll_commission:
                if(!isLogin()){
                    ToastUtils.showShort("请先登录");
                    return;
                }
                Intent comIntent = new Intent(getActivity(), InviteActivity.class);
                startActivity(comIntent);
                break;

            case R.id.ll_extension:
                if(!isLogin()){
                    ToastUtils.showShort("请先登录");
                    return;
                }
                startActivity(new Intent(getActivity(), ExtensionActivity.class));
                break;

            case R.id.ll_update_password:
                if(!isLogin()){
                    ToastUtils.showShort("请先登录");
                    return;
                }
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
                break;

            case R.id.ll_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;

            case R.id.ll_exit:
                if(!isLogin()){
                    ToastUtils.showShort("请先登录");
                    return;
                }
                // show() runs before setOnBtnClickL; both listeners act on this same dialog object
                // and each ends by dismissing it.
                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.content("您确认要退出账户？").style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23).showAnim(new BounceBottomEnter()).dismissAnim(new SlideBottomExit())
                        .show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // Confirming clears the stored user and swaps the panels in place,
                                // without calling initData.
                                UserUtils.clearUser();
                                ll_login.setVisibility(View.GONE);
                                ll_no_login.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                break;

            default:
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the result LoginActivity sets on login and when registration or password reset
        // succeed; initData then re-reads the store filled by UserUtils.putUser and sets the
        // panels again from the stored key.
        if (requestCode == 100 && resultCode == 101) {
            //登录成功
            ll_no_login.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);

            initData();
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
    public void userInfoFail(String msg) {
        LogUtils.i(msg);
        ToastUtils.showShort(msg);
    }

    @Override
    public void userInfoSuccess(Setting setting) {
        // A reply without a user clears the stored user; otherwise the user is stored and the
        // invite money is saved under "money", the balance that initData shows.
        User user = setting.getUser();
        if(user == null){
            UserUtils.clearUser();
        }else{
            UserUtils.putUser(user);
            MyApplication.getInstance().getSpUtils().put("money",setting.getInvite_money());
        }
        // The QR code and root_url are only overwritten when the reply carries non-empty values,
        // so older stored values survive an empty field.
        if(!StringUtils.isEmpty(setting.getInvite_qrcode())){
            MyApplication.getInstance().getSpUtils().put("invite_qrcode",setting.getInvite_qrcode());

        }
        if(!StringUtils.isEmpty(setting.getRoot_url())){
            MyApplication.getInstance().getSpUtils().put("root_url",setting.getRoot_url());
        }
        // Runs in both branches, so the panels reflect what was just written.
        initData();
    }
}
