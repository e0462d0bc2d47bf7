/*
 * Turns cache-version headers and maps into CacheVersion objects, reduces locally stored versions
 * to a single hash value for a given list of types, and unwraps cached JSON that carries an
 * expiration. parseCacheVersion reads the switch, global, home menu and personal headers from one
 * HTTP response and returns two versions: the base one, and a second built from it with the
 * personal-modify header applied on top. The course-set parser and the per-course parser read the
 * same kinds of values from string maps instead of headers. Personal and course-set values use the
 * "type=version;..." format, while the other values are each a single number.
 */
package com.vallenix.android.uni.util;

import android.text.TextUtils;
import android.util.Pair;

import com.vallenix.android.common.data.DataWithExpiration;
import com.vallenix.android.common.util.ArrayUtils;
import com.vallenix.android.common.util.CollectionUtils;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.common.util.IdUtils;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.NumberUtils;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.logic.CacheLogic;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;

public class CacheUtils {

    public static final int CATEGORY_ID_ERROR_KEYPOINT = -100;
    public static final int CATEGORY_ID_COLLECT_KEYPOINT = -101;
    public static final int CATEGORY_ID_NOTE_KEYPOINT = -102;
    public static final int CATEGORY_ID_GIANT_KEYPOINT = -103;

    /**
     * Header or map keys whose values feed the CacheVersion setters below.
     */
    private static final String KEY_VERSION_GLOBAL = "X-Yuantiku-Data-Version";
    private static final String KEY_VERSION_PERSONAL = "X-Yuantiku-Cache-Version";
    private static final String KEY_VERSION_PERSONAL_MODIFY = "X-Yuantiku-Modify-Cache-Version";
    private static final String KEY_VERSION_HOME_MENU = "X-Yuantiku-Menu";
    private static final String KEY_SWITCH = "X-YSwc";
    private static final String KEY_COURSESET_VERSION = "X-Yuantiku-CourseSet-Version";
    private static final String KEY_MESSAGE_VERSION = "msg-version";

    public static Pair<CacheVersion, CacheVersion> parseCacheVersion(int courseId, HttpResponse res) {
        CacheVersion cacheVersion = new CacheVersion(courseId);
        String temp;

        temp = HttpUtils.getHeaderString(KEY_SWITCH, res);
        if (!TextUtils.isEmpty(temp)) {
            parseSwitchVersion(cacheVersion, temp);
        }
        temp = HttpUtils.getHeaderString(KEY_VERSION_GLOBAL, res);
        if (!TextUtils.isEmpty(temp)) {
            parseGlobalVersion(cacheVersion, temp);
        }
        temp = HttpUtils.getHeaderString(KEY_VERSION_HOME_MENU, res);
        if (!TextUtils.isEmpty(temp)) {
            parseHomeMenuVersion(cacheVersion, temp);
        }
        temp = HttpUtils.getHeaderString(KEY_VERSION_PERSONAL, res);
        if (!TextUtils.isEmpty(temp)) {
            parsePersonalVersion(cacheVersion, temp);
        }

        // The modify version is constructed from the fully parsed base version, and only then is
        // the modify header applied to it alone. The first element of the pair therefore never
        // contains modify values, and the second holds the base values plus any overrides.
        CacheVersion modifyCacheVersion = new CacheVersion(cacheVersion);
        temp = HttpUtils.getHeaderString(KEY_VERSION_PERSONAL_MODIFY, res);
        if (!TextUtils.isEmpty(temp)) {
            parsePersonalVersion(modifyCacheVersion, temp);
        }

        return new Pair<CacheVersion, CacheVersion>(cacheVersion, modifyCacheVersion);
    }

