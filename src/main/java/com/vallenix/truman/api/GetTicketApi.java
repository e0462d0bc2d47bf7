/*
 * Fetches, by GET, the ticket for one episode of a course, and decodes the raw response text with
 * the shared Gson instance into an ApiResult carrying a Ticket.
 */
package com.vallenix.truman.api;

import com.vallenix.truman.data.DataInfo;
import com.vallenix.truman.data.Ticket;

import unnamed.ApiConfig;
import unnamed.ApiParseException;
import unnamed.RequestMethod;
import unnamed.StringApi;
import unnamed.JsonHelper;

public class GetTicketApi extends StringApi{

	/**
	 * The Ticket is read from the response's data field.
	 */
	public static class ApiResult extends DataInfo{
		private Ticket data;

		public Ticket getTicket() {
			return data;
		}

		public void setTicket(Ticket ticket) {
			this.data = ticket;
		}

	}
	public GetTicketApi(int courseId, int episodeId) {
		super(ApiConfig.getTicketUrl(courseId, episodeId), RequestMethod.GET);
	}

	@Override
	protected final Object parse(String content) throws ApiParseException {
		return JsonHelper.gson().fromJson(content, ApiResult.class);
	}
}
