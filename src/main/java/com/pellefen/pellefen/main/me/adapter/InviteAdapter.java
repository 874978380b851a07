/*
 * Serves both tabs of invites, because users and hotels share Invite.Detail; convert writes the
 * name and the time string into item_invite's views as they come, with no date formatting.
 */
package com.pellefen.pellefen.main.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.bean.Invite;

import java.util.List;

/**
 * Binds an invited user or hotel: its name and when it joined.
 */
public class InviteAdapter extends BaseQuickAdapter<Invite.Detail, BaseViewHolder> {

    public InviteAdapter(List<Invite.Detail> data) {
        super(R.layout.item_invite, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Invite.Detail item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_time, item.getCreated_at());
    }
}
