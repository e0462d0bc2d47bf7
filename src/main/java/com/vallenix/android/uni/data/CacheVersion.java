/*
 * Holds one course id and a map from cache type key to version number. Versions are written
 * through setVersion or the typed setters and read through getVersion or the typed getters, which
 * all pass one of the TYPE_ keys. The copy constructor duplicates the map, and equality and
 * hashing cover both the course id and the whole map.
 */
package com.vallenix.android.uni.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The versions of a course's caches (or of the course set's, under the special course id) as
 * the server reports them: one number per cache type. A type that was never reported reads 0.
 */
public class CacheVersion {

    /**
     * Keys of the versions map; getVersion and setVersion accept any other string as well.
     */
    public static final String TYPE_SWITCH = "swc";
    public static final String TYPE_QUIZ_SWITCH = "s";
    public static final String TYPE_MESSAGE = "msg";
    public static final String TYPE_GLOBAL = "global";
    public static final String TYPE_HOME_MENU = "menu";
    public static final String TYPE_NOTE = "note";
    public static final String TYPE_LAST_COMMIT = "lastCommit";
    public static final String TYPE_LAST_ANSWER = "lastAnswer";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_COLLECT = "collect";
    public static final String TYPE_OPTIONAL_KEYPOINT = "optionalKeypoint";
    public static final String TYPE_KEYPOINT_TREE = "keypointTree";

    private int courseId;
    /**
     * Starts empty for every instance; getVersion reports absent keys as 0.
     */
    private Map<String, Long> versions = new HashMap<String, Long>();

    /**
     * Leaves courseId at 0.
     */
    public CacheVersion() {
    }

    public CacheVersion(int courseId) {
        this.courseId = courseId;
    }

    public CacheVersion(CacheVersion other) {
        this.courseId = other.courseId;
        // putAll copies the entries into this object's own map, so later setVersion calls on
        // either object do not change the other.
        this.versions.putAll(other.versions);
    }

    public int getCourseId() {
        return courseId;
    }

    public long getVersion(String type) {
        Long version = versions.get(type);
        // An absent type reads 0 through the conditional, rather than throwing when null is
        // unboxed.
        return version == null ? 0 : version;
    }

    public void setVersion(String type, long version) {
        // Overwrites any earlier version of the same type.
        versions.put(type, version);
    }

    public Set<String> keys() {
        // HashMap's key set is a view of the live map: it changes as versions are set, and
        // removing from it removes versions.
        return versions.keySet();
    }

    public boolean isEmpty() {
        return versions.isEmpty();
    }

    /**
     * The typed getters and setters only fix the key. Some types, such as lastCommit, have a
     * getter here but no setter; setVersion with the constant sets them.
     */
    public long getSwitchVersion() {
        return getVersion(TYPE_SWITCH);
    }

    public void setSwitchVersion(long version) {
        setVersion(TYPE_SWITCH, version);
    }

    public long getQuizSwitchVersion() {
        return getVersion(TYPE_QUIZ_SWITCH);
    }

    public long getMessageVersion() {
        return getVersion(TYPE_MESSAGE);
    }

    public void setMessageVersion(long version) {
        setVersion(TYPE_MESSAGE, version);
    }

    public long getGlobalVersion() {
        return getVersion(TYPE_GLOBAL);
    }

    public void setGlobalVersion(long version) {
        setVersion(TYPE_GLOBAL, version);
    }

    public long getHomeMenuVersion() {
        return getVersion(TYPE_HOME_MENU);
    }

    public void setHomeMenuVersion(long version) {
        setVersion(TYPE_HOME_MENU, version);
    }

    public long getNoteVersion() {
        return getVersion(TYPE_NOTE);
    }

    public void setNoteVersion(long version) {
        setVersion(TYPE_NOTE, version);
    }

    public long getLastCommitVersion() {
        return getVersion(TYPE_LAST_COMMIT);
    }

    public long getLastAnswerVersion() {
        return getVersion(TYPE_LAST_ANSWER);
    }

    public long getErrorVersion() {
        return getVersion(TYPE_ERROR);
    }

    public long getCollectVersion() {
        return getVersion(TYPE_COLLECT);
    }

    public long getOptionalKeypointVersion() {
        return getVersion(TYPE_OPTIONAL_KEYPOINT);
    }

    public long getKeypointTreeVersion() {
        return getVersion(TYPE_KEYPOINT_TREE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheVersion)) {
            return false;
        }
        CacheVersion other = (CacheVersion) o;
        // A type stored as 0 counts as present: {msg: 0} does not equal an empty map, even though
        // getMessageVersion reads 0 for both.
        return courseId == other.courseId && versions.equals(other.versions);
    }

    @Override
    public int hashCode() {
        // Combines the same two parts as equals, so equal objects hash alike.
        return 31 * courseId + versions.hashCode();
    }
}
