/*
 * STAND-IN for FlycoAnimation's BaseAnimatorSet (com.flyco.animation), which no registry serves:
 * an animation that the dialogs of the FlycoDialog stand-in play on their window's view.
 */
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {

    protected abstract AnimatorSet create(View view);

    public void start(View view) {
        AnimatorSet set = create(view);
        set.setDuration(300);
        set.start();
    }
}
