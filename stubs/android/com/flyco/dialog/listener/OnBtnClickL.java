/*
 * STAND-IN for FlycoDialog's OnBtnClickL: a dialog button was pressed.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
