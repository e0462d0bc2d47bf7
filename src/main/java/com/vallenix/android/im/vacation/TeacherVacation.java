/*
 * Holds one user's vacation record, with start, end and cancel timestamps, and turns it into a
 * display status. genStatusStr checks validity first, then compares the window against the current
 * clock.
 */
package com.vallenix.android.im.vacation;

import com.vallenix.android.common.data.BaseData;

import unnamed.DateFormatter;

public class TeacherVacation extends BaseData {
    public long id;
    public long userId;
    /**
     * Compared directly with System.currentTimeMillis, so these hold epoch milliseconds.
     */
    public long startTime;
    public long endTime;
    public long cancelTime;
    public boolean valid;

    /**
     * An invalid record always reports its formatted cancelTime, even inside its window. Times
     * equal to the current clock fall through to the in-progress label.
     */
    public String genStatusStr(){
        if(!valid){
            return String.format("已于%s取消", new Object[]{DateFormatter.format(cancelTime)});
        }
        if(startTime > System.currentTimeMillis()){
            return "未开始";
        }
        if(endTime < System.currentTimeMillis()){
            return "已结束";
        }
        return "休假中";
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getId() {
        return this.id;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
