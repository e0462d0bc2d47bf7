/*
 * Keeps local caches in step with the version numbers the server sends for a course.
 * checkCourseCache(int, HttpResponse) parses a CacheVersion from a response. For a logged-in user
 * it then compares each version field with the locally stored one and runs the matching
 * invalidation: UniDbProxy calls, preference and memory clearing, or a sync request for global
 * data and notes. Quiz settings are versioned separately under COURSE_ID_SPECIAL, from the course
 * version's quiz switch value. Versions are saved to both the database table and the memory store,
 * and a failed sync keeps the old number so it is retried next time.
 */
package com.vallenix.android.sikao.logic;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.logic.FbCacheLogic;
import com.vallenix.android.common.util.CollectionUtils;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.sikao.api.addon.CacheSyncApi;
import com.vallenix.android.sikao.api.question.note.NoteSyncApi;
import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.sikao.data.SyncData;
import com.vallenix.android.sikao.data.SyncItem;
import com.vallenix.android.uni.data.course.CourseWithConfig;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.sikao.datasource.DbStore;
import com.vallenix.android.uni.datasource.MemStore;
import com.vallenix.android.uni.datasource.PrefStore;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.storage.UniDbProxy;
import com.vallenix.android.sikao.util.CacheUtils;

import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;

public class CacheLogic extends FbCacheLogic {
    /**
     * Used as the course id under which the quiz version is stored in both the memory store and
     * the database table.
     */
    public static final int COURSE_ID_SPECIAL = -250;  // 特殊的course id（用于quiz缓存版本）

    private static CacheLogic instance;
    /**
     * Marks a sync in progress inside onGlobalUpdate; set before the request and cleared in
     * finally.
     */
    private boolean isGlobalUpdating;

    private CacheLogic() {
    }

    public static CacheLogic getInstance() {
        if (instance == null) {
            synchronized (CacheLogic.class) {
                if (instance == null) {
                    instance = new CacheLogic();
                }
            }
        }
        return instance;
    }

    @Override
    public void checkCourseCache(int courseId, HttpResponse response) {
        CacheVersion serverVersion = CacheUtils.parseCacheVersion(courseId, response);
        checkCourseCache(courseId, serverVersion);
    }

    /**
     * 检查course缓存
     */
    private void checkCourseCache(int courseId, CacheVersion serverVersion) {
        // 没登陆不检查
        int userId;
        // With no logged-in user, nothing is compared and no version is saved; the exception is
        // only logged.
        try {
            userId = UserLogic.getInstance().getUserId();
        } catch (NotLoginException e) {
            L.e(this, e);
            return;
        }

        // 取本地缓存版本为空, 则存储服务器缓存版本后直接返回
        CacheVersion localVersion = getLocalCacheVersion(courseId);
        // On a first run nothing is invalidated: the server versions and the quiz version derived
        // from them become the baseline.
        if (localVersion.isEmpty()) {
            saveCacheVersion(courseId, serverVersion);
            CacheVersion serverQuizVersion = generateQuizVersion(serverVersion);
            saveCacheVersion(COURSE_ID_SPECIAL, serverQuizVersion);
            return;
        }

        // 逐个比对缓存版本, 更新或者废弃
        checkCourseCache(courseId, userId, serverVersion, localVersion);
        // Must follow the comparison, which may have reset the global or note field of
        // serverVersion to the local value after a failed sync, so that field is saved unchanged.
        saveCacheVersionIfNeeded(courseId, serverVersion);

        CacheVersion serverQuizVersion = generateQuizVersion(serverVersion);
        // The quiz version is compared and saved in the same order as the course version, under
        // COURSE_ID_SPECIAL.
        CacheVersion quizVersion = getLocalCacheVersion(COURSE_ID_SPECIAL);
        checkQuizCache(userId, serverQuizVersion, quizVersion);
        saveCacheVersionIfNeeded(COURSE_ID_SPECIAL, serverQuizVersion);
    }

