package unnamed;

import android.app.Activity;

/**
 * Plays an item picked in the play list; the page of the playing article follows the player.
 */
public class AudioPlayRouter {

    private static final AudioPlayRouter INSTANCE = new AudioPlayRouter();

    public static AudioPlayRouter getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity, PlayItem item) {
        AudioPlayManager.getInstance().play(item);
    }
}
