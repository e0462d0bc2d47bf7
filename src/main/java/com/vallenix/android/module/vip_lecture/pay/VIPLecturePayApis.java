/*
 * Declares the payment-side Retrofit calls for VIP lectures. Each call puts a course key into the
 * URL path, and create() binds the interface to the host from ApiHost.
 */
package com.vallenix.android.module.vip_lecture.pay;

import com.vallenix.android.module.pay.data.RequestOrder;
import com.vallenix.android.module.vip_lecture.pay.data.PreOrderInfoWrapper;
import com.vallenix.android.module.vip_lecture.pay.data.SignAgreement;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import unnamed.ApiHost;
import unnamed.RetrofitFactory;

public interface VIPLecturePayApis {
    static String baseUrl() {
        return ApiHost.getBaseUrl();
    }

    static VIPLecturePayApis create() {
        return RetrofitFactory.getInstance().createApi(baseUrl(), VIPLecturePayApis.class);
    }
    /**
     * Retrofit fills {keCourse} and {productId} into the path. The response's data is the
     * agreement URL string.
     */
    @GET("/android/{keCourse}/v3/agreements/{productId}/url")
    Observable<BaseRsp<String>> getAgreementUrl(@Path("keCourse") String keCourse, @Path("productId") long productId);

    /**
     * Sends the order as the body and returns pre-order information for the given course.
     */
    @POST("/android/{keCourse}/v3/orders/pre_info")
    Observable<BaseRsp<PreOrderInfoWrapper>> getPreOrderInfos(
            @Path("keCourse") String keCourse,
            @Body RequestOrder order);

    /**
     * Posts the signing request, and the response data is a Long.
     */
    @POST("/android/{keCourse}/v3/agreements/sign")
    Observable<BaseRsp<Long>> signAgreement(
            @Path("keCourse") String keCourse,
            @Body SignAgreement signAgreement);

}
