/*
 * Shakes a view sideways: CycleInterpolator(5) runs five sine cycles in 500 ms, so x swings
 * between -10 and +10 pixels once every 100 ms.
 */
package com.pellefen.pellefen.utils;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class CommonUtils {

    /**
     * 抖动提示：a short horizontal shake of the view.
     */
    public static void setShakeAnimation(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(500);
        view.startAnimation(shake);
    }
}