    private CacheVersion generateQuizVersion(CacheVersion serverVersion) {
        // A fresh CacheVersion under COURSE_ID_SPECIAL holding one key, "s", set to the server's
        // quiz switch version.
        CacheVersion serverQuizVersion = new CacheVersion(COURSE_ID_SPECIAL);
        serverQuizVersion.setVersion("s", serverVersion.getQuizSwitchVersion());
        return serverQuizVersion;
    }

    /**
     * 分科目缓存版本检查
     */
    private void checkCourseCache(int courseId, int userId, CacheVersion serverVersion, CacheVersion localVersion) {
        // Fields are compared with !=, so a server value lower than the local one also triggers
        // work. Through &&, onGlobalUpdate runs only when the versions differ. For example, with
        // local 3 and server 5 and a failed sync, the server field becomes 3 and the later save
        // keeps 3.
        if (localVersion.getGlobalVersion() != serverVersion.getGlobalVersion() && !onGlobalUpdate(courseId, localVersion)) {
            // 同步失败不更新版本号, 下次再来
            serverVersion.setGlobalVersion(localVersion.getGlobalVersion());
        }
        if (localVersion.getHomeMenuVersion() != serverVersion.getHomeMenuVersion()) {
        }
        if (localVersion.getLastCommitVersion() != serverVersion.getLastCommitVersion()) {
            // Last commit, last answer, error and collect changes only hand the course and user id
            // to UniDbProxy; no request is made and the new versions are always accepted.
            UniDbProxy.getInstance().onLastCommitUpdate(courseId, userId);
        }
        if (localVersion.getLastAnswerVersion() != serverVersion.getLastAnswerVersion()) {
            UniDbProxy.getInstance().onLastAnswerUpdate(courseId, userId);
        }
        if (localVersion.getErrorVersion() != serverVersion.getErrorVersion()) {
            UniDbProxy.getInstance().onErrorUpdate(courseId, userId);
        }
        if (localVersion.getCollectVersion() != serverVersion.getCollectVersion()) {
            UniDbProxy.getInstance().onCollectUpdate(courseId, userId);
        }
        // The in-memory note cache is cleared whenever the note version differs, before the sync
        // and whether or not it succeeds.
        if (localVersion.getNoteVersion() != serverVersion.getNoteVersion()) {
            // 清除memory缓存
            DataSource.getInstance().getMemStore().clearNoteCache();
            if (!onNoteUpdate(courseId, userId, localVersion.getNoteVersion())) {
                // 同步失败不更新版本号, 下次再来
                serverVersion.setNoteVersion(localVersion.getNoteVersion());
            }
        }
        if (localVersion.getOptionalKeypointVersion() != serverVersion.getOptionalKeypointVersion()) {
            onOptionalKeypointUpdate(courseId, userId);
        }
        if (localVersion.getKeypointTreeVersion() != serverVersion.getKeypointTreeVersion()) {
            onCourseKeypointTreeUpdate(courseId);
        }
    }

    /**
     * 更新笔记缓存
     * 
     * @return 更新缓存是否成功
     */
    private boolean onNoteUpdate(int courseId, int userId, long noteVersion) {
        // Only ApiException and RequestAbortedException are caught; each is logged and leads to
        // false. The local note version is sent, and the returned id list goes to UniDbProxy as an
        // int array.
        try {
            NoteSyncApi api = new NoteSyncApi(courseId, noteVersion);
            List<Integer> noteIdList = api.syncCall(null);
            int[] noteIds = CollectionUtils.toIntArray(noteIdList);
            UniDbProxy.getInstance().onNoteUpdate(courseId, userId, noteIds);
            return true;
        } catch (ApiException e) {
            L.e(this, e);
        } catch (RequestAbortedException e) {
            L.e(this, e);
        }
        return false;
    }

