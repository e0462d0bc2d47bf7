/*
 * Fetches, by GET, the live server configuration for one live session of a course, and decodes the
 * response text with Gson into an ApiResult carrying a ServerConfig.
 */
package com.vallenix.truman.api;

import com.vallenix.truman.data.DataInfo;
import com.vallenix.truman.data.ServerConfig;

import unnamed.ApiConfig;
import unnamed.ApiParseException;
import unnamed.RequestMethod;
import unnamed.StringApi;
import unnamed.JsonHelper;

public class LiveServerListApi  extends StringApi{

	/**
	 * The configuration comes from the response's data field, which the getter and the setter
	 * share.
	 */
	public static class ApiResult extends DataInfo{
		private ServerConfig data;

		public ServerConfig getServerConfig() {
			return data;
		}

		public void setServerConfig(ServerConfig serverConfig) {
			this.data = serverConfig;
		}


	}
	public LiveServerListApi(int courseId, int liveId) {
		super(ApiConfig.getLiveServerListUrl(courseId, liveId), RequestMethod.GET);
	}

	@Override
	protected final Object parse(String content) throws ApiParseException {
		return JsonHelper.gson().fromJson(content, ApiResult.class);
	}

}
