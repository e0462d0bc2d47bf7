/*
 * Stores each course's keypoint tree and the tree list's view state for the next start. A tree's
 * JSON goes to the ApiCacheLogic cache under a key built from screen key, course and url. That key
 * is also written to the "keypoint.tree" preferences so the tree can be cleared by course id
 * alone. Expanded node ids and the first visible row are kept in the same preferences, under
 * "expansion." and "position." plus the screen key from genTreeStateCacheKey.
 */
package com.vallenix.android.uni.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.vallenix.android.common.FbApplication;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.ui.home.SubjectAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The keypoint trees of the courses, kept for the next start, with which of their nodes the
 * user opened and where the list was scrolled to.
 */
public class KeypointLogic {

    private static final String PREF_NAME = "keypoint.tree";
    private static final KeypointLogic INSTANCE = new KeypointLogic();

    public static KeypointLogic getInstance() {
        return INSTANCE;
    }

    /**
     * For example, screen "home" and course 12 give "home_12".
     */
    public static String genTreeStateCacheKey(String screen, int courseId) {
        return screen + "_" + courseId;
    }

    private SharedPreferences preferences() {
        return FbApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * For example, cache key "home_12", course 12 and url "u" give "home_12_12_u"; reading must
     * use the same three values as saving.
     */
    private static String treeKey(String url, int courseId, String cacheKey) {
        return cacheKey + "_" + courseId + "_" + url;
    }

    public void saveKeypointTree(String url, int courseId, String cacheKey, List<Keypoint> tree) {
        ApiCacheLogic.getInstance().set(treeKey(url, courseId, cacheKey), JsonMapper.getSerializer().toJson(tree), true);
        // Only the latest key per course is remembered, so a course saved under a second url or
        // screen key loses track of the first entry.
        preferences().edit().putString("tree." + courseId, treeKey(url, courseId, cacheKey)).commit();
    }

    public List<Keypoint> getKeypointTreeFromLocal(String url, int courseId, String cacheKey) {
        return ApiCacheLogic.getInstance().getList(treeKey(url, courseId, cacheKey), new TypeToken<List<Keypoint>>() {
        }, true);
    }

    /**
     * Forgets the kept tree of a course, so home loads it again.
     */
    public void clearHomeKeypointTree(int courseId) {
        // The "tree." entry itself is left in place; deleting an already deleted key is simply
        // repeated later.
        String key = preferences().getString("tree." + courseId, null);
        if (key != null) {
            ApiCacheLogic.getInstance().delete(key, true);
        }
    }

    public void saveTreeExpansion(String key, SubjectAdapter adapter) {
        Set<String> ids = new HashSet<String>();
        for (int id : adapter.getExpandedIds()) {
            // Preferences only hold sets of strings, so the ids are stored as text and parsed back
            // by getTreeExpansion.
            ids.add(String.valueOf(id));
        }
        preferences().edit().putStringSet("expansion." + key, ids).commit();
    }

    public Set<Integer> getTreeExpansion(String key) {
        Set<Integer> ids = new HashSet<Integer>();
        // Without a saved set the result is an empty set, never null.
        for (String id : preferences().getStringSet("expansion." + key, new HashSet<String>())) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    public void saveTreePosition(String key, ListView list) {
        preferences().edit().putInt("position." + key, list.getFirstVisiblePosition()).commit();
    }

    public void tryRestoreTreePosition(String key, ListView list) {
        int position = preferences().getInt("position." + key, -1);
        // -1 means nothing was saved; a saved row past the end, such as 30 in a list of 20, is
        // ignored.
        if (position >= 0 && position < list.getCount()) {
            list.setSelection(position);
        }
    }

    public void deleteTreePositionCache(String key) {
        preferences().edit().remove("position." + key).commit();
    }
}