    /**
     * Clears the course's optional keypoints and the course-set count in preferences, the home
     * keypoint tree in KeypointLogic, then database data through UniDbProxy.
     */
    public void onOptionalKeypointUpdate(int courseId, int userId) {
        getPrefStore().clearOptionalKeypoint(courseId);
        getPrefStore().clearCourseSetOptionalKeypointCount();
        KeypointLogic.getInstance().clearHomeKeypointTree(courseId);
        UniDbProxy.getInstance().onOptionalKeypointUpdate(courseId, userId);
    }

    /**
     * Applies onCourseUpdate to each course without the "reload.course" broadcast that
     * onCourseKeypointTreeUpdate sends.
     */
    public void onCourseSetKeypointTreesUpdate(CourseWithConfig[] courses) {
        for (CourseWithConfig course : courses) {
            onCourseUpdate(course.getId());
        }
    }

    public void onCourseKeypointTreeUpdate(int courseId) {
        onCourseUpdate(courseId);
        // Broadcasts through the current activity, so an activity must be current when this runs.
        UniRuntime.getInstance().getCurrentActivity().getContextDelegate()
                .sendLocalBroadcast("reload.course");
    }

    private void onCourseUpdate(int courseId) {
        UniDbProxy.getInstance().onCourseUpdate(courseId);
        getPrefStore().clearCourseKeypointTree(courseId);
    }

    private void checkQuizCache(int userId, CacheVersion serverVersion, CacheVersion localVersion) {
        // Unlike the course fields, this uses <, so only a newer server value clears quiz data and
        // broadcasts "update.quiz"; local 4 against server 3 does nothing.
        if (localVersion.getQuizSwitchVersion() < serverVersion.getQuizSwitchVersion()) {
            onQuizUpdate(userId);
            UniRuntime.getInstance().getCurrentActivity().getContextDelegate()
                    .sendLocalBroadcast("update.quiz");
        }
    }

    /**
     * Broader than onQuizUpdateInProfile: it clears the whole memory cache and the user's quiz
     * data in the database as well as the setting info.
     */
    public void onQuizUpdate(int userId) {
        // 清除内存缓存
        getMemStore().clearMemCache();
        // 清除数据缓存
        getPrefStore().clearSettingInfo();
        // 清除数据库缓存
        UniDbProxy.getInstance().onQuizUpdate(userId);
    }

    /**
     * Clears only the setting info and the home keypoint tree of the course stored as current in
     * preferences; memory and database caches are left alone.
     */
    public void onQuizUpdateInProfile() {
        // 清除数据缓存
        getPrefStore().clearSettingInfo();
        int courseId = getPrefStore().getCurrentCourseId();
        KeypointLogic.getInstance().clearHomeKeypointTree(courseId);
    }

    /**
     * 全局缓存同步
     * 
     * @return false,更新失败
     */
    private synchronized boolean onGlobalUpdate(int courseId, CacheVersion localVersion) {
        boolean updated = false;
        // The method is synchronized, so other threads wait on the lock; the flag only turns away
        // a call made while a sync is running on the thread holding it, and such a call returns
        // false.
        if (!isGlobalUpdating) {
            isGlobalUpdating = true;
            // Cleared before the request, so the memory cache is emptied even if the sync then
            // fails.
            getMemStore().clearMemCache();
            try {
                // The sync starts from the local global version.
                CacheSyncApi api = new CacheSyncApi(courseId, localVersion.getGlobalVersion());
                SyncData syncData = api.syncCall(null);
                // 处理全部同步
                SyncItem all = syncData.getAllData();
                // Every section may be null and is then skipped. The all, keypoint tree, course
                // and paper sections act only when marked discard; the question and keypoint
                // sections always pass their discard flag and diff along.
                if (all != null && all.isDiscard()) {
                    UniDbProxy.getInstance().onGlobalUpdate(courseId);
                }
                // 处理问题同步
                SyncItem question = syncData.getQuestionData();
                if (question != null) {
                    UniDbProxy.getInstance().onQuestionUpdate(courseId, question.isDiscard(), question.getDiff());
                }
                // 处理知识点同步
                SyncItem keypoint = syncData.getKeypointData();
                if (keypoint != null) {
                    UniDbProxy.getInstance().onKeypointUpdate(courseId, keypoint.isDiscard(), keypoint.getDiff());
                }
                // 处理整树知识点同步
                SyncItem keypointTree = syncData.getKeypointTreeData();
                if (keypointTree != null && keypointTree.isDiscard()) {
                    UniDbProxy.getInstance().onKeypointTreeUpdate(courseId);
                }
                // 处理科目同步
                SyncItem course = syncData.getCourseData();
                if (course != null && course.isDiscard()) {
                    UniDbProxy.getInstance().onCourseUpdate(courseId);
                    getPrefStore().clearCourseKeypointTree(courseId);
                    UniRuntime.getInstance().getCurrentActivity().getContextDelegate()
                            .sendLocalBroadcast("reload.course");
                }
                // 处理试卷同步
                SyncItem paperList = syncData.getPaperListData();
                if (paperList != null && paperList.isDiscard()) {
                    UniDbProxy.getInstance().onPaperUpdate(courseId);
                }
                // Reached only when every step above finished; any exception leaves updated false,
                // which makes the caller keep the old global version.
                updated = true;
            } catch (Exception e) {
                L.e(this, e);
            } finally {
                // Reset in finally so a failed sync does not block later ones.
                isGlobalUpdating = false;
            }
        }
        return updated;
    }

