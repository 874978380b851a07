/*
 * STAND-IN for BaseRecyclerViewAdapterHelper 2.x's OnItemChildClickListener: a tap on a child view
 * that the row registered with addOnClickListener.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, View row, View child, int position) {
        if (child != null) {
            onSimpleItemChildClick(adapter, child, position);
        }
    }
}
