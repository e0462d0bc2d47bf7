/*
 * Fetches, by GET, the episodes of the given courses between a start and an end time, and parses
 * the JSON response into a list of Episode.
 */
package com.vallenix.truman.api;

import com.vallenix.truman.data.DataInfo;
import com.vallenix.truman.data.Episode;

import java.util.List;

import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.JsonApi;
import unnamed.JsonHelper;
import unnamed.ApiParseException;
import unnamed.RequestMethod;

public class GetCalendarEpisodesApi extends JsonApi {

	/**
	 * Response wrapper whose datas field receives the episode array; getList and setList both work
	 * on that same field.
	 */
	public static class ApiResult extends DataInfo {
        private List<Episode> datas;

        public List<Episode> getList() {
            return datas;
        }

        public void setList(List<Episode> list) {
            this.datas = list;
        }
    }
	
	/**
	 * @param start time of start
	 * @param end time of end
	 */
	public GetCalendarEpisodesApi(List<String> courseIds, long start, long end) {
		// The course ids and both times all go into the request URL.
		super(ApiConfig.getCalendarEpisodesUrl(courseIds, start, end), RequestMethod.GET);
	} 

	@Override
	protected final Object parse(JSONObject response) throws ApiParseException {
		return JsonHelper.parse(response, ApiResult.class);
	}

}
