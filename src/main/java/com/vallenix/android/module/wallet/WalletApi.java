/*
 * Declares the wallet, balance and scholarship endpoints on a host picked once from the app's
 * test-environment flag. Most calls return ApiObservable for subscription, and userHome returns a
 * Retrofit Call instead. ScholarshipActivity pages through scholarshipList, and WalletActivity
 * loads userWallet.
 */
package com.vallenix.android.module.wallet;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.module.home.profile.data.UserHomeBean;
import com.vallenix.android.module.wallet.coupon.data.ExchangeCoupon;
import com.vallenix.android.module.wallet.coupon.data.UserBalanceBean;
import com.vallenix.android.module.wallet.coupon.data.UserCoupon;
import com.vallenix.android.module.wallet.data.CreateWithdrawReq;
import com.vallenix.android.module.wallet.data.CreateWithdrawRespBean;
import com.vallenix.android.module.wallet.data.ScholarshipItemBean;
import com.vallenix.android.module.wallet.data.UserWalletBean;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import unnamed.HttpScheme;
import unnamed.RetrofitFactory;
import unnamed.ApiObservable;

public interface WalletApi {
    /**
     * Interface fields are static final, so the host is chosen once when WalletApi is first
     * initialised. A later change to the test-environment flag does not affect it.
     */
    String BASE_URL = HttpScheme.get() + (FbAppConfig.getInstance().isTestEnv() ? "api-test.example" : "api.example");

    /**
     * Every implementation uses that fixed BASE_URL.
     */
    static WalletApi create() {
        return RetrofitFactory.getInstance().createApi(BASE_URL, WalletApi.class);
    }

    /**
     * Returns a Call, which the caller must execute or enqueue itself, unlike the observable-based
     * calls below.
     */
    @GET("/android/v3/user_home/entries")
    Call<BaseRsp<UserHomeBean>> userHome();

    /**
     * ScholarshipPager passes its page limit as len and its offset key as start.
     */
    @GET("/android/v3/user_balance/detail")
    ApiObservable<BaseRsp<List<ScholarshipItemBean>>> scholarshipList(
            @Query("len") int len, @Query("start") long start);

    @GET("/android/v3/user_home/wallet")
    ApiObservable<BaseRsp<UserWalletBean>> userWallet();

    @GET("/android/v3/user_balance/get")
    ApiObservable<BaseRsp<UserBalanceBean>> getUserBalance();

    @GET("/android/v3/user_balance/balance_content/list")
    ApiObservable<BaseRsp<List<ExchangeCoupon>>> redeemContents();

    @GET("/android/v3/user_balance/balance_content/my")
    ApiObservable<BaseRsp<List<UserCoupon>>> redeemUserContents();

    /**
     * The content id goes as a query parameter even though the method is POST.
     */
    @POST("/android/v3/user_balance/balance_content/do_exchange")
    ApiObservable<BaseRsp<String>> redeemExchange(@Query("balance_content_id") int balanceContentId);

    /**
     * The withdrawal request goes as the body, and the response data is a CreateWithdrawRespBean.
     */
    @POST("/android/v3/user_balance/withdraw")
    ApiObservable<BaseRsp<CreateWithdrawRespBean>> createWithdraw(@Body CreateWithdrawReq req);
}
