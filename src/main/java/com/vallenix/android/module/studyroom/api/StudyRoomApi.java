/*
 * Wraps the study-room HTTP endpoints as RxJava Observables. Each public call method gets a
 * Retrofit proxy of Service through service(), calls one endpoint and passes the result through
 * onMain, so the request starts on the io scheduler only when subscribed and its answer is
 * observed on the main thread. The class keeps no state besides its single shared instance, so the
 * calls are independent and need no order. buildBookingUrl is the one static helper; it builds a
 * URL string and makes no request.
 */
package com.vallenix.android.module.studyroom.api;

import android.net.Uri;

import com.vallenix.android.module.studyroom.home.data.GoodsData;
import com.vallenix.android.module.studyroom.home.data.SiteDetail;
import com.vallenix.android.module.studyroom.home.data.UserStrategy;
import com.vallenix.android.module.studyroom.home.service.ConsumableOrder;
import com.vallenix.android.module.studyroom.home.service.EntranceGuard;
import com.vallenix.android.module.studyroom.home.service.PowerSupplier;
import com.vallenix.android.module.studyroom.home.site.conflict.ConflictSite;
import com.vallenix.android.module.studyroom.sitelist.data.SiteList;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ApiConfig;
import unnamed.RetrofitFactory;

/**
 * Calls of the study-room service: sites, the user's bookings and their door and power, the cards
 * on sale. Every answer comes in the {code, msg, data} envelope, on the main thread.
 */
public class StudyRoomApi {

    /**
     * Paths are relative to the base URL from ApiConfig: each Path argument fills its braces and
     * each Query argument becomes a URL parameter.
     */
    interface Service {
        @GET("studyroom/places/default")
        Observable<BaseRsp<Long>> getDefaultPlaceId();

        /**
         * The POST carries placeId only as a query parameter and has no request body.
         */
        @POST("studyroom/places/default")
        Observable<BaseRsp<String>> switchPlace(@Query("placeId") long placeId);

        @GET("studyroom/places")
        Observable<BaseRsp<SiteList>> getSites(@Query("latitude") double latitude, @Query("longitude") double longitude);

        @GET("studyroom/places/nearest")
        Observable<BaseRsp<SiteDetail>> getNearestSite(@Query("latitude") double latitude,
                                                       @Query("longitude") double longitude);

        @GET("studyroom/places/{placeId}")
        Observable<BaseRsp<SiteDetail>> getSiteDetail(@Path("placeId") long placeId);

        @GET("studyroom/places/{placeId}/strategy")
        Observable<BaseRsp<UserStrategy>> getUserStrategy(@Path("placeId") long placeId);

        /**
         * Here placeId comes first; the public checkConflicts takes it last, so both orders must
         * be kept in step.
         */
        @GET("studyroom/places/{placeId}/conflicts")
        Observable<BaseRsp<List<ConflictSite>>> checkConflicts(@Path("placeId") long placeId,
                                                               @Query("startTime") long startTime,
                                                               @Query("endTime") long endTime);

        @GET("studyroom/goods/duration")
        Observable<BaseRsp<List<GoodsData.DurationCard>>> goodsDurationCard(@Query("placeId") long placeId);

        @GET("studyroom/goods/times")
        Observable<BaseRsp<List<GoodsData.TimesCard>>> goodsTimesCard(@Query("placeId") long placeId);

        @GET("studyroom/goods/period")
        Observable<BaseRsp<List<GoodsData.PeriodCard>>> goodsPeriodCard(@Query("placeId") long placeId);

        @GET("studyroom/orders")
        Observable<BaseRsp<List<ConsumableOrder>>> getConsumableOrders(@Query("offset") int offset,
                                                                       @Query("count") int count);

        @POST("studyroom/orders/{orderId}/cancel")
        Observable<BaseRsp<List<ConsumableOrder>>> cancelOrder(@Path("orderId") long orderId);

        @GET("studyroom/orders/current")
        Observable<BaseRsp<ConsumableOrder>> getConsumableOrder();

        /**
         * The EntranceGuard object is sent as the request body; the Boolean data is the server's
         * answer.
         */
        @POST("studyroom/entrance")
        Observable<BaseRsp<Boolean>> entranceGuard(@Body EntranceGuard entranceGuard);

        @POST("studyroom/power")
        Observable<BaseRsp<Boolean>> powerSupply(@Body PowerSupplier powerSupplier);
    }

    /**
     * Stays null until the first getInstance call, then holds that one object for the life of the
     * process.
     */
    private static StudyRoomApi instance;

