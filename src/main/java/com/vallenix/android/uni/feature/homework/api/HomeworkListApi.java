/*
 * Fetches a page of the user's homework for the given courses as a JSON array and decodes each
 * element into a UserHomework. After a first-page load, marked by a publish time of
 * INIT_PUBLISH_TIME, it stores the whole list in the API cache under a key built from the current
 * course set prefix. It also records the first item's homework id with HomeworkNotifyLogic. Later
 * pages skip both steps.
 */
package com.vallenix.android.uni.feature.homework.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetArrayApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.CourseUrl;
import com.vallenix.android.uni.feature.homework.activity.HomeworkListActivity;
import com.vallenix.android.uni.feature.homework.data.UserHomework;
import com.vallenix.android.uni.feature.homework.logic.HomeworkNotifyLogic;
import com.vallenix.android.uni.logic.ApiCacheLogic;
import com.vallenix.android.uni.logic.CourseSetManager;

import java.util.List;

import org.apache.http.HttpResponse;

public class HomeworkListApi extends AbsGetArrayApi<FbEmptyConst.EMPTY_FORM, UserHomework> {
    /**
     * Publish time that marks a first-page request; any other value counts as a follow-on page and
     * is neither cached nor used to record the last id.
     */
    public static final long INIT_PUBLISH_TIME = 0;

    private String prefix;
    private long publishTime;

    protected HomeworkListApi(List<Long> courseIds, long publishTime, int size) {
        super(CourseUrl.homeworkListUrl(courseIds, publishTime, size), FbEmptyConst.EMPTY_FORM_INSTANCE);
        this.publishTime = publishTime;
        // The prefix is read once here, so the cache key and last id belong to the course set that
        // was active when the request was built, even if it changes before the response arrives.
        this.prefix = CourseSetManager.getInstance().getCurrCourseSetPrefix();
    }

    @Override
    protected String apiName() {
        return HomeworkListApi.class.getName();
    }

    @Override
    protected UserHomework decode(Object object) throws DecodeResponseException {
        return JsonMapper.getDeserializer().fromJson(object.toString(), UserHomework.class);
    }

    @Override
    protected void onPostProcess(HttpResponse httpResponse, List<UserHomework> result) {
        super.onPostProcess(httpResponse, result);

        // 成功刷新时才cache数据
        if (publishTime == INIT_PUBLISH_TIME) {
            // 缓存数据
            ApiCacheLogic.getInstance().set(HomeworkListActivity.apiCacheKey(prefix),
                    JsonMapper.getSerializer().toJson(result), true);
            if (result != null && result.size() > 0) {
                // 记录最新一条作业的id
                HomeworkNotifyLogic.getInstance().setLastId(prefix, result.get(0).getHomework().getId(), true);
            }
        }
    }

}
