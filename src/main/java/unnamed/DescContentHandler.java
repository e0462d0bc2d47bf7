package unnamed;

import android.app.Activity;

/**
 * What a question's text is kept under on this device (e.g. "practice_42"), for the screen that
 * shows it.
 */
public class DescContentHandler {

    private final Activity activity;
    private final Key key;

    public DescContentHandler(Activity activity, Key key) {
        this.activity = activity;
        this.key = key;
    }

    public Key getKey() {
        return key;
    }

    public static class Key {

        public final String value;

        public Key(String value) {
            this.value = value;
        }
    }
}
