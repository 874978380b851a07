/*
 * STAND-IN for FlycoDialog's DialogMenuItem: an entry of a list dialog, a name and an icon.
 */
package com.flyco.dialog.entity;

public class DialogMenuItem {
    public String operName;
    public int resId;

    public DialogMenuItem(String operName, int resId) {
        this.operName = operName;
        this.resId = resId;
    }
}
