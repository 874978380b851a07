/*
 * STAND-IN for FlycoDialog's ActionSheetDialog: a list of text entries, as NormalListDialog.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.LayoutAnimationController;

import com.flyco.dialog.entity.DialogMenuItem;

import java.util.ArrayList;

/**
 * Ignores animateView, which FlycoDialog animates behind its bottom-anchored sheet; here the
 * entries show as a plain list.
 */
public class ActionSheetDialog extends NormalListDialog {

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, menu(items));
    }

    private static ArrayList<DialogMenuItem> menu(String[] items) {
        ArrayList<DialogMenuItem> menu = new ArrayList<>();
        for (String item : items) menu.add(new DialogMenuItem(item, 0));
        return menu;
    }

    @Override
    public ActionSheetDialog isTitleShow(boolean titleShow) {
        super.isTitleShow(titleShow);
        return this;
    }

    @Override
    public ActionSheetDialog layoutAnimation(LayoutAnimationController animation) {
        super.layoutAnimation(animation);
        return this;
    }
}
