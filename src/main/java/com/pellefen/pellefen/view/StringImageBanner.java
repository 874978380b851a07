/*
 * Builds each slide as a Fresco SimpleDraweeView that loads the item's URL by itself.
 */
package com.pellefen.pellefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A banner of image URLs, loaded by Fresco.
 */
public class StringImageBanner extends ImageBanner<String, StringImageBanner> {

    public StringImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createSlide(Context context, String url) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        // The view starts the download and shows the image once it arrives; no scale type is set
        // here.
        image.setImageURI(url);
        return image;
    }
}
