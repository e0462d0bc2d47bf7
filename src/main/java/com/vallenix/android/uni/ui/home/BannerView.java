/*
 * Shows a dismissable strip of cycling banner images on the home screen and turns banner taps into
 * delegate callbacks. The constructor stores the delegate and then calls render. render asks
 * BannerLogic for the available banners unless the in-memory store says the banner was closed,
 * gives up to five image URLs to the ImageCycleView and makes the container visible. Images come
 * from the shared BitmapCache and are loaded asynchronously on a miss. The close button records
 * the closed flag in the memory store, so later render calls leave the view hidden.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.common.misc.FbBitmapCache;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.api.BannerApi;
import com.vallenix.android.uni.datasource.BitmapCache;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.uni.logic.BannerLogic;
import com.vallenix.android.uni.ui.image.ImageCycleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FbLinearLayout {
    private ImageCycleView cycleImageView;
    private View bannerContainer;

    /**
     * Full list from BannerLogic, kept even when it is longer than the images shown; click
     * positions index into it, and it stays null while the banner is marked closed.
     */
    private List<BannerApi.BannerApiResult.DatasEntity> banners;

    private BannerDelegate delegate;

    private ImageCycleView.ImageCycleViewListener cycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void displayImage(final String imageURL, final ImageView imageView) {
            // A cache hit sets the bitmap at once; otherwise the async load fills the ImageView
            // later and saves the result, and a failed load leaves the view as it was.
            Bitmap bmp = BitmapCache.getInstance().getBitmapIfExist(imageURL);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
                return;
            }
            BitmapCache.getInstance().asyncGetBitmap(imageURL, true,
                    new FbBitmapCache.LoadImageCallback() {

                        @Override
                        public void onImageLoadSuccess(Bitmap bmp) {
                            imageView.setImageBitmap(bmp);
                            BitmapCache.getInstance().save(imageURL, bmp);
                        }

                        @Override
                        public void onImageLoadFail() {
                        }
                    });
        }

        @Override
        public void onImageClick(int position, View imageView) {
            // Ignores positions beyond the banner list; a valid tap sends an analytics event
            // before dispatching.
            if (position < banners.size()) {
                MobclickAgent.onEvent(getContext(), "banner");
                BannerApi.BannerApiResult.DatasEntity data = banners.get(position);
                // Native redirects are matched case-insensitively; a native URL that matches
                // neither pattern below does nothing.
                if ("native".equalsIgnoreCase(data.getRedirectType())) {
                    String url = data.getUrl();
                    if(url.startsWith("ke://lectures/")) {
                        int indexStart = "ke://lectures/".length();
                        int indexEnd = url.indexOf('?');
                        // the lecture id runs to the end when there is no query part
                        if (indexEnd < 0) {
                            indexEnd = url.length();
                        }
                        int lectureId = Integer.valueOf(url.substring(indexStart, indexEnd));

                        delegate.onLectureClick(lectureId);
                    } else if(url.equals("tk://jams/latest")) {
                        delegate.onMkdsClick();
                    }
                } else {
                    // Any other redirect type passes the raw URL to the delegate.
                    delegate.onWebClick(data.getUrl());
                }
            }
        }
    };

    /**
     * Caps the URLs given to the cycle view; with eight banners only the first five images appear.
     */
    private static final int MAX_COUNT = 5;

    /**
     * No-op delegate used when none is given, so click handling never needs a null check.
     */
    private static BannerDelegate EMPTY_BANNNER_DELEGATE = new BannerDelegate() {

        @Override
        public void onLectureClick(int lectureId) {
        }

        @Override
        public void onMkdsClick() {
        }

        @Override
        public void onWebClick(String url) {
        }
    };

    public interface BannerDelegate {
        public void onLectureClick(int lectureId);

        public void onMkdsClick();

        public void onWebClick(String url);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, BannerDelegate delegate) {
        super(context);
        if (delegate == null) {
            this.delegate = EMPTY_BANNNER_DELEGATE;
        } else {
            this.delegate = delegate;
        }
        // After the fields are set: init runs inside the super constructor, before the listener.
        render();
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        // Inflates with attachToRoot true, so the layout's views become children of this view
        // before they are looked up.
        inflater.inflate(R.layout.view_home_banner, this, true);

        bannerContainer = findViewById(R.id.banner_container);

        cycleImageView = (ImageCycleView) findViewById(R.id.banner_cycle_image);

        View closeView = findViewById(R.id.banner_close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataSource.getInstance().getMemStore().setBannerClose();
                hide();
                MobclickAgent.onEvent(getContext(), "banner_close");
            }
        });

        // Starts hidden; only render shows the container, and only when banners exist.
        hide();
    }

    public void render() {
        // When the banner was closed or no banners are available, visibility is left unchanged.
        if (!DataSource.getInstance().getMemStore().isBannerClose()) {
            banners = BannerLogic.getInstance().getAvailableBanner();
            if(null != banners && banners.size() != 0) {
                ArrayList<String> imageUrls = new ArrayList<String>();
                for (BannerApi.BannerApiResult.DatasEntity item : banners) {
                    imageUrls.add(item.getImageUrl());
                    if(imageUrls.size() == MAX_COUNT) {
                        break;
                    }
                }
                cycleImageView.setImageResources(imageUrls, cycleViewListener);
                show();
                return;
            }
        }
    }

    public void hide() {
        bannerContainer.setVisibility(View.GONE);
    }

    private void show() {
        bannerContainer.setVisibility(View.VISIBLE);
    }
}
