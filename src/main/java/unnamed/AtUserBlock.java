package unnamed;

import com.vallenix.android.moment.post.data.PostContentFrag;

/**
 * A mentioned user ("@name") in the block editor, carrying the post piece that names the user.
 */
public class AtUserBlock extends Block {

    private final PostContentFrag frag;

    public AtUserBlock(PostContentFrag frag) {
        this.frag = frag;
    }

    public PostContentFrag getContentFrag() {
        return frag;
    }

    @Override
    public CharSequence getText() {
        return frag.getDisplay() == null ? "" : frag.getDisplay();
    }
}
