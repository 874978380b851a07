/*
 * STAND-IN for FlycoAnimation's BounceBottomEnter: the view rises from below and bounces in.
 */
package com.flyco.animation.BounceEnter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceBottomEnter extends BaseAnimatorSet {
    @Override
    protected AnimatorSet create(View view) {
        float h = view.getResources().getDisplayMetrics().heightPixels;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", h, -30, 10, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1));
        return set;
    }
}
