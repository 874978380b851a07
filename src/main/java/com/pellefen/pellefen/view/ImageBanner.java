/*
 * A ViewPager that advances by itself over items of any type. setSource installs an adapter that
 * asks the subclass for one view per item. A Runnable on a main-thread Handler moves to the next
 * page every 3 seconds and reposts itself. The scrolling flag records that startScroll was called,
 * so the loop can stop on detach and restart on attach.
 */
package com.pellefen.pellefen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides of pictures that turn by themselves every few seconds once startScroll is called.
 */
public abstract class ImageBanner<T, B extends ImageBanner<T, B>> extends ViewPager {
    private static final long TURN_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> source = new ArrayList<>();
    private boolean scrolling;

    /**
     * Wraps to the first page after the last, e.g. with 3 slides page 2 goes to 0; with no slides
     * it skips the move but keeps ticking.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!source.isEmpty()) {
                setCurrentItem((getCurrentItem() + 1) % source.size());
            }
            handler.postDelayed(this, TURN_MILLIS);
        }
    };

    public ImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view that shows one slide. */
    protected abstract View createSlide(Context context, T item);

    /**
     * B is the subclass's own type, so callers can chain on the returned value without a cast.
     */
    @SuppressWarnings("unchecked")
    public B setSource(List<T> source) {
        this.source = source;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ImageBanner.this.source.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the slide view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View slide = createSlide(container.getContext(), ImageBanner.this.source.get(position));
                container.addView(slide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return (B) this;
    }

    public void startScroll() {
        scrolling = true;
        // Removing any pending turn first keeps repeated calls from running two loops at once.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a tab's cached view is attached again after a tab switch: the slides turn on
        if (scrolling) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
