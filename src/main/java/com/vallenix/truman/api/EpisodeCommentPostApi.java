/*
 * Posts a comment and score for one episode as a JSON body to the episode comment URL, built for
 * course 3. The two-argument constructor wraps its arguments in an EpisodeCommentPost, whose
 * writeJson output becomes the request body. The response body is ignored.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostJsonApi;
import com.vallenix.truman.constant.CourseUrl;

import org.apache.http.HttpResponse;

public class EpisodeCommentPostApi  extends AbsPostJsonApi<Void>{

	public EpisodeCommentPostApi(int episodeId, String comment, float feedback){
		this(new EpisodeCommentPost(episodeId, comment, feedback));
	}
	
	public EpisodeCommentPostApi(EpisodeCommentPost episodeCommentPost) {
		// The course id is fixed at 3 here, whatever the episode's own course is.
		super(CourseUrl.episodeCommentUrl(3, episodeCommentPost.getEpisodeId()), episodeCommentPost.writeJson());
	}

	@Override
	protected Void decodeResponse(HttpResponse response)throws DecodeResponseException {
		// Always null, so a caller learns of success only from the call completing without an
		// exception.
		return null;
	}

	@Override
	protected String apiName() {
		return EpisodeCommentPostApi.class.getSimpleName();
	}
	
	/**
	 * Request payload. The constructor's float feedback is stored as the double field score.
	 */
	public static class EpisodeCommentPost extends BaseData {
		private int episodeId;
		private String comment;
		private double score;

		public EpisodeCommentPost(int episodeId, String comment, float feedback){
			this.episodeId = episodeId;
			this.comment = comment;
			// Widening float to double keeps the float's binary value, e.g. 4.5f stays 4.5 but
			// 0.1f becomes 0.10000000149011612.
			this.score = feedback;
		}

		public int getEpisodeId() {
			return episodeId;
		}

		public void setEpisodeId(int episodeId) {
			this.episodeId = episodeId;
		}


		public double getScore() {
			return score;
		}

		public void setScore(double feedback) {
			this.score = feedback;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}
	}
}
