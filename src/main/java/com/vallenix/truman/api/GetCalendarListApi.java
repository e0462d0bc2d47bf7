/*
 * Fetches, by GET, the episode calendar between a start and an end time, and parses the JSON
 * response into an EpisodeCalendarData.
 */
package com.vallenix.truman.api;

import com.vallenix.truman.data.DataInfo;
import com.vallenix.truman.data.EpisodeCalendarData;

import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.JsonApi;
import unnamed.JsonHelper;
import unnamed.ApiParseException;
import unnamed.RequestMethod;

public class GetCalendarListApi extends JsonApi{

	/**
	 * Response wrapper: the calendar arrives in its data field and is read back through
	 * getEpisodeCalendarData.
	 */
	public static class ApiResult extends DataInfo {
        private EpisodeCalendarData data;

        public EpisodeCalendarData getEpisodeCalendarData() {
            return data;
        }
    }
	

	/*
	 * @param start time of start
	 * @param end time of end
	 */
	public GetCalendarListApi(long start, long end) {
		super(ApiConfig.getCalendarListUrl(start, end), RequestMethod.GET);
	}

	@Override
	protected final Object parse(JSONObject response) throws ApiParseException {
		return JsonHelper.parse(response, ApiResult.class);
	}


}
