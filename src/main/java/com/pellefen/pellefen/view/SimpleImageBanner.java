/*
 * Builds each slide as an ImageView of the given drawable resource id, cropped to fill the page.
 */
package com.pellefen.pellefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A banner of drawable resources.
 */
public class SimpleImageBanner extends ImageBanner<Integer, SimpleImageBanner> {

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createSlide(Context context, Integer resId) {
        ImageView image = new ImageView(context);
        // CENTER_CROP scales the image to cover the page and trims the overflow, keeping the
        // aspect ratio.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(resId);
        return image;
    }
}
