/*
 * Fills each item_order row from an OrderDetails: the creation time, the start address and the
 * total price divided by 100, then the state label, the title and the delete button's visibility
 * chosen by status_id.
 */
package com.pellefen.pellefen.main.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.bean.OrderDetails;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderDetails,BaseViewHolder>{

    public OrderAdapter(List<OrderDetails> data) {
        super(R.layout.item_order,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetails item) {
        helper.setText(R.id.tv_order_time,item.getCreated_at())
                .setText(R.id.tv_address,item.getStart_address())
                .setText(R.id.tv_price,String.valueOf(item.getTotal_price() / 100));
        // Status 1 shows how many hotels grabbed the order, and statuses 2 and 3 show the hotel's
        // name. Every branch sets the delete button's visibility, so a recycled row never keeps a
        // previous order's button. Only status 3 and any unlisted status make it visible and
        // clickable.
        switch (item.getStatus_id()){
            case 1:
                //待确认
                helper.setText(R.id.tv_order_state,"待确认")
                        .setText(R.id.tv_order_name,item.getOrdered_hotels_link_count() + "家酒店抢单")
                        .setVisible(R.id.tv_delete,false);
                break;
            case 2:
                //待入住
                helper.setText(R.id.tv_order_state,"待入住")
                        .setText(R.id.tv_order_name,item.getHotel().getName())
                        .setVisible(R.id.tv_delete,false);
                break;
            case 3:
                //已完成
                helper.setText(R.id.tv_order_state,"已完成")
                        .setText(R.id.tv_order_name,item.getHotel().getName())
                        .setVisible(R.id.tv_delete,true)
                        .addOnClickListener(R.id.tv_delete);
                break;
            // Any status other than 1 to 3 is labelled discarded, and an order here may have no
            // hotel, so the name falls back to empty.
            default:
                //已废弃
                helper.setText(R.id.tv_order_state,"已废弃")
                        .setText(R.id.tv_order_name,item.getHotel() == null ? "" : item.getHotel().getName())
                        .setVisible(R.id.tv_delete,true)
                        .addOnClickListener(R.id.tv_delete);
                break;
        }
    }
}