    /**
     * The unlocked check skips the lock once the instance exists; the check inside the lock stops
     * two threads that both saw null from each making an instance.
     */
    public static StudyRoomApi getInstance() {
        if (instance == null) {
            synchronized (StudyRoomApi.class) {
                if (instance == null) {
                    instance = new StudyRoomApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same object as getInstance.
     */
    public static StudyRoomApi get() {
        return getInstance();
    }

    /**
     * ApiConfig's base URL is read afresh on each call, so the path strings in Service are
     * resolved against whatever it returns at that moment.
     */
    private Service service() {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class);
    }

    /**
     * Subscribing starts the request on an io thread and delivers its items and errors on the main
     * thread, so subscribers may touch views directly.
     */
    private static <T> Observable<T> onMain(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The site the user chose last; 0 or no data when none.
     */
    public Observable<BaseRsp<Long>> getDefaultPlaceId() {
        return onMain(service().getDefaultPlaceId());
    }

    /**
     * Makes the site the user's default.
     */
    public Observable<BaseRsp<String>> switchPlace(long placeId) {
        return onMain(service().switchPlace(placeId));
    }

    public Observable<BaseRsp<SiteList>> getSites(double latitude, double longitude) {
        return onMain(service().getSites(latitude, longitude));
    }

    public Observable<BaseRsp<SiteDetail>> getNearestSite(double latitude, double longitude) {
        return onMain(service().getNearestSite(latitude, longitude));
    }

    public Observable<BaseRsp<SiteDetail>> getSiteDetail(long placeId) {
        return onMain(service().getSiteDetail(placeId));
    }

    public Observable<BaseRsp<UserStrategy>> getUserStrategy(long placeId) {
        return onMain(service().getUserStrategy(placeId));
    }

    /**
     * The user's bookings that overlap the time from startTime to endTime (ms).
     */
    public Observable<BaseRsp<List<ConflictSite>>> checkConflicts(long startTime, long endTime, long placeId) {
        // Reorders the arguments for Service, where placeId comes first.
        return onMain(service().checkConflicts(placeId, startTime, endTime));
    }

    /**
     * The booking page of a site for a time, opened in the browser.
     */
    public static String buildBookingUrl(long placeId, long startTime, long endTime, String from) {
        // The base URL is joined as is, so it needs its trailing slash. For example, placeId 12,
        // startTime 1000, endTime 2000 and from "home" give base +
        // "studyroom/booking?placeId=12&startTime=1000&endTime=2000&from=home"; the builder
        // encodes each value.
        return Uri.parse(ApiConfig.getBaseUrl() + "studyroom/booking").buildUpon()
                .appendQueryParameter("placeId", String.valueOf(placeId))
                .appendQueryParameter("startTime", String.valueOf(startTime))
                .appendQueryParameter("endTime", String.valueOf(endTime))
                .appendQueryParameter("from", from)
                .build().toString();
    }

    /**
     * The identity map only widens the typed list to the shared wildcard type, so all three card
     * kinds can be handled through one return type.
     */
    public Observable<BaseRsp<? extends List<? extends GoodsData>>> goodsDurationCard(long placeId) {
        return onMain(service().goodsDurationCard(placeId).map(rsp -> rsp));
    }

    public Observable<BaseRsp<? extends List<? extends GoodsData>>> goodsTimesCard(long placeId) {
        return onMain(service().goodsTimesCard(placeId).map(rsp -> rsp));
    }

    public Observable<BaseRsp<? extends List<? extends GoodsData>>> goodsPeriodCard(long placeId) {
        return onMain(service().goodsPeriodCard(placeId).map(rsp -> rsp));
    }

    /**
     * A page of the user's bookings, newest first.
     */
    public Observable<BaseRsp<List<ConsumableOrder>>> getConsumableOrders(int offset, int count) {
        // offset and count go to the server unchanged as query parameters; the server applies
        // them.
        return onMain(service().getConsumableOrders(offset, count));
    }

    public Observable<BaseRsp<List<ConsumableOrder>>> cancelOrder(long orderId) {
        return onMain(service().cancelOrder(orderId));
    }

    /**
     * The user's booking that comes next (or is running); no data when none.
     */
    public Observable<BaseRsp<ConsumableOrder>> getConsumableOrder() {
        return onMain(service().getConsumableOrder());
    }

    /**
     * Sends the request once per subscription, so two subscribers send it twice.
     */
    public Observable<BaseRsp<Boolean>> entranceGuard(EntranceGuard entranceGuard) {
        return onMain(service().entranceGuard(entranceGuard));
    }

    public Observable<BaseRsp<Boolean>> powerSupply(PowerSupplier powerSupplier) {
        return onMain(service().powerSupply(powerSupplier));
    }
}
