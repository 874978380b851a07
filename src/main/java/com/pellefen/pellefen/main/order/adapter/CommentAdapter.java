/*
 * Fills each row of item_comment from an OrderDetails item.
 */
package com.pellefen.pellefen.main.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.bean.OrderDetails;

import java.util.List;

/**
 * Binds a guest's comment on a hotel: the text and when the stay ended.
 */
public class CommentAdapter extends BaseQuickAdapter<OrderDetails, BaseViewHolder> {

    public CommentAdapter(List<OrderDetails> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetails item) {
        // setText returns the holder, so both fields are set in one chain; the null check puts an
        // empty string in place of a missing finish time.
        helper.setText(R.id.tv_comment, item.getComment())
                .setText(R.id.tv_time, item.getFinished_at() == null ? "" : item.getFinished_at());
    }
}
