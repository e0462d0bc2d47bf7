/*
 * Shows the user's points page as web content under a title bar whose look follows the scroll
 * position. onCreate makes the bar's right button open a menu dialog. It attaches a web client
 * that shows a loading dialog between page start and finish and sends links through
 * shouldHandleUrl, then loads a URL built from the configured host and the current user id. Scroll
 * events feed updateTitleBarAlpha, which recolors the bar, the status bar and the bar's content
 * through tintViewRecursively. setupStatusBar sets the transparent starting state.
 */
package com.vallenix.android.uni.feature.points.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.points.dialog.PointsMoreMenuDialog;
import com.vallenix.android.webview.FbWebView;

import unnamed.DrawableUtils;
import unnamed.PointsUtils;
import unnamed.PointsWebViewClient;
import unnamed.ScreenUtils;
import unnamed.SessionManager;
import unnamed.StatusBarUtils;
import unnamed.UrlRouter;
import unnamed.WebPageHelper;

/**
 * 我的积分页面
 */
@Route("/my/points")
public class MyPointsActivity extends BaseActivity {

    @BindView
    TitleBar titleBar;

    @BindView
    FbWebView webView;

    @Override
    public int getLayoutId() {
        return 2131493997;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setCallback(new TitleBar.Callback() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                dialogManager.show(PointsMoreMenuDialog.class);
            }
        });

        PointsWebViewClient webViewClient = new PointsWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        // Covers every page start with the loading dialog until that page finishes, including
        // navigations inside the page.
        webViewClient.setPageLoadListener(new PointsWebViewClient.PageLoadListener() {
            @Override
            public void onPageStarted(WebView webView, String s) {
                dialogManager.show(LoadingDataDialog.class);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                dialogManager.dismiss(LoadingDataDialog.class);
            }
        });
        webViewClient.setUrlHandler(s -> shouldHandleUrl(s));
        webView.setOnScrollChangeListener(new FbWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleBarAlpha(scrollY);
            }
        });

        WebPageHelper.init(this);
        // Listeners are attached before loadUrl, so the first load already gets the loading
        // dialog, URL handling and scroll tracking.
        webView.loadUrl(PointsUtils.buildPointsUrl(FbAppConfig.getInstance().getHost(), SessionManager.getInstance().getUserId()));
    }

    /**
     * The router is asked first and || short-circuits, so every URL reaches the router and the
     * http prefix check only decides for URLs it declines.
     */
    private Boolean shouldHandleUrl(String url) {
        return UrlRouter.getInstance().route(getActivity(), url) || url.startsWith("http");
    }

    // Fades the title bar from transparent to white while the page scrolls
    private void updateTitleBarAlpha(int scrollY) {
        // The fade spans the 105 dp difference of the two constants, but it is measured from
        // scrollY 0.
        int titleBarStartY = ScreenUtils.dpToPx(69.0f);
        int titleBarTotalDistance = ScreenUtils.dpToPx(174.0f) - titleBarStartY;
        // Guards the division below; a zero distance leaves the bars unchanged.
        if(titleBarTotalDistance == 0) {
            return;
        }
        if (scrollY <= 0) {
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            StatusBarUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
            tintViewRecursively(titleBar, Color.WHITE);
            StatusBarUtils.setLightIcons(getActivity().getWindow());
        } else if (scrollY >= titleBarTotalDistance) {
            titleBar.setBackgroundColor(Color.WHITE);
            StatusBarUtils.setStatusBarColor(getWindow(), Color.WHITE);
            tintViewRecursively(titleBar, Color.BLACK);
            StatusBarUtils.setDarkIcons(getActivity().getWindow());
        } else {
            // With a 300 px distance and scrollY 150: 255 * 150 / 300 = 127 after integer
            // division. Here scrollY lies in 1..distance-1, so alpha stays below 255.
            int alpha = 255 * scrollY / titleBarTotalDistance;
            titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            StatusBarUtils.setStatusBarColor(getWindow(), Color.argb(alpha, 255, 255, 255));
            // Content stays white while alpha is under 76.5. With a 300 px distance it turns
            // black, at the same alpha, from scrollY 91 on.
            if (alpha < 255 * 0.3) {
                tintViewRecursively(titleBar, Color.WHITE);
            } else {
                tintViewRecursively(titleBar, Color.argb(alpha, 0, 0, 0));
            }
            StatusBarUtils.setDarkIcons(getActivity().getWindow());

        }
    }

    /**
     * Only TextViews, ImageViews and ViewGroups change. TextView is tested first, so a view that
     * is both gets only its text color. Each ImageView gets a tinted wrapper of its drawable set
     * back on it.
     */
    private void tintViewRecursively(View view, int color) {
        if (view instanceof TextView) {
            TextView btn = (TextView) view;
            btn.setTextColor(color);
        } else if (view instanceof ImageView) {
            ImageView ivSet = (ImageView) view;
            Drawable drawableSetting =
                    DrawableUtils.wrap(ivSet.getDrawable());
            DrawableUtils.setTint(drawableSetting, color);
            ivSet.setImageDrawable(drawableSetting);
        }else if (view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i = 0; i < viewGroup.getChildCount(); i++){
                tintViewRecursively(viewGroup.getChildAt(i), color);
            }
        }
    }

    /**
     * Starting state matching the scrollY <= 0 branch: content drawn under a transparent status
     * bar with light icons.
     */
    @Override
    public void setupStatusBar() {
        StatusBarUtils.setImmersive(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        StatusBarUtils.setLightIcons(getWindow());
    }


}
