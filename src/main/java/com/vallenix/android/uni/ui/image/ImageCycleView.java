/*
 * Hosts a ViewPager built in code and turns it to the next page on a fixed timer.
 * setImageResources copies the URLs and installs a pager adapter that builds one ImageView per
 * page and asks the listener to load it. It then restarts the timer. The runnable reposts itself,
 * so cycling goes on until it is removed on detach or by the next setImageResources. The adapter
 * reads the listener field each time it builds a page or handles a tap.
 */
package com.vallenix.android.uni.ui.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures shown one at a time, turning to the next every few seconds; the listener loads each
 * picture and hears taps.
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Milliseconds between page turns.
     */
    private static final long CYCLE_INTERVAL = 4000;

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    private final ViewPager pager;
    private final List<String> urls = new ArrayList<String>();
    private ImageCycleViewListener listener;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With one picture or none there is no page to turn to, but the runnable still reposts
            // itself.
            if (urls.size() > 1) {
                // Wraps to the first page after the last: with 3 pictures, page 2 goes to (2 + 1)
                // % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            }
            postDelayed(this, CYCLE_INTERVAL);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResources(ArrayList<String> imageUrls, ImageCycleViewListener listener) {
        this.listener = listener;
        urls.clear();
        // The list is copied, so later changes to the caller's list do not reach the pager;
        // imageUrls must not be null.
        urls.addAll(imageUrls);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is keyed by its ImageView, since instantiateItem returns the view it
                // added.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                final ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the listener field at tap time, so the tap goes to the listener
                        // from the latest setImageResources, not necessarily the one set when the
                        // page was built.
                        ImageCycleView.this.listener.onImageClick(position, v);
                    }
                });
                // Loading is left to the listener, which gets the view before it is added to the
                // container.
                ImageCycleView.this.listener.displayImage(urls.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Removing the runnable first keeps repeated calls from stacking several timers, which
        // would make the pages turn faster.
        removeCallbacks(cycle);
        postDelayed(cycle, CYCLE_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable once the view leaves the window; cycling starts again
        // only with the next setImageResources.
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
