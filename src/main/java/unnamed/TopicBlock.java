package unnamed;

import com.vallenix.android.moment.post.data.PostContentFrag;

/**
 * A topic ("#name#") in the block editor, carrying the post piece that names the topic.
 */
public class TopicBlock extends Block {

    private final PostContentFrag frag;

    public TopicBlock(PostContentFrag frag) {
        this.frag = frag;
    }

    public PostContentFrag getContentFrag() {
        return frag;
    }

    public PostContentFrag getFrag() {
        return getContentFrag();
    }

    public PostContentFrag getTopicInfo() {
        return getContentFrag();
    }

    @Override
    public CharSequence getText() {
        return frag.getDisplay() == null ? "" : frag.getDisplay();
    }
}
