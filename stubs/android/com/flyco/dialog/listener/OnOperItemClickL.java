/*
 * STAND-IN for FlycoDialog's OnOperItemClickL: an entry of a list dialog was tapped.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
