package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the customer-service chat keeps on this device: the service's IM account the user last
 * chatted with, and whether that chat offered to consult again.
 */
public final class KefuPreferences {

    private static final String NAME = "kefu";

    private KefuPreferences() {
    }

    private static SharedPreferences preferences() {
        return AppHolder.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getImAccount() {
        return preferences().getString("im_account", null);
    }

    public static void setImAccount(String account) {
        preferences().edit().putString("im_account", account).apply();
    }

    public static boolean isReconsultEnabled() {
        return preferences().getBoolean("reconsult", false);
    }

    public static void setReconsultEnabled(boolean enabled) {
        preferences().edit().putBoolean("reconsult", enabled).apply();
    }

    public static void clear() {
        preferences().edit().clear().apply();
    }
}
