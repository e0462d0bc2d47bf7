/*
 * Keeps the course list of each exam. loadCourse asks the server for the list, decodes each
 * element into a CourseWithConfig and stores the array as JSON in PrefStore under the exam id.
 * getQuizCourse later reads that stored copy back without going to the network.
 * loadCourseSetUserFromServer fetches the current course set's user in the same way, but stores
 * nothing.
 */
package com.vallenix.android.uni.logic;

import com.google.gson.JsonParseException;
import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.network.api.AbsGetArrayApi;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.CourseSetUrl;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.data.course.CourseWithConfig;
import com.vallenix.android.uni.datasource.PrefStore;

import org.json.JSONObject;

/**
 * The courses of an exam, from the server and kept per exam for the next start.
 */
public class CourseLogic {

    private static CourseLogic instance;

    public static CourseLogic getInstance() {
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the locked check stops two threads that both saw null from making two instances.
        if (instance == null) {
            synchronized (CourseLogic.class) {
                if (instance == null) {
                    instance = new CourseLogic();
                }
            }
        }
        return instance;
    }

    /**
     * The courses kept from the last load for this exam; null when there are none.
     */
    public CourseWithConfig[] getQuizCourse(int quizId) {
        String json = PrefStore.getInstance().getQuizCourses(quizId);
        try {
            // Both a missing entry and JSON that cannot be read as a CourseWithConfig array give
            // null, so callers cannot tell the two apart.
            return json == null ? null : JsonMapper.getDeserializer().fromJson(json, CourseWithConfig[].class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public CourseWithConfig[] loadCourse(int quizId) throws ApiException, RequestAbortedException {
        CourseWithConfig[] courses = new AbsGetArrayApi<FbEmptyConst.EMPTY_FORM, CourseWithConfig>(
                CourseSetUrl.quizCourseListUrl(quizId), FbEmptyConst.EMPTY_FORM_INSTANCE) {
            @Override
            protected CourseWithConfig decode(Object obj) throws DecodeResponseException {
                // Each array element is turned back into text and parsed on its own.
                return JsonMapper.parseJsonObject(obj.toString(), CourseWithConfig.class);
            }
        }.syncCall(null).toArray(new CourseWithConfig[0]);
        // Storing happens only after the call returned, so a thrown ApiException or
        // RequestAbortedException leaves the previously stored list in place.
        PrefStore.getInstance().setQuizCourses(quizId, JsonMapper.getSerializer().toJson(courses));
        return courses;
    }

    public CourseWithConfig[] loadCourseWithQuizId(int quizId) throws ApiException, RequestAbortedException {
        // Same result and same stored copy as loadCourse.
        return loadCourse(quizId);
    }

    /**
     * The logged-in user as the current course set sees it (with the exam chosen there).
     */
    public User loadCourseSetUserFromServer() throws ApiException, RequestAbortedException {
        return new AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, User>(CourseSetUrl.courseSetUserUrl(),
                FbEmptyConst.EMPTY_FORM_INSTANCE) {
            @Override
            protected User decodeJson(JSONObject jsonObject) throws DecodeResponseException {
                return JsonMapper.parseJsonObject(jsonObject, User.class);
            }
        }.syncCall(null);
    }
}
