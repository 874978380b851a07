/*
 * STAND-IN for BaseRecyclerViewAdapterHelper 2.x's OnItemClickListener: a tap on a row, outside
 * the child views it registered with addOnClickListener.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, View row, View child, int position) {
        if (child == null) {
            onSimpleItemClick(adapter, row, position);
        }
    }
}
