package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Counts quick taps on a view: each tap reaches the provider with the number of taps in a row,
 * taps more than a second apart starting a new count (hidden entries open on the n-th tap).
 */
public class AutoEntryHelper {

    private static final long MAX_INTERVAL = 1000;

    public interface Provider {
        void onClick(View view, int count);
    }

    private final Provider provider;
    private View lastView;
    private long lastTime;
    private int count;

    public AutoEntryHelper(Provider provider) {
        this.provider = provider;
    }

    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (view != lastView || now - lastTime > MAX_INTERVAL) {
            count = 0;
        }
        lastView = view;
        lastTime = now;
        count++;
        provider.onClick(view, count);
    }
}
