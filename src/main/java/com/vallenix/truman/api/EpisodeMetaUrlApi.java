/*
 * Requests, by GET, the meta URL of one episode of a lecture, and parses the JSON response into an
 * ApiResult whose data holds that URL.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.truman.data.DataInfo;

import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.JsonApi;
import unnamed.JsonHelper;
import unnamed.ApiParseException;
import unnamed.RequestMethod;

public final class EpisodeMetaUrlApi extends JsonApi {

    /**
     * Holds the single url value read from the response's data object.
     */
    public class MetaPathInfo extends BaseData {
        String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public class ApiResult extends DataInfo {

        private MetaPathInfo data;
        public MetaPathInfo getData() {
            return data;
        }
    }

    public EpisodeMetaUrlApi(int lectureId, int episodeId) {
        super(ApiConfig.getEpisodeMetaUrl(lectureId, episodeId), RequestMethod.GET);
    }

    @Override
    protected final Object parse(JSONObject response) throws ApiParseException {
        // JsonHelper maps the already parsed JSON object onto ApiResult, whose data field is the
        // MetaPathInfo.
        return JsonHelper.parse(response, ApiResult.class);
    }
}
