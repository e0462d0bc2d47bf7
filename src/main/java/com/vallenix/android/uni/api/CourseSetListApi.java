/*
 * Fetches the course-set list with a GET carrying an empty form, turns each array element into a
 * CourseSet, and hands the whole list to the CourseSetManager singleton once the request has
 * finished. A 404 is handled here by clearing the manager's list. Other status failures are
 * reported to Statistics and then passed to the base class.
 */
package com.vallenix.android.uni.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.AbsGetArrayApi;
import com.vallenix.android.common.util.L;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.CourseSetUrl;
import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.logic.CourseSetManager;

import java.util.List;

import org.apache.http.HttpResponse;

public class CourseSetListApi extends AbsGetArrayApi<FbEmptyConst.EMPTY_FORM, CourseSet>
{

    private static final String LOG_TAG = CourseSetListApi.class.getName();

    public CourseSetListApi()
    {
        super(CourseSetUrl.courseSetListUrl(), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected CourseSet decode(Object obj) throws DecodeResponseException
    {
        // Each element is turned back into text with toString and parsed again by the shared
        // deserializer, so an element whose text is not a CourseSet object fails inside the
        // deserializer.
        return JsonMapper.getDeserializer().fromJson(obj.toString(), CourseSet.class);
    }

    @Override
    protected void onPostProcess(HttpResponse httpResponse, List<CourseSet> courseSets)
    {
        super.onPostProcess(httpResponse, courseSets);
        // Base post-processing runs first; the manager then receives the same list instance.
        CourseSetManager.getInstance().setCourseSets(courseSets);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException httpStatusException)
    {
        boolean ret = true;
        // On 404 the manager is set to null instead of keeping an earlier list, and true is
        // returned without calling the base handler or recording a statistic.
        if (httpStatusException.getStatusCode() == 404)
        {
            L.e(LOG_TAG, "onHttpStatusException 404");
            CourseSetManager.getInstance().setCourseSets(null);
        }
        else
        {
            // The failure is recorded before delegating, so it is logged whatever the base handler
            // returns.
            Statistics.getInstance().onApiFail(getActivity(), "course_set_list_fail", httpStatusException);
            ret = super.onHttpStatusException(httpStatusException);
        }
        return ret;
    }

    @Override
    protected String apiName()
    {
        return CourseSetListApi.class.getName();
    }
}
