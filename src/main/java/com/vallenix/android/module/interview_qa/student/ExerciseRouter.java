/*
 * Opens the right exercise page for a student exercise, without a layout of its own. exerciseId
 * and kePrefix come from either route's path, and tiCourseSetPrefix comes from the query. While a
 * progress dialog shows, the detail is fetched on the io scheduler and handled on the main thread.
 * The status picks the correction, upload or description path, which is opened before this
 * activity finishes. A network failure or a non-1 response code shows a toast and finishes the
 * activity.
 */
package com.vallenix.android.module.interview_qa.student;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.interview_qa.R;
import com.vallenix.android.module.interview_qa.data.ExerciseDetail;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.android.retrofit.observer.ApiObserver;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.ApiFactory;
import unnamed.BackgroundSchedulers;
import unnamed.ExerciseApi;
import unnamed.ExerciseApiUrls;
import unnamed.MainThreadSchedulers;
import unnamed.PageRouter;
import unnamed.ToastUtil;

/***
 * 根据练习状态跳转对应页面
 */
@Route(value = {"/{kePrefix}/mnms/student/exercise/{exerciseId}", "/jingpinban/simulateInterview/{kePrefix}/{exerciseId}"})
public class ExerciseRouter extends BaseActivity {
    @PathVariable
    public long exerciseId;
    @PathVariable
    public String kePrefix;
    @RequestParam
    public String tiCourseSetPrefix = "";

    @Override
    public int getLayoutId() {
        // Returning 0 means no layout, so only the progress dialog over the transparent background
        // is shown.
        return 0;
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.transparent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 限制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getDialogManager().showProgress(this, "");
        // The API base URL is derived from kePrefix, so the same prefix selects both the server
        // and the destination paths.
        ApiFactory.getInstance()
                .create(ExerciseApiUrls.baseUrl(kePrefix), ExerciseApi.class)
                .getExerciseDetail(exerciseId)
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<ExerciseDetail>>() {
                    @Override
                    public void onFailed(ApiException e) {
                        ToastUtil.show("网络错误");
                        finish();
                    }

                    @Override
                    public void onSuccess(BaseRsp<ExerciseDetail> rsp) {
                        // A code of 1 means success, and any other code shows the server's message
                        // instead.
                        if (rsp.getCode() == 1) {
                            //操作成功
                            ExerciseDetail exerciseDetail = rsp.getData();
                            String format = "";
                            // With kePrefix "abc", exerciseId 42 and status 5, this builds
                            // "/abc/interview/qa/student/correction?exerciseId=42&tiCourseSetPrefix="
                            // followed by the passed-through prefix.
                            if (3 == exerciseDetail.getStatus() || 4 == exerciseDetail.getStatus() || 5 == exerciseDetail.getStatus() || 6 == exerciseDetail.getStatus() || 7 == exerciseDetail.getStatus()) {//跳转到批改报告页面
                                format = String.format("/%s/interview/qa/student/correction?exerciseId=%s&tiCourseSetPrefix=%s", kePrefix, exerciseId, tiCourseSetPrefix);
                            } else if (2 == exerciseDetail.getStatus()) {//跳转到上传页面
                                // Unlike the correction path, exerciseId sits in the path here
                                // rather than in the query.
                                format = String.format("/%s/mnms/student/exercise/%s/upload?tiCourseSetPrefix=%s", kePrefix, exerciseId, tiCourseSetPrefix);
                            } else {
                                //跳转到练习说明页面
                                format = String.format("/%s/mnms/student/exercise/%s/desc?tiCourseSetPrefix=%s", kePrefix, exerciseId, tiCourseSetPrefix);
                            }

                            PageRouter.getInstance().open(ExerciseRouter.this, format);
                            // Finishing right after opening keeps this routing screen out of the
                            // back stack.
                            finish();
                        } else {
                            ToastUtil.show(rsp.getMsg());
                            finish();
                        }
                    }
                });

    }
}
