package com.vallenix.android.uni;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vallenix.android.sikao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sikaoOnlineTencent";
  public static final int VERSION_CODE = 5000500;
  public static final String VERSION_NAME = "5.0.5";
  public static final String COURSE_SET_PREFIX = "sikao";
  public static final String TRUMAN_COURSE_SET_PREFIX = "sikao";
  public static final String PGY_SHORTCUT = "PGY_SHORTCUT_PLACEHOLDER";
  public static final String APP_CODE = "sikao";
  public static final int COURSE_SET_ID = 3;
  public static final String FLAVOR_channel = "tencent";
  public static final String FLAVOR_server = "online";
  public static final String FLAVOR_courseSet = "sikao";
  public static final int DOWNLOAD_MAX_THREAD = 1;
  public static final String UMENG_APPKEY = "UMENG_APPKEY_PLACEHOLDER";
  public static final String BUGLY_APP_ID = "BUGLY_APP_ID_PLACEHOLDER";
  public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
  public static final String TENCENT_APP_ID = "TENCENT_APP_ID_PLACEHOLDER";
  public static final String EASEMOB_APPKEY = "EASEMOB_APPKEY_PLACEHOLDER";
  public static final String XIAOMI_APP_ID = "XIAOMI_APP_ID_PLACEHOLDER";
  public static final String XIAOMI_APP_KEY = "XIAOMI_APP_KEY_PLACEHOLDER";
}
