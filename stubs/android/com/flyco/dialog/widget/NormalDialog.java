/*
 * STAND-IN for FlycoDialog's NormalDialog (com.flyco.dialog), which no registry serves: the
 * platform's AlertDialog with a title, a text and two buttons, 取消 (left) and 确定 (right). A
 * button runs its OnBtnClickL and leaves the closing to it, as the library does.
 */
package com.flyco.dialog.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    private final AlertDialog dialog;
    private BaseAnimatorSet showAnim, dismissAnim;
    private float titleTextSize;
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
    }

    public NormalDialog title(String title) {
        dialog.setTitle(title);
        return this;
    }

    public NormalDialog content(String content) {
        dialog.setMessage(content);
        return this;
    }

    /** STYLE_ONE or STYLE_TWO: the library's two looks; the platform dialog has one. */
    public NormalDialog style(int style) {
        return this;
    }

    public NormalDialog titleTextSize(float sizeSp) {
        titleTextSize = sizeSp;
        return this;
    }

    public NormalDialog showAnim(BaseAnimatorSet anim) {
        showAnim = anim;
        return this;
    }

    public NormalDialog dismissAnim(BaseAnimatorSet anim) {
        dismissAnim = anim;
        return this;
    }

    public void show() {
        dialog.show();
        TextView title = (TextView) dialog.findViewById(android.R.id.title);
        if (title != null && titleTextSize > 0) title.setTextSize(titleTextSize);
        wire(DialogInterface.BUTTON_NEGATIVE, 0);
        wire(DialogInterface.BUTTON_POSITIVE, 1);
        if (showAnim != null) showAnim.start(dialog.getWindow().getDecorView());
    }

    private void wire(int button, final int index) {
        dialog.getButton(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index < listeners.length && listeners[index] != null) {
                    listeners[index].onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    /** First listener: the left (cancel) button; second: the right (confirm) button. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    public void dismiss() {
        // The window closes at once, so the exit animation is cut short. The library waits for it
        // to end before dismissing.
        if (dismissAnim != null && dialog.isShowing()) dismissAnim.start(dialog.getWindow().getDecorView());
        dialog.dismiss();
    }
}
