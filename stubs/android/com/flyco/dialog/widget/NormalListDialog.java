/*
 * STAND-IN for FlycoDialog's NormalListDialog: the platform's AlertDialog listing entries with
 * their icons. A tap runs the OnOperItemClickL and leaves the closing to it, as the library does.
 */
package com.flyco.dialog.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;

public class NormalListDialog {
    private final Context context;
    private final ArrayList<DialogMenuItem> items;
    private boolean titleShow = true;
    private LayoutAnimationController layoutAnimation;
    private OnOperItemClickL listener;
    private AlertDialog dialog;

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public NormalListDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public NormalListDialog layoutAnimation(LayoutAnimationController animation) {
        layoutAnimation = animation;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.listener = listener;
    }

    public void show() {
        ArrayAdapter<DialogMenuItem> adapter = new ArrayAdapter<DialogMenuItem>(context,
                android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                DialogMenuItem item = getItem(position);
                view.setText(item.operName);
                view.setCompoundDrawablesWithIntrinsicBounds(item.resId, 0, 0, 0);
                return view;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setAdapter(adapter, null);
        // The title text is fixed here, whereas FlycoDialog's NormalListDialog lets callers set it
        // with title(String).
        if (titleShow) builder.setTitle("请选择");
        dialog = builder.show();
        dialog.getListView().setLayoutAnimation(layoutAnimation);
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onOperItemClick(parent, view, position, id);
            }
        });
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