    public static CacheVersion parseCourseSetCacheVersion(Map<String, String> versions) {
        CacheVersion cacheVersion = new CacheVersion();
        String temp;

        temp = versions.get(KEY_SWITCH);
        if (!TextUtils.isEmpty(temp)) {
            parseSwitchVersion(cacheVersion, temp);
        }
        temp = versions.get(KEY_COURSESET_VERSION);
        if (!TextUtils.isEmpty(temp)) {
            // The course-set version value is in the "type=version;..." format, so it is stored
            // per type rather than as one number.
            parseQuizSwitchVersion(cacheVersion, temp);
        }
        temp = versions.get(KEY_MESSAGE_VERSION);
        if (!TextUtils.isEmpty(temp)) {
            parseMessageVersion(cacheVersion, temp);
        }

        return cacheVersion;
    }

    public static Map<Integer, CacheVersion> parseCourseCacheVersions(Map<Integer, Map<String, String>> courseMap) {
        Map<Integer, CacheVersion> result = new HashMap<Integer, CacheVersion>();
        Map<String, String> map;
        int courseId;
        CacheVersion cacheVersion;
        Set<Integer> keys = courseMap.keySet();

        // Each course's map is parsed on its own. Unlike parseCacheVersion, the per-course path
        // reads no switch key.
        for (Iterator<Integer> i = keys.iterator(); i.hasNext();) {
            courseId = i.next();
            map = courseMap.get(courseId);
            cacheVersion = parseCourseCacheVersion(courseId, map);
            result.put(courseId, cacheVersion);
        }
        return result;
    }

    private static CacheVersion parseCourseCacheVersion(int courseId, Map<String, String> versions) {
        CacheVersion cacheVersion = new CacheVersion(courseId);
        String temp;

        temp = versions.get(KEY_VERSION_GLOBAL);
        if (!TextUtils.isEmpty(temp)) {
            parseGlobalVersion(cacheVersion, temp);
        }
        temp = versions.get(KEY_VERSION_HOME_MENU);
        if (!TextUtils.isEmpty(temp)) {
            parseHomeMenuVersion(cacheVersion, temp);
        }
        temp = versions.get(KEY_VERSION_PERSONAL);
        if (!TextUtils.isEmpty(temp)) {
            parsePersonalVersion(cacheVersion, temp);
        }

        return cacheVersion;
    }

    private static void parseSwitchVersion(CacheVersion cacheVersion, String str) {
        // -1 is passed as the default to NumberUtils.toLong for this value.
        cacheVersion.setSwitchVersion(NumberUtils.toLong(str, -1));
    }

    private static void parseQuizSwitchVersion(CacheVersion cacheVersion, String str) {
        parseVersionFromString(cacheVersion, str);
    }

    // Parses "type=version;type=version;..." pairs
    private static void parseVersionFromString(CacheVersion cacheVersion, String str) {
        // A pair is kept only when "=" is not the first character and at least one character
        // follows it. For example, "a=3;=4;b=" stores only a=3. The type is trimmed but the value
        // is not.
        String[] typeVersions = str.split(";");
        for (String typeVersion: typeVersions) {
            int i = typeVersion.indexOf("=");
            if (i > 0 && i + 1 < typeVersion.length()) {
                String type = typeVersion.substring(0, i).trim();
                long v = NumberUtils.toLong(typeVersion.substring(i + 1));
                cacheVersion.setVersion(type, v);
            }
        }
    }

    private static void parseMessageVersion(CacheVersion cacheVersion, String str) {
        cacheVersion.setMessageVersion(NumberUtils.toLong(str, -1));
    }

    private static void parseGlobalVersion(CacheVersion cacheVersion, String str) {
        cacheVersion.setGlobalVersion(NumberUtils.toLong(str, -1));
    }

    private static void parseHomeMenuVersion(CacheVersion cacheVersion, String str) {
        cacheVersion.setHomeMenuVersion(NumberUtils.toLong(str, -1));
    }

    private static void parsePersonalVersion(CacheVersion cacheVersion, String str) {
        parseVersionFromString(cacheVersion, str);
    }

