package com.vallenix.truman.api;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * A page of a lecture's lessons of one category (1 waiting, 2 live now, 3 replays).
 */
public class LectureEpisodeListApi extends BaseEpisodeListApi {

    public LectureEpisodeListApi(int lectureId, int category, int start, int len) {
        super(TrumanUrl.lectureEpisodeList(lectureId, category, start, len));
    }
}
