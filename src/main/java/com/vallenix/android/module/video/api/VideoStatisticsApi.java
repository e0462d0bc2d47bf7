/*
 * Reports a live-video data event to a log collector service. reportStatistics creates a Retrofit
 * client for the test or production collector host. It builds a nested map of device and event
 * details, serializes it with Gson and posts the JSON as the form field "data". The event details
 * include the first IP address that the data URL's host resolves to, through HTTP DNS or system
 * DNS. The call does not wait for the response: the body is discarded and errors are only printed.
 */
package com.vallenix.android.module.video.api;

import com.blankj.utilcode.util.NetworkUtils;
import com.vallenix.android.common.FbAppConfig;
import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.UrlHelper;
import unnamed.UserSession;
import unnamed.ApiHost;
import unnamed.GsonProvider;
import unnamed.HttpDnsResolver;
import unnamed.RetrofitFactory;
import unnamed.AndroidScheduler;

public interface VideoStatisticsApi {

    /**
     * Resulting shape:
     * {"clientMessage":{"messageType":3,"clientBasicInfo":{...},"clientMessageInfo":{...}}}.
     */
    static String buildStatisticsJson(int type, long roomId, String dataName, String url) {
        HashMap<String, Object> clientMessageInfo = buildClientMessageInfo(type, roomId, dataName, url);

        HashMap<String, Object> clientMessage = new HashMap<>();
        clientMessage.put("messageType", 3);
        clientMessage.put("clientBasicInfo", buildClientBasicInfo());
        clientMessage.put("clientMessageInfo", clientMessageInfo);

        HashMap<String, Object> map = new HashMap<>();
        map.put("clientMessage", clientMessage);
        Gson gson = GsonProvider.getGson();
        return gson.toJson(map);
    }

    static Map buildClientBasicInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("networkType", getNetworkType());
        map.put("deviceType", 2);
        map.put("appVersion", FbAppConfig.getInstance().getAppVersion());
        return map;
    }

    static HashMap buildClientMessageInfo(int type, long roomId, String dataName, String url) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("dataName", dataName);
        map.put("dataType", type);
        // Stays empty when the URL is malformed or null, the host cannot be resolved, or the
        // lookup returns no addresses.
        String ipAddress = "";
        String host = null;
        try {
            host = new URL(url).getHost();
            List<InetAddress> list;
            // UrlHelper decides which resolver applies to this URL.
            if (UrlHelper.isHttpDns(url)) {
                list = HttpDnsResolver.INSTANCE.lookup(host);
            } else {
                list = Dns.SYSTEM.lookup(host);
            }
            if (list != null && list.size() > 0) {
                // Only the first resolved address is reported.
                ipAddress = list.get(0).getHostAddress();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        map.put("storageIpAddr", ipAddress);
        map.put("userId", UserSession.getInstance().getUserId());
        // Always -1 in this builder.
        map.put("statusCode", -1);
        return map;
    }

    // Maps the connection type to the codes expected by the log collector.
    static int getNetworkType() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // WiFi maps to 3, 4G to 1 and 3G to 2. Every other type maps to 5.
        switch (networkType) {
            case NETWORK_WIFI:
                return 3;
            case NETWORK_4G:
                return 1;
            case NETWORK_3G:
                return 2;
            default:
                return 5;
        }
    }

    /**
     * A new client is requested on every report.
     */
    static VideoStatisticsApi createStatisticsApi() {
        String baseUrl;
        if (FbAppConfig.getInstance().isTestEnv()) {
            baseUrl = ApiHost.scheme() + "collector-test.example";
        } else {
            baseUrl = ApiHost.scheme() + "collector.example";
        }
        return RetrofitFactory.getInstance().create(baseUrl, VideoStatisticsApi.class);
    }

    static void reportStatistics(int type, long roomId, String dataName, String url) {
        // Builds the payload and posts it; the subscription ignores a successful body and prints
        // any error, with no retry.
        VideoStatisticsApi.createStatisticsApi()
                .postStatistics(VideoStatisticsApi.buildStatisticsJson(type, roomId, dataName, url))
                .observeOn(AndroidScheduler.get())
                .subscribe(body -> { }, Throwable::printStackTrace);
    }

    /**
     * Form-encoded POST with the JSON as its only field.
     */
    @FormUrlEncoded
    @POST("logcollector/liveinfo")
    Observable<ResponseBody> postStatistics(@Field("data") String json);
}
