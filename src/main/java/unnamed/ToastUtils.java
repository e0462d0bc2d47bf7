package unnamed;

import android.widget.Toast;

import com.vallenix.android.common.FbApplication;

/**
 * Short messages on screen.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String text) {
        Toast.makeText(FbApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
