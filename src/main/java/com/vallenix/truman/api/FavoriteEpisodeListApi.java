/*
 * Requests one window of favorited episodes, by category, start offset and length; decoding is
 * inherited from BaseEpisodeListApi.
 */
package com.vallenix.truman.api;

import com.vallenix.truman.constant.TrumanUrl;

public class FavoriteEpisodeListApi extends BaseEpisodeListApi{

	public FavoriteEpisodeListApi(int category, int start, int len) {
		super(TrumanUrl.favoriteEpisodeList(category, start, len));
	}
}
