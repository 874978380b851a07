/*
 * STAND-IN for BaseRecyclerViewAdapterHelper 2.x's touch listeners: a tap on a row is reported
 * either as a tap on one of the child views the row registered with addOnClickListener, or as a
 * tap on the row.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private float downX, downY;

    /** A tap on the row at position, on the child view of a registered id, or on the row (child null). */
    abstract void onTap(BaseQuickAdapter adapter, View row, View child, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
            View row = rv.findChildViewUnder(e.getX(), e.getY());
            if (row != null && Math.abs(e.getX() - downX) <= slop && Math.abs(e.getY() - downY) <= slop) {
                int position = rv.getChildAdapterPosition(row);
                BaseViewHolder holder = (BaseViewHolder) rv.getChildViewHolder(row);
                View child = null;
                for (int id : holder.getChildClickViewIds()) {
                    View view = row.findViewById(id);
                    if (view != null && view.isShown() && contains(rv, view, e.getX(), e.getY())) {
                        child = view;
                    }
                }
                if (position != RecyclerView.NO_POSITION) {
                    onTap((BaseQuickAdapter) rv.getAdapter(), row, child, position);
                }
            }
        }
        return false;
    }

    /** Whether the point (in the RecyclerView's coordinates) falls on the view. */
    private static boolean contains(RecyclerView rv, View view, float x, float y) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        rv.getLocationOnScreen(origin);
        Rect r = new Rect(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + view.getWidth(),
                at[1] - origin[1] + view.getHeight());
        return r.contains((int) x, (int) y);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
