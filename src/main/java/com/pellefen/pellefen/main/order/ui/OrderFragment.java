/*
 * Shows the signed-in user's orders in four status tabs (status 1 to 4), loaded page by page with
 * pull-to-refresh and load-more. Tab clicks, onResume, pull-to-refresh, a successful delete and
 * the refresh broadcast all go through initData, which restarts at page 1 and asks the presenter.
 * The presenter answers through userOrdersSuccess or userOrdersFail, which fill the adapter. The
 * fields status and index are shared by all of these paths: status picks the tab and the screen an
 * item opens, and index is the page that the next callback belongs to.
 */
package com.pellefen.pellefen.main.order.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseFragment;
import com.pellefen.pellefen.bean.OrderDetails;
import com.pellefen.pellefen.main.order.adapter.OrderAdapter;
import com.pellefen.pellefen.main.order.presenter.IOrderPresenter;
import com.pellefen.pellefen.main.order.presenter.OrderPresenter;
import com.pellefen.pellefen.main.order.view.IUserOrdersView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements View.OnClickListener,IUserOrdersView,
        SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Inflated once and kept, so when the fragment's view is created again the same view tree
     * comes back and initView and the receiver setup are not run twice.
     */
    private View parentView;
    private static final String REFRESH_ORDER = "com.pellefen.pellefen.refresh";
    private LinearLayout ll_confirm, ll_check_in, ll_finish, ll_abandon;
    private View view_confirm, view_check_in, view_finish, view_abandon;
    private RecyclerView rv_orders;
    private OrderAdapter adapter;
    private IOrderPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Current page number, starting at 1; a callback treats index 1 as a fresh list and any higher
     * value as an appended page.
     */
    private int index = 1;
    /**
     * Page size sent with every request, and also the threshold for deciding whether more pages
     * exist.
     */
    private int size = 20;
    //状态，默认为待确认
    private int status = 1;
    /**
     * Re-read on every initData call, so load-more and delete use whichever key the last reload
     * found.
     */
    private String api_auth_key = "";
    /**
     * Starts as the adapter's backing list; page 1 results replace it.
     */
    private List<OrderDetails> orders = new ArrayList<>();
    private SwipeRefreshLayout srl_orders;
    private boolean receiverRegistered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_order, container, false);
            // Must run before selectTab, because selectTab writes to the tab underline views that
            // initView looks up.
            initView();
            //初始化加载待确认状态的订单
            selectTab(R.id.ll_confirm);
            //注册广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(REFRESH_ORDER);
            // Registered once, with the first inflate. The receiver unregisters itself on its
            // first broadcast, so only one refresh broadcast is handled; else onDestroy does.
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
            receiverRegistered = true;
        }
        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 of the current tab on every resume, so orders changed on the pay or
        // detail screens show up on return.
        initData(status);
    }

    private void initView() {
        //待确认
        ll_confirm = parentView.findViewById(R.id.ll_confirm);
        ll_confirm.setOnClickListener(this);
        view_confirm = parentView.findViewById(R.id.view_confirm);
        //待入住
        ll_check_in = parentView.findViewById(R.id.ll_check_in);
        ll_check_in.setOnClickListener(this);
        view_check_in = parentView.findViewById(R.id.view_check_in);
        //待评价
        ll_finish = parentView.findViewById(R.id.ll_finish);
        ll_finish.setOnClickListener(this);
        view_finish = parentView.findViewById(R.id.view_finish);
        //已取消
        ll_abandon = parentView.findViewById(R.id.ll_abandon);
        ll_abandon.setOnClickListener(this);
        view_abandon = parentView.findViewById(R.id.view_abandon);

        shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
        shapeLoadingDialog.setLoadingText("加载中...");

        presenter = new OrderPresenter(this);
        //下拉刷新
        srl_orders = parentView.findViewById(R.id.srl_orders);
        srl_orders.setOnRefreshListener(this);

        //初始化
        rv_orders = parentView.findViewById(R.id.rv_orders);
        rv_orders.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Unpaid orders (status 1) open the payment screen and all other tabs open the detail
        // screen; both receive the order id and the tab status.
        rv_orders.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final OrderDetails order = (OrderDetails) adapter.getData().get(position);
                Intent intent;
                if (status == 1) {
                    intent = new Intent(getActivity(), PayOrderActivity.class);
                } else {
                    intent = new Intent(getActivity(), OrderDetailActivity.class);
                }
                intent.putExtra("orderId", order.getId());
                intent.putExtra("status", status);
                startActivity(intent);
            }
        });

        // Any child view click in a row opens the delete confirmation; only the confirm button
        // sends the delete, and deleteOrderSuccess then reloads the current tab.
        rv_orders.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final OrderDetails orderDetails = (OrderDetails) adapter.getData().get(position);
                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.content("确认删除订单？")
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .showAnim(new BounceBottomEnter()).dismissAnim(new SlideBottomExit()).show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    //取消
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    //确定
                    @Override
                    public void onBtnClick() {
                        presenter.deleteOrder(orderDetails.getId(), api_auth_key);
                        dialog.dismiss();
                    }
                });
            }
        });

        adapter = new OrderAdapter(orders);
        adapter.openLoadAnimation();
        // Ties load-more to this RecyclerView, so scrolling to the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, rv_orders);
        rv_orders.setAdapter(adapter);

    }

    /**
     * Resets paging to page 1 and empties the list, then requests that page. Without a stored key
     * it only shows a login toast, stops a refresh and sends no request, so the list is left as it
     * was.
     */
    private void initData(int status) {
        api_auth_key = GetApiAuthKey();
        if (StringUtils.isEmpty(api_auth_key)) {
            ToastUtils.showShort("请先进行登录");
            srl_orders.setRefreshing(false);
        } else {
            // The page counter and list are reset together so the response is treated as page 1
            // and replaces the list instead of being appended.
            index = 1;
            orders.clear();
            presenter.userOrders(api_auth_key, status, index, size);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_confirm:
                // selectTab already sets status to the same number passed to initData, so later
                // refreshes reload this tab.
                selectTab(ll_confirm.getId());
                initData(1);
                break;
            case R.id.ll_check_in:
                selectTab(ll_check_in.getId());
                initData(2);
                break;
            case R.id.ll_finish:
                selectTab(ll_finish.getId());
                initData(3);
                break;
            case R.id.ll_abandon:
                selectTab(ll_abandon.getId());
                initData(4);
                break;
        }
    }

    /**
     * Shows the underline of the chosen tab, hides the other three, and sets status to 1
     * (confirm), 2 (check-in), 3 (finish) or 4 (abandon); an id outside these four changes
     * nothing.
     */
    private void selectTab(int idx) {
        switch (idx) {
            case R.id.ll_confirm:
                view_confirm.setVisibility(View.VISIBLE);
                view_check_in.setVisibility(View.INVISIBLE);
                view_finish.setVisibility(View.INVISIBLE);
                view_abandon.setVisibility(View.INVISIBLE);
                status = 1;
                break;
            case R.id.ll_check_in:
                view_confirm.setVisibility(View.INVISIBLE);
                view_check_in.setVisibility(View.VISIBLE);
                view_finish.setVisibility(View.INVISIBLE);
                view_abandon.setVisibility(View.INVISIBLE);
                status = 2;
                break;
            case R.id.ll_finish:
                view_confirm.setVisibility(View.INVISIBLE);
                view_check_in.setVisibility(View.INVISIBLE);
                view_finish.setVisibility(View.VISIBLE);
                view_abandon.setVisibility(View.INVISIBLE);
                status = 3;
                break;
            case R.id.ll_abandon:
                view_confirm.setVisibility(View.INVISIBLE);
                view_check_in.setVisibility(View.INVISIBLE);
                view_finish.setVisibility(View.INVISIBLE);
                view_abandon.setVisibility(View.VISIBLE);
                status = 4;
                break;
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
    public void userOrdersSuccess(List<OrderDetails> orderDetails) {
        // With size 20, a page of 20 items keeps load-more open, while a page of 7, an empty page
        // or null ends it, so no further page is requested.
        if (orderDetails == null || orderDetails.size() < size) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        //停止刷新
        srl_orders.setRefreshing(false);
        //第一页，直接将orders赋值，否则将新数据加在末端
        if (index == 1) {
            // On page 1 the field is replaced by the server's list itself (an empty one for null),
            // so later appends go into that list.
            this.orders = orderDetails == null ? new ArrayList<OrderDetails>() : orderDetails;
            adapter.setNewData(this.orders);
        } else if (orderDetails != null) {
            // orders is the adapter's own list, so addData appends to both.
            adapter.addData(orderDetails);
        }
    }

    @Override
    public void userOrdersFail(String error) {
        LogUtils.i(error);
        ToastUtils.showShort(error);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (index > 1) {
            index--;
            adapter.loadMoreFail();
        }
        srl_orders.setRefreshing(false);
    }

    @Override
    public void deleteOrderSuccess() {
        ToastUtils.showShort("删除成功");
        // Reloading from page 1 rather than removing the row keeps the list and paging in step
        // with the server.
        initData(status);
    }

    @Override
    public void deleteOrderFail(String error) {
        LogUtils.i(error);
        ToastUtils.showShort(error);
    }

    @Override
    public void onRefresh() {
        // Same reset-and-reload as a tab change; initData stops the spinner itself when no key is
        // stored.
        initData(status);
    }

    @Override
    public void onLoadMoreRequested() {
        // The increment and request are posted to the view's queue, so they run after the current
        // callback returns; from page 1 this sets index to 2 and requests page 2 with 20 items.
        rv_orders.post(new Runnable() {
            @Override
            public void run() {
                index++;
                presenter.userOrders(api_auth_key, status, index, size);
            }
        });
    }

    /**
     * Unregisters itself before reloading, so later broadcasts are ignored, and clears the flag so
     * onDestroy does not unregister it a second time.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().unregisterReceiver(this);
            receiverRegistered = false;
            LogUtils.i("收到订单刷新的广播");
            initData(status);
        }
    };
}
