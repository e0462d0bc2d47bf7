/*
 * Posts an empty form to one lesson's disfavor address and reads the raw answer text as a Boolean.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.network.api2.AbsPostApi;
import com.vallenix.truman.constant.TrumanUrl;

/**
 * Takes a lesson out of the user's favourites.
 */
public class EpisodeDisfavorApi extends AbsPostApi<FbEmptyConst.EMPTY_FORM, Boolean> {

    public EpisodeDisfavorApi(int episodeId) {
        super(TrumanUrl.disfavorEpisode(episodeId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String responseString) {
        // Boolean.valueOf gives true only for "true" in any letter case; any other text, including
        // "1", "true\n" or null, gives false.
        return Boolean.valueOf(responseString);
    }
}
