/*
 * Holds only the result shape of the launch-screen ad reply: a list of entries, each with an image
 * address.
 */
package com.vallenix.android.uni.api;

import java.util.List;

/**
 * The launch-screen ads that the server offers.
 */
public class AdLauncherApi {

    public static class ApiResult {

        private List<DatasEntity> datas;

        /**
         * Null if the reply had no list.
         */
        public List<DatasEntity> getDatas() {
            return datas;
        }

        public static class DatasEntity {

            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
