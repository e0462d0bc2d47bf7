package unnamed;

import android.content.Context;

import com.vallenix.truman.constant.TrumanUrl;

import java.util.Locale;

/**
 * The points pages: the user's points page on the app server, and the two pages of its menu
 * (the rules, and the record of points earned and spent), shown in the app's browser page.
 */
public final class PointsUtils {

    private PointsUtils() {
    }

    public static String buildPointsUrl(String host, int userId) {
        return String.format(Locale.US, "http://%s/android/points/index.html?user_id=%d", host, userId);
    }

    public static boolean openPrimaryEntry(Context context) {
        return openPage(context, "积分规则", TrumanUrl.getPrefix() + "/points/rules.html");
    }

    public static boolean openSecondaryEntry(Context context) {
        return openPage(context, "积分明细", TrumanUrl.getPrefix() + "/points/records.html");
    }

    private static boolean openPage(Context context, String title, String url) {
        return Router.getInstance().open(context, new RouteRequest.Builder()
                .path("/browser")
                .param("title", title)
                .param("url", url)
                .build());
    }
}
