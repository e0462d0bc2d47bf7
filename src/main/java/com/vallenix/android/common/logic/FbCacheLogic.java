package com.vallenix.android.common.logic;

import org.apache.http.HttpResponse;

/**
 * Base of the logic that keeps the local caches in step with the versions the server reports in
 * the headers of a course's answers.
 */
public abstract class FbCacheLogic extends FbLogic {

    public abstract void checkCourseCache(int courseId, HttpResponse response);
}
