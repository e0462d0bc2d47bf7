package com.vallenix.android.business.advert.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallenix.android.magic.MagicListView;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ApiConfig;
import unnamed.RetrofitFactory;
import unnamed.Router;
import unnamed.StringUtils;
import unnamed.WebBrowser;

/**
 * The advert at the foot of an exercise report: the app's server says which one (if any) goes
 * with a report, and it is shown in the report's advert container; a tap opens its page.
 */
public class ReportAdvertLogic {

    /**
     * An advert: its title and the page it leads to (a route of the app or a web page).
     */
    public static class AdvertInfo {
        private String title;
        private String jumpUrl;

        public String getTitle() {
            return title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }

    interface Service {
        @GET("{tiCourse}/report/advert")
        Observable<AdvertInfo> advert(@Path("tiCourse") String tiCourse, @Query("type") int type,
                                      @Query("exerciseId") long exerciseId);
    }

    private final Context context;

    private ReportAdvertLogic(Context context) {
        this.context = context;
    }

    public static ReportAdvertLogic with(Context context) {
        return new ReportAdvertLogic(context);
    }

    /**
     * The advert of the report of this exercise; the call runs when subscribed.
     */
    public Observable<AdvertInfo> load(int type, String tiCourse, long exerciseId) {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .advert(tiCourse, type, exerciseId);
    }

    public static void render(String biz, final AdvertInfo advertInfo, FrameLayout container) {
        container.removeAllViews();
        if (advertInfo == null || StringUtils.isEmpty(advertInfo.getTitle())) {
            return;
        }
        TextView view = new TextView(container.getContext());
        int padding = Math.round(15 * container.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(advertInfo.getTitle());
        view.setOnClickListener(v -> open(v, advertInfo));
        container.addView(view);
    }

    private static void open(View view, AdvertInfo advertInfo) {
        String url = advertInfo.getJumpUrl();
        if (StringUtils.isEmpty(url) || Router.getInstance().openUrl(view.getContext(), url)) {
            return;
        }
        if (view.getContext() instanceof Activity) {
            WebBrowser.open((Activity) view.getContext(), advertInfo.getTitle(), url);
        }
    }

    /**
     * Shows the advert in a report laid out in a list, which lays itself out again for it.
     */
    public static void showAdvert(String biz, AdvertInfo advertInfo, FrameLayout container, MagicListView listView) {
        render(biz, advertInfo, container);
        container.setVisibility(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        if (listView != null) {
            listView.requestLayout();
        }
    }
}
