package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * The time of a mic in seconds: the time it is given (timer) and the time still left (valid).
 */
public class MicStatus extends BaseData implements Serializable {

    public int timer;
    public int valid;

    public int getTimer() {
        return timer;
    }

    public int getValid() {
        return valid;
    }
}
