/*
 * Builds every HTTP address the app calls, starting from a host chosen at call time. The main host
 * is either a value stored through setHost or a default picked from the dev-server flag and the
 * DNS setting. The login and CDN hosts are stored in static fields the first time they are read.
 * Each endpoint method joins getPrefix() (root URL plus "/android") with a path, usually under the
 * COURSE_PREFIX segment. Nothing is cached except those hosts, so a host change shows up in the
 * next URL built.
 */
package com.vallenix.truman.constant;

import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.uni.AppConfig;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.logic.CourseManager;
import com.vallenix.android.uni.logic.CourseSetManager;
import com.vallenix.android.uni.logic.UserLogic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class TrumanUrl {
    /**
     * The dev-server flag picks these hosts. In dev mode the API and CDN share one name.
     */
    private static final String DEBUG_HOST = "ke.dev.example";
    private static final String DEBUG_CDN_HOST = "ke.dev.example";
    private static final String ONLINE_HOST = "ke.school.example";
    private static final String ONLINE_CDN_HOST = "ke.cdn.example";
    private static final String ONLINE_HOST_IP = "203.0.113.125";
    private static final String MAIN_DOMAIN = "school";
    private static final String DEBUG_LOGIN_HOST = "login.dev.example";
    private static final String ONLINE_LOGIN_HOST = "www.school.example";
    private static final String ONLINE_CDN_HOST_PREFIX = "ke";

    private static final int PORT = 80;
    private static final int LOGIN_PORT = 80;
    private static final int CDN_PORT = 80;

    public static final String LOGIN_SERVICE_WEIBO = "weibo";
    public static final String LOGIN_SERVICE_QQ = "qq";
    public static final String LOGIN_SERVICE_RENREN = "renren";

    /**
     * Path segment placed right after "/android" in most course endpoints. getCoursePrefix()
     * yields the same text as the "%s/%s" pattern built from getPrefix() and this constant.
     */
    protected static final String COURSE_PREFIX = "sikao";

    /**
     * An empty string means "not set". getHost works out its default again on every call, while
     * the login and CDN getters write their default back into these fields on first use.
     */
    private static String host = "";
    private static String loginHost = "";
    private static String cdnHost = "";

    public static String getHost() {
        return getHost(false);
    }

    /**
     * A stored host always wins over forceDomain. The flag only matters while no host has been
     * set.
     */
    public static String getHost(boolean forceDomain) {
        return StringUtils.isEmpty(host) ? getDefaultHost(forceDomain) : host;
    }

    /**
     * After the first call the chosen default is kept, so a later change to the dev-server flag
     * does not change the login host.
     */
    public static String getLoginHost() {
        if (StringUtils.isEmpty(loginHost)) {
            loginHost = getDefaultLoginHost();
        }
        return loginHost;
    }

    /**
     * Same lazy caching as the login host. setHost replaces the cached value directly.
     */
    private static String  getCdnHost() {
        if (StringUtils.isEmpty(cdnHost)) {
            cdnHost = getDefaultCdnHost();
        }
        return cdnHost;
    }

    /**
     * Points both the API host and the CDN host at one name. The login host is left as it is.
     */
    public static void setHost(String newHost) {
        setHost(newHost, newHost);
    }

    /**
     * Pins the public domain names, so the IP fallback in getDefaultHost no longer applies until
     * the host is set to empty again.
     */
    public static void setHostOnline() {
        setHost(ONLINE_HOST, ONLINE_CDN_HOST);
    }

    /**
     * Passing an empty host makes getHost fall back to its computed default. An empty CDN host is
     * recomputed and cached on the next getCdnHost call.
     */
    private static void setHost(String newHost, String newCdnHost) {
        host = newHost;
        cdnHost = newCdnHost;
    }

    // Falls back to the raw IP when DNS is disabled, unless a domain is forced
    private static String getDefaultHost(boolean forceDomain) {
        // The dev flag is checked first and wins even when forceDomain is true. The rest parses as
        // (forceDomain || isDnsEnable()) ? domain : IP, and isDnsEnable() is only called when
        // forceDomain is false.
        return AppConfig.getInstance().isDevServer() ? DEBUG_HOST : (forceDomain ||
                ((UniRuntime) UniRuntime.getInstance()).isDnsEnable() ? ONLINE_HOST : ONLINE_HOST_IP);
    }

    private static String getDefaultLoginHost() {
        return AppConfig.getInstance().isDevServer() ? DEBUG_LOGIN_HOST : ONLINE_LOGIN_HOST;
    }

    private static String getDefaultCdnHost() {
        return AppConfig.getInstance().isDevServer() ? DEBUG_CDN_HOST : ONLINE_CDN_HOST;
    }

    public static int getPort() {
        return PORT;
    }

    public static int getLoginPort() {
        return LOGIN_PORT;
    }

    public static int getCdnPort() {
        return CDN_PORT;
    }

    public static String getRootUrl() {
        return getPort() == 80 ? "http://" + getHost() : "http://" +
                getHost() + ":" + getPort();
    }

    public static String getLoginRootUrl() {
        return getLoginPort() == 80 ? "http://" + getLoginHost() : "http://" +
                getLoginHost() + ":" + getLoginPort();
    }

    /**
     * service and deviceId go into the query unencoded. For example, service "qq" yields
     * "?service=qq&device=" followed by the raw device id.
     */
    public static String getThirdPartyLoginUrl(String service, String deviceId){
        return String.format("http://%s/oauth/login?service=%s&device=%s", getLoginHost(), service, deviceId);
    }

    public static String getCdnRootUrl() {
        return getCdnPort() == 80 ? "http://" + getCdnHost() : "http://" +
                getCdnHost() + ":" + getCdnPort();
    }

    /**
     * Matches against getHost(false), the current host. A URL built with the domain name does not
     * match while the IP default is in effect, and the reverse also holds.
     */
    public static boolean isTrumanUrl(String url) {
        return !StringUtils.isEmpty(url) && url.startsWith(getPrefix());
    }

    /**
     * Base for nearly all endpoints below. It is rebuilt on every call, so it follows the current
     * host.
     */
    public static String getPrefix() {
        return getRootUrl() + "/android";
    }

    public static String getCoursePrefix() {
        return getPrefix() + "/" + COURSE_PREFIX;
    }

    public static String getLoginPrefix() {
        return getLoginRootUrl() + "/android";
    }

    public static String getCdnPrefix() {
        return getCdnRootUrl() + "/android";
    }

    public static String ssoLoginUrl() {
        return getPrefix() + "/users/ssologin";
    }

    public static String episodeListUrl() {
        return getPrefix() + "/episodes";
    }

    public static String userInfoListUrl() {
        return getPrefix() + "/users";
    }

    public static String lectureListUrl() {
        return getPrefix() + "/sikao/lectures";
    }

    public static String lectureDetailtUrl(int lecturId) {
        return getPrefix() + "/sikao/lectures/" + lecturId;
    }

    public static String getVersionUrl() {
        return getPrefix() + "/sikao/apps";
    }

    public static String episodeUserInfos(int episodId) {
        // Locale.ROOT keeps %d output in ASCII digits whatever the device locale is.
        return String.format(Locale.ROOT, "%s/%s/episodes/%d/downloads/users", getPrefix(), COURSE_PREFIX, episodId);
    }

    /**
     * Paged query. For example, episodId 12, start 0 and len 20 give
     * ".../android/sikao/episodes/12/downloads/students?start=0&len=20".
     */
    public static String episodeStudentInfos(int episodId, int start, int len) {
        return String.format(Locale.ROOT, "%s/%s/episodes/%d/downloads/students?start=%d&len=%d",
                getPrefix(), COURSE_PREFIX, episodId, start, len);
    }

    public static String addressUrl(int orderId) {
        return getPrefix() + "/sikao/orders/" + orderId + "/address";
    }

    /**
     * The query is form-encoded as UTF-8, so "a b" becomes "q=a+b". If the encoding throws, the
     * exception is only printed and the method returns null, so callers must handle a null URL.
     */
    public static String myLectureSearchUrl(String search, int start, int len) {
        String url = null;
        try {
            String encodedSearch = URLEncoder.encode(search, "UTF-8");
            url = String.format(Locale.ROOT, "%s/%s/my/search?q=%s&start=%d&len=%d",
                            getPrefix(),
                            COURSE_PREFIX,
                            encodedSearch, start, len);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * An absolute address that ignores the configured host, port and prefix.
     */
    public static String innerTestVersionUrl() {
        return "http://www.pgyer.com/apiv1/app/getAppKeyByShortcut";
    }

    public static String logistics(int start, int length) {
        return String.format(Locale.ROOT, "%s/%s/order/address/my?start=%d&len=%d", getPrefix(),
                COURSE_PREFIX, start, length);
    }

    public static String assistantUrl(int episodeId) {
        return String.format(Locale.ROOT, "%s/%s/episodes/%d/assistants", getPrefix(),
                COURSE_PREFIX, episodeId);
    }

    /**
     * materialId is inserted as given, without URL encoding.
     */
    public static String materialUrl(String materialId){
        return String.format("%s/%s/materials/%s", getPrefix(), COURSE_PREFIX,
                materialId);
    }

    public static String teacherEpisodeListUrl(int teacherUid, int pageIndex, int pageSize) {
        return String.format(Locale.ROOT, "%s/%s/episodes/teacher/%d?page=%d&pageSize=%d",
                getPrefix(), COURSE_PREFIX, teacherUid, pageIndex, pageSize);
    }

    public static String transLogUrl() {
        return String.format("%s/%s/log", getPrefix(), COURSE_PREFIX);
    }

    public static String remoteConfig() {
        return String.format("%s/%s/apps/config", getPrefix(), COURSE_PREFIX);
    }

    /**
     * The id is formatted with %s. For example, lectureId 5 gives
     * ".../android/sikao/lectures/5/code".
     */
    public static String lecturePcCode(int lectureId) {
        return String.format("%s/lectures/%s/code", getCoursePrefix(), lectureId);
    }

    public static String updateSettingUrl() {
        return getPrefix() + "/users/settings";
    }

    public static String pushTagsUrl() {
        // Built on getRootUrl() rather than getPrefix(), so the path is "/api/sikao/push/tags"
        // with no "/android". The three ids are read from the managers when this is called, so it
        // reflects whatever course set, quiz and course are current at that moment.
        return String.format(Locale.ROOT, "%s/api/%s/push/tags?course_set_id=%d&quiz_id=%d&course_id=%d", getRootUrl(), COURSE_PREFIX
                , CourseSetManager.getInstance().getCurrentCourseSetId()
                , UserLogic.getInstance().getUserQuizId()
                , CourseManager.getInstance().getCurrentCourseId());
    }

    /**
     * %d accepts the long tagId, so tag ids larger than int still format correctly.
     */
    public static String deleteLectureTagUrl(int lectureId, long tagId) {
        return String.format(Locale.ROOT, "%s/%s/user/lectures/%d/tags/%d/delete", getPrefix(), COURSE_PREFIX, lectureId, tagId);
    }

    public static String lectureTagsUrl(int lectureId) {
        return String.format(Locale.ROOT, "%s/%s/user/lectures/%d/tags", getPrefix(), COURSE_PREFIX, lectureId);
    }

    public static String episodeTagsUrl(int lectureId, int episodeId) {
        return String.format(Locale.ROOT, "%s/%s/user/lectures/%d/tags/episodes/%d", getPrefix(), COURSE_PREFIX, lectureId, episodeId);
    }

    public static String tagEpisodeListUrl(int lectureId, long tagId) {
        return String.format(Locale.ROOT, "%s/%s/user/lectures/%d/tags/%d/episodes", getPrefix(), COURSE_PREFIX, lectureId, tagId);
    }

    public static String favorEpisode(int lectureId, int episodeId) {
        return String.format(Locale.ROOT, "%s/user/favorites/lectures/%d/episodes/%d", getCoursePrefix(), lectureId, episodeId);
    }

    public static String disfavorEpisode(int episodeId) {
        return String.format(Locale.ROOT, "%s/user/favorites/episodes/%d/delete", getCoursePrefix(), episodeId);
    }

    /**
     * category is passed through as the "cat" filter, alongside start/len paging.
     */
    public static String favoriteEpisodeList(int category, int start, int len) {
        return String.format(Locale.ROOT, "%s/user/favorites/episodes?cat=%d&start=%d&len=%d", getCoursePrefix(), category ,start, len);
    }

    /**
     * Tag-filtered episode page. The virtual tag id is sent in the query string next to the real
     * tag id in the path.
     */
    public static String tagEpisodeList(int lectureId, int tagId, int tagVirtualId, int category, int start, int len) {
        return String.format(Locale.ROOT, "%s/user/lectures/%d/tags/%d/episodes?virtual_tag_id=%d&cat=%d&start=%d&len=%d", getCoursePrefix(), lectureId, tagId, tagVirtualId, category, start, len);
    }

    public static String lectureEpisodeList(int lectureId, int category, int start, int len) {
        return String.format(Locale.ROOT, "%s/lectures/%d/episodes?cat=%d&start=%d&len=%d", getCoursePrefix(), lectureId, category, start, len);
    }

    public static String episodeExtractInfo(int lectureId, int episodeId){
        return String.format(Locale.ROOT, "%s/user/lectures/%d/episodes/%d/info", getCoursePrefix(), lectureId, episodeId);
    }
}
