package unnamed;

import com.vallenix.android.business.moment.auido.bean.Audio;

/**
 * The player's item under the name the article page uses.
 */
public class AudioItem extends PlayItem {

    public AudioItem(Audio audio, long score, long articleId, int sourceId) {
        super(audio, score, articleId, sourceId);
    }

    static AudioItem of(PlayItem item) {
        return item == null || item instanceof AudioItem ? (AudioItem) item
                : new AudioItem(item.audio, item.score, item.articleId, item.sourceId);
    }
}
