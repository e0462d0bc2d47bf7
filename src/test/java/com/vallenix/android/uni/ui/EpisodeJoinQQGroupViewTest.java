/*
 * Checks the join-group view's tap in two setups. With no QQ package installed it only shows a
 * toast. With one installed it starts a view intent on the mqqopensdkapi scheme carrying the group
 * key.
 */
package com.vallenix.android.uni.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.vallenix.android.uni.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpisodeJoinQQGroupViewTest {

    @Test
    public void withoutQqTheJoinTapOnlyTellsSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The group key passed here, "k3y", is what the join intent's data must end with.
        EpisodeJoinQQGroupView view = new EpisodeJoinQQGroupView(activity, activity, "123456", "k3y");
        // The number is shown with a fixed label prefix.
        view.setQQGroupNumber("123456");
        assertEquals("QQ群号：123456", ((TextView) view.findViewById(R.id.qq_group_number)).getText().toString());

        // The shadow package manager has no QQ package here, so the view must not start anything.
        view.findViewById(R.id.btn_join_qq_group).performClick();

        assertEquals("没有安装QQ，无法加群", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withQqTheJoinTapHandsQqTheGroupKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.qqlite";
        // Installing this package through the shadow is enough for the view to treat QQ as
        // present.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        EpisodeJoinQQGroupView view = new EpisodeJoinQQGroupView(activity, activity, "123456", "k3y");

        view.findViewById(R.id.btn_join_qq_group).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("mqqopensdkapi", started.getData().getScheme());
        // "%26k%3Dk3y" is "&k=k3y" percent-encoded, so the key arrives as the k parameter inside
        // an encoded value.
        assertEquals(true, started.getDataString().endsWith("%26k%3Dk3y"));
    }
}
