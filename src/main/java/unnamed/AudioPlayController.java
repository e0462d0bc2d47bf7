package unnamed;

import android.app.Activity;

/**
 * What the article page asks of the player: play its item, pause, go on.
 */
public class AudioPlayController {

    private static final AudioPlayController INSTANCE = new AudioPlayController();

    public static AudioPlayController getInstance() {
        return INSTANCE;
    }

    public void play(Activity activity, AudioItem item) {
        AudioPlayManager.getInstance().play(item);
    }

    public void pause() {
        AudioPlayManager.getInstance().pause();
    }

    public void resume() {
        AudioPlayManager.getInstance().resume();
    }
}
