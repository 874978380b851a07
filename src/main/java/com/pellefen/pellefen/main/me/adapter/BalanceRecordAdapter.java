/*
 * A BaseQuickAdapter row binder: convert runs for each row shown, with that row's BalanceHistory.
 */
package com.pellefen.pellefen.main.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.bean.BalanceHistory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Binds a balance record: what it was, when, and the amount in yuan (money is in fen).
 */
public class BalanceRecordAdapter extends BaseQuickAdapter<BalanceHistory, BaseViewHolder> {
    /**
     * The pattern always prints a sign and two decimals: 1250 fen gives +12.50, -300 gives -3.00,
     * 0 gives +0.00.
     */
    private DecimalFormat df = new DecimalFormat("+#0.00;-#0.00");

    public BalanceRecordAdapter(List<BalanceHistory> data) {
        super(R.layout.item_balance_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceHistory item) {
        helper.setText(R.id.tv_comment, item.getComment())
                .setText(R.id.tv_time, item.getCreated_at())
                .setText(R.id.tv_money, df.format(item.getMoney() / 100.0));
    }
}
