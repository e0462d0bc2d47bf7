/*
 * Key strings for arguments passed between screens, plus a table that maps tag API error codes to
 * user-facing string resource ids. Codes run from -1 to -5, covering a server error, three count
 * limits and an illegal tag name.
 */
package com.vallenix.truman.constant;

import com.vallenix.android.common.constant.FbArgumentConst;
import com.vallenix.android.uni.R;

import java.util.HashMap;

public class ArgumentConst implements FbArgumentConst {

    // common keys
    public static final String PASSWORD = "password";
    public static final String ACCOUNT = "account";
    public static final String MESSAGE = "message";

    // epsisode keys
    public static final String EPISODE_ID = "episode_id";

    // lecture keys
    public static final String LECTURE = "lecture";
    public static final String LECTURE_NAME = "lecture_name";

    // tag keys
    public static final String TAG_ID = "tag_id";
    public static final String TAG_NAME = "tag_name";
    public static final String VIRTUAL_TAG_ID = "virtual_tag_id";

    // other keys
    public static final String FOCUS_PASSWORD = "focus_password";

    /**
     * Carries a lecture id, separate from LECTURE, which uses its own key "lecture".
     */
    public static final String LECTURE_ID = "lecture_id";

    public static final String LECTURE_PLAY_STATUS = "lecture_play_status";

    // anim keys
    public static final String ANIM_UP_DOWN = "anim_up_down";

    // tag api error msg
    public static final HashMap<Integer, Integer> TAG_API_ERROR_MSG = new HashMap<Integer, Integer>();
    static {
        TAG_API_ERROR_MSG.put(-1, R.string.server_error);
        TAG_API_ERROR_MSG.put(-2, R.string.episode_tag_number_limit_warn);
        TAG_API_ERROR_MSG.put(-3, R.string.lecture_tag_number_limit_warn);
        TAG_API_ERROR_MSG.put(-4, R.string.tag_episode_number_limit_warn);
        TAG_API_ERROR_MSG.put(-5, R.string.illegal_tag_name);
    }
}
