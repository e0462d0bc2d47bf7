/*
 * Fetches, by GET, a list of episodes from ApiConfig's remind-episodes URL, which takes no
 * parameters, and decodes the response text with Gson into a list of Episode.
 */
package com.vallenix.truman.api;

import com.vallenix.truman.data.DataInfo;
import com.vallenix.truman.data.Episode;

import java.util.List;

import unnamed.ApiConfig;
import unnamed.ApiParseException;
import unnamed.RequestMethod;
import unnamed.StringApi;
import unnamed.JsonHelper;

public final class RemindEpisodesApi extends StringApi {

    /**
     * Episodes arrive in the response's datas field.
     */
    public static class ApiResult extends DataInfo {
        private List<Episode> datas;

        public List<Episode> getDatas() {
            return datas;
        }
    }

    public RemindEpisodesApi() {
        super(ApiConfig.getRemindEpisodesUrl(), RequestMethod.GET);
    }

    @Override
    protected final Object parse(String content) throws ApiParseException {
        return JsonHelper.gson().fromJson(content, ApiResult.class);
    }
}
