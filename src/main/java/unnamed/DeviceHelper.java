package unnamed;

import android.os.Build;

import java.util.Locale;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceHelper {

    private static final String[] SPECIAL_ROMS = {"meizu", "oppo", "vivo"};

    private DeviceHelper() {
    }

    /**
     * Whether the device's maker ships a system whose web views draw wrongly with hardware
     * layers in lists.
     */
    public static boolean isSpecialRom() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String rom : SPECIAL_ROMS) {
            if (maker.contains(rom)) {
                return true;
            }
        }
        return false;
    }
}