    public void onUserClearData() {
        UniDbProxy.getInstance().onUserClearData();
        getDatasource().clearUserCache();
    }

    /**
     * Reads only the memory store, not the database table that saveCacheVersion also writes.
     */
    public CacheVersion getLocalCacheVersion(int courseId) {
        return getMemStore().getCacheVersion(courseId);
    }

    public CacheVersion getLocalQuizCacheVersion() {
        return getMemStore().getCacheVersion(COURSE_ID_SPECIAL);
    }

    /**
     * Writes the current user's database row first, then the memory copy; without a login both are
     * skipped and the exception is only logged.
     */
    public void saveCacheVersion(int courseId, CacheVersion serverVersion) {
        try {
            getDbStore().getCacheVersionTable().setCacheVersion(courseId, UserLogic.getInstance().getUserId(),
                    serverVersion);
            getMemStore().setCacheVersion(courseId, serverVersion);
        } catch (NotLoginException e) {
            L.e(this, e);
        }
    }

    private void saveCacheVersionIfNeeded(int courseId, CacheVersion serverVersion) {
        // Copies changed server keys into the memory store's own object, then persists that
        // object. With local {a:1, b:2} and server {a:1, b:3}, only b changes to 3 and a save
        // follows.
        CacheVersion localVersion = getMemStore().getCacheVersion(courseId);
        if (localVersion == null || !localVersion.equals(serverVersion)) {
            if (modifyCacheVersion(localVersion, serverVersion)) {
                saveCacheVersion(courseId, localVersion);
            }
        }
    }

    private boolean modifyCacheVersion(CacheVersion localVersion, CacheVersion serverVersion) {
        boolean modified = false;
        // Only keys present on serverVersion are visited, so local keys missing from it keep their
        // values; returns true if any value changed.
        Set<String> keys = serverVersion.keys();
        if (!CollectionUtils.isEmpty(keys)) {
            for (String key : keys) {
                long value = serverVersion.getVersion(key);
                if (localVersion.getVersion(key) != value) {
                    // 如果服务器上的version不等于内存中的version, 更新内存中的version
                    localVersion.setVersion(key, value);
                    modified = true;
                }
            }
        }
        return modified;
    }

    @Override
    protected MemStore getMemStore() {
        // Narrows the store types from FbCacheLogic to this app's classes; the casts require the
        // base class to hold these types.
        return (MemStore) super.getMemStore();
    }

    @Override
    protected PrefStore getPrefStore() {
        return (PrefStore) super.getPrefStore();
    }

    @Override
    protected DbStore getDbStore() {
        return (DbStore) super.getDbStore();
    }
}
