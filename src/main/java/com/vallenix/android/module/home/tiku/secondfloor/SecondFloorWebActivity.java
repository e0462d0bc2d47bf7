/*
 * Shows a web page full screen through a Browser built around an FbWebView, with a close button
 * and a custom exit animation. onCreate sets the optional see-through status bar, wires the views,
 * builds the Browser and loads url. After that, back presses and activity results go to that
 * Browser before the activity's own handling.
 */
package com.vallenix.android.module.home.tiku.secondfloor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.uni.activity.addon.Browser;
import com.vallenix.android.webview.FbWebView;
import com.vivo.push.R;

import unnamed.BrowserLayoutHelper;
import unnamed.StatusBarUtils;

public class SecondFloorWebActivity
        extends BaseActivity {
    private Browser browser;
    @RequestParam
    private boolean isFloatBar;
    @RequestParam
    private String url;

    public SecondFloorWebActivity() {
        // The starting value is true, so the translucent, colour-0 status bar and the flag passed
        // to loadUrl stay on unless another value replaces it.
        this.isFloatBar = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ti_activity_second_floor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.isFloatBar) {
            StatusBarUtils.enableTranslucentStatus(this.getWindow());
            StatusBarUtils.applyStatusBarFlags(this.getWindow());
            StatusBarUtils.setStatusBarColor(this.getWindow(), 0);
        }
        this.findViewById(R.id.second_floor_close).setOnClickListener(view -> this.onCloseClick(view));
        FbWebView fbWebView = (FbWebView)this.findViewById(R.id.second_floor_web_view);
        // The layout helper gets the activity, a root view looked up by a fixed numeric id, and
        // the frame layout that holds the web view.
        BrowserLayoutHelper browserLayoutHelper = new BrowserLayoutHelper(this, this.findViewById(16908290), (ViewGroup)this.findViewById(R.id.second_floor_frame_layout));
        this.browser = new Browser(this, fbWebView, browserLayoutHelper);
        browser.loadUrl(url, isFloatBar);
    }

    private void onCloseClick(View view) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // let the web page consume the back press first
        if (this.browser != null && this.browser.goBack()) {
            // The Browser took the back step, so super is skipped and the activity stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The Browser sees the result before super does, which needs onCreate to have set browser.
        this.browser.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish(), so the stay and slide-out-up animations replace the
        // default exit transition on every path that closes the activity, the close button
        // included.
        this.overridePendingTransition(R.anim.second_floor_stay, R.anim.second_floor_slide_out_up);
    }
}