    public static <T> int[] getIdArray(List<T> items, IdUtils.IdStripper<T> stripper) {
        int[] ids;
        // A null or empty list gives a zero-length array.
        if (CollectionUtils.isEmpty(items)) {
            ids = new int[0];
        } else {
            ids = new int[items.size()];
            T item;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                if (item != null) {
                    // A null item leaves its slot at 0, so the array always has the same length
                    // and order as the list.
                    ids[i] = stripper.strip(item);
                }
            }
        }
        return ids;
    }

    public static int getCurrentVersion(int courseId, String[] types) {
        int res = 0;
        if (ArrayUtils.isEmpty(types)) {
            return res;
        }
        CacheLogic logic = CacheLogic.getInstance();
        CacheVersion cacheVersion = logic.getLocalCacheVersion(courseId);
        CacheVersion courseSetCacheVersion = logic.getLocalCourseSetCacheVersion();
        // The result is 0 if either local version is missing, even when every requested type would
        // come from only one of them.
        if (cacheVersion == null || courseSetCacheVersion == null) {
            return res;
        }

        long v;
        String type;
        for (int count = types.length, i = 0; i < count; i++) {
            type = types[i];
            // The types "swc" and "s" are read from the course-set version, and every other type
            // is read from the course version.
            if ("swc".equals(type) || "s".equals(type)) {
                v = courseSetCacheVersion.getVersion(type);
            } else {
                v = cacheVersion.getVersion(type);
            }
            // combine versions into a non-negative hash
            res = 31 * res + (int) (v ^ (v >>> 32));
            // The mask clears the sign bit, so an overflowing product still yields a non-negative
            // result.
            res = res & 0x7FFFFFFF;
        }

        return res;
    }

    public static int getCourseSetCurrentVersion(String[] types) {
        int res = 0;
        if (ArrayUtils.isEmpty(types)) {
            return res;
        }
        CacheLogic logic = CacheLogic.getInstance();
        CacheVersion courseSetCacheVersion = logic.getLocalCourseSetCacheVersion();
        if (courseSetCacheVersion == null) {
            return res;
        }

        long v;
        String type;
        for (int count = types.length, i = 0; i < count; i++) {
            type = types[i];
            if ("swc".equals(type) || "s".equals(type)) {
                v = courseSetCacheVersion.getVersion(type);
            } else {
                // Types other than "swc" and "s" are skipped, so they leave the hash unchanged. If
                // the array holds no such types, the result is 0.
                continue;
            }
            res = 31 * res + (int) (v ^ (v >>> 32));
            res = res & 0x7FFFFFFF;
        }

        return res;
    }

    public static <T> T parseDataWithExpiration(String result, long expiration,
            int curVersion, TypeToken<DataWithExpiration<T>> type) {
        // The method returns null for an empty string, for any exception thrown while parsing or
        // unwrapping, and whenever getData yields null for this expiration and version.
        T data = null;
        if (!StringUtils.isEmpty(result)) {
            try {
                DataWithExpiration<T> dataWrapper = JsonMapper.jsonToDataWithExpiration(result, type);
                data = dataWrapper.getData(expiration, curVersion);
            } catch (Exception e) {
                L.e("CacheUtils", e);
            }
        }
        return data;
    }

    public static int categoryTableColumn(ListCategoriesApi.Filter filter) {
        // Maps each filter to its negative category id. Any filter not listed falls through and
        // throws a RuntimeException, and a null filter throws a NullPointerException at the
        // switch.
        switch (filter) {
        case ERROR:
            return CacheUtils.CATEGORY_ID_ERROR_KEYPOINT;
        case COLLECT:
            return CacheUtils.CATEGORY_ID_COLLECT_KEYPOINT;
        case GIANT:
            return CacheUtils.CATEGORY_ID_GIANT_KEYPOINT;
        case NOTES:
            return CacheUtils.CATEGORY_ID_NOTE_KEYPOINT;
        }
        throw new RuntimeException();
    }
}
