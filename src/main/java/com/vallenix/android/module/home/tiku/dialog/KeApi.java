package com.vallenix.android.module.home.tiku.dialog;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import unnamed.ApiConfig;
import unnamed.RetrofitFactory;

/**
 * The home's popups on the app server ("/android/home/popups"): the one a page of the home shows
 * for the user's city and course, if any.
 */
public interface KeApi {

    enum HomePopupRequestType {
        DISCOVERY_PAGE
    }

    /**
     * A popup: its text and the link it opens.
     */
    class HomePopup extends BaseData {
        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }

    static KeApi get() {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), KeApi.class);
    }

    @GET("home/popups")
    Observable<BaseRsp<HomePopup>> getHomePopup(@Query("type") HomePopupRequestType type,
                                                @Query("cityCode") String cityCode, @Query("courseId") int courseId);
}
