/*
 * GETs the banner list from the course prefix plus /banners with an empty form, and maps the JSON
 * reply onto BannerApiResult.
 */
package com.vallenix.android.uni.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.TrumanUrl;

import java.util.List;

import org.json.JSONObject;

/**
 * The banners of the home screen.
 */
public class BannerApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, BannerApi.BannerApiResult> {

    public BannerApi() {
        super(TrumanUrl.getCoursePrefix() + "/banners", FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected BannerApiResult decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        // The whole response object is mapped, so the list is read from the reply's top-level
        // datas field.
        return JsonMapper.parseJsonObject(jsonObject, BannerApiResult.class);
    }

    public static class BannerApiResult {

        private List<DatasEntity> datas;

        public List<DatasEntity> getDatas() {
            return datas;
        }

        public static class DatasEntity {

            private String imageUrl;
            private String url;
            private String redirectType;

            public String getImageUrl() {
                return imageUrl;
            }

            /**
             * Where a tap on the banner leads; getRedirectType tells whether this is an in-app
             * address or a web page.
             */
            public String getUrl() {
                return url;
            }

            /**
             * "native" for an address inside the app (ke://, tk://), else a web page.
             */
            public String getRedirectType() {
                return redirectType;
            }
        }
    }
}
