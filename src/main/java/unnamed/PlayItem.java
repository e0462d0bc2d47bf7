package unnamed;

import com.vallenix.android.business.moment.auido.bean.Audio;

/**
 * An article's audio in the player: the audio, the article's place in its list (score), the
 * article, and the column (source) whose list it belongs to.
 */
public class PlayItem {

    public final Audio audio;
    public final long score;
    public final long articleId;
    public final int sourceId;

    public PlayItem(Audio audio, long score, long articleId, int sourceId) {
        this.audio = audio;
        this.score = score;
        this.articleId = articleId;
        this.sourceId = sourceId;
    }
}
