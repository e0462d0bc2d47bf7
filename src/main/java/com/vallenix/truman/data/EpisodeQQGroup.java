/*
 * Data holder for an episode's group-chat entry. It carries the lecture and course ids, a title, a
 * code, a tag flag and a nested group record. All fields are set and read only through plain
 * setters and getters, with no checks. qqGroup stays null until setQqGroup is called, so callers
 * must check it before reading the nested fields.
 */
package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

public class EpisodeQQGroup extends BaseData {
    private int lectureId;
    private int courseId;
    private String title;
    private String code;
    /**
     * A plain flag with no logic here. Its meaning depends on the callers.
     */
    private boolean enabledTag;
    private QqGroupEntity qqGroup;

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnabledTag(boolean enabledTag) {
        this.enabledTag = enabledTag;
    }

    public void setQqGroup(QqGroupEntity qqGroup) {
        this.qqGroup = qqGroup;
    }

    public int getLectureId() {
        return lectureId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public boolean isEnabledTag() {
        return enabledTag;
    }

    public QqGroupEntity getQqGroup() {
        return qqGroup;
    }

    /**
     * Nested record with the group id and separate per-platform keys. A reader picks the key that
     * matches its platform, such as getAndroidKey on this client.
     */
    public static class QqGroupEntity {
        private String qqGroupId;
        private String androidKey;
        private String iosKey;

        public void setQqGroupId(String qqGroupId) {
            this.qqGroupId = qqGroupId;
        }

        public void setAndroidKey(String androidKey) {
            this.androidKey = androidKey;
        }

        public void setIosKey(String iosKey) {
            this.iosKey = iosKey;
        }

        public String getQqGroupId() {
            return qqGroupId;
        }

        public String getAndroidKey() {
            return androidKey;
        }

        public String getIosKey() {
            return iosKey;
        }
    }
}
