package unnamed;

import android.app.Activity;
import android.content.Context;

import com.vallenix.android.uni.util.ActivityUtils;

/**
 * Opens a downloaded PDF in the device's viewer; ActivityUtils does the work.
 */
public final class PdfOpener {

    private PdfOpener() {
    }

    public static void open(Context context, String filePath) {
        ActivityUtils.openPdf((Activity) context, filePath);
    }
}
