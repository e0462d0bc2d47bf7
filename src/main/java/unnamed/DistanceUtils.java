package unnamed;

import java.util.Locale;

/**
 * The distance between two positions on the earth, as shown to the user: metres below one
 * kilometre ("850m"), else kilometres with one decimal ("2.3km").
 */
public final class DistanceUtils {

    private static final double EARTH_RADIUS_M = 6371000;

    private DistanceUtils() {
    }

    public static String format(double lat1, double lng1, double lat2, double lng2) {
        double meters = distance(lat1, lng1, lat2, lng2);
        if (meters < 1000) {
            return String.format(Locale.US, "%dm", Math.round(meters));
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
