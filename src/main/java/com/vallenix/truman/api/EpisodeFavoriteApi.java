/*
 * Posts an empty form to the favorite URL for a lecture and episode, and reads the response text
 * as a boolean. Boolean.valueOf returns true only for "true", ignoring case, so any other body,
 * including null, yields false.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.network.api2.AbsPostApi;
import com.vallenix.truman.constant.TrumanUrl;

public class EpisodeFavoriteApi extends AbsPostApi<FbEmptyConst.EMPTY_FORM, Boolean>{

    @Override
    public Boolean decodeResponse(String responseString) {
        return Boolean.valueOf(responseString);
    }
    
    public EpisodeFavoriteApi(int lectureId, int episodeId) {
        super(TrumanUrl.favorEpisode(lectureId, episodeId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }    
}
