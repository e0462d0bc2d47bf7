/*
 * Opens the points screen the same way the app's router does and checks what it loads and how it
 * reacts. A saved login user supplies the id that ends up in the page URL. The router's started
 * intent is reused to build the real activity, so extras come from the route, not from the test.
 * The tests then drive the title-bar menu, the web client's page and link callbacks, and the web
 * view's scroll offset, idling the main looper wherever a dialog fragment must commit or be
 * removed.
 */
package com.vallenix.android.uni.feature.points.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.feature.points.dialog.PointsMoreMenuDialog;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.webview.FbWebView;
import com.vallenix.truman.constant.TrumanUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class MyPointsActivityTest {

    /**
     * Supplies the host the points page URL is built from.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * As the wallet opens it: PageRouter with "/my/points".
     */
    private MyPointsActivity open() {
        // User id 7 must be saved before the screen starts, because the loaded URL carries it as
        // user_id=7.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        // open returns whether the route was handled; the started intent is then taken from the
        // launching activity's shadow.
        assertTrue(PageRouter.getInstance().open(wallet, "/my/points"));
        Intent started = shadowOf(wallet).getNextStartedActivity();
        return Robolectric.buildActivity(MyPointsActivity.class, started).setup().get();
    }

    @Test
    public void loadsTheUsersPointsPageAndTheMenuOpensItsPages() {
        MyPointsActivity activity = open();
        FbWebView webView = activity.findViewById(R.id.web_view);
        // The page address is built from the stub server's host, not from a fixed domain.
        assertEquals("http://" + server.backend().getHost() + "/android/points/index.html?user_id=7",
                shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.title_bar_right).performClick();
        // The menu is a dialog fragment; idling lets its transaction commit so the tag lookup
        // finds it.
        shadowOf(Looper.getMainLooper()).idle();
        PointsMoreMenuDialog menu = (PointsMoreMenuDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(PointsMoreMenuDialog.class.getName());
        assertNotNull(menu);
        // The primary menu entry opens the rules page in the in-app browser with its title and URL
        // as extras.
        menu.getDialog().findViewById(R.id.tv_primary_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowseActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("积分规则", rules.getStringExtra("title"));
        assertEquals(TrumanUrl.getPrefix() + "/points/rules.html", rules.getStringExtra("url"));
        // Picking an entry also dismisses the menu, so the tag no longer resolves.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PointsMoreMenuDialog.class.getName()));
    }

    @Test
    public void pageLoadsShowTheLoadingDialogAndLinksGoToTheirScreens() {
        MyPointsActivity activity = open();
        FbWebView webView = activity.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Calling the client's callbacks directly stands in for a page load; each is followed by
        // an idle so the loading dialog fragment is added or removed before the lookup.
        client.onPageStarted(webView, "http://x/points", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(BaseActivity.LoadingDataDialog.class.getName()));
        client.onPageFinished(webView, "http://x/points");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BaseActivity.LoadingDataDialog.class.getName()));

        // A link with a screen opens it; another web link is kept from the page; other schemes
        // load in the page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://x/browser?title=t&url=u"));
        // The /browser link's query is turned into a browser screen launch.
        assertEquals(WebBrowseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Returns true with no started activity: the link is swallowed rather than loaded.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://x/nowhere"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // False leaves the load to the web view itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "about:blank"));
    }

    @Test
    public void theTitleBarTurnsWhiteAsThePageScrolls() {
        MyPointsActivity activity = open();
        FbWebView webView = activity.findViewById(R.id.web_view);
        android.view.View titleBar = activity.findViewById(R.id.title_bar);

        // The colour follows the current offset, not the scroll history: far down it is opaque
        // white, and back at the top it is transparent again.
        webView.scrollTo(0, 10000);
        assertEquals(Color.WHITE, ((ColorDrawable) titleBar.getBackground()).getColor());
        webView.scrollTo(0, 0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) titleBar.getBackground()).getColor());
    }
}
