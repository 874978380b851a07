/*
 * STAND-IN for ShapeLoadingDialog (com.mingle.widget), which no registry serves: the platform's
 * ProgressDialog with the loading text.
 */
package com.mingle.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class ShapeLoadingDialog {
    private final ProgressDialog dialog;

    public ShapeLoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
    }

    public void setLoadingText(CharSequence text) {
        dialog.setMessage(text);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
