package unnamed;

import com.vallenix.android.moment.post.data.PostContentFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the blocks of the editor into the pieces of a post: plain text as type 1, mentions and
 * topics as the pieces they carry.
 */
public final class PostFragConverter {

    private PostFragConverter() {
    }

    public static List<PostContentFrag> toContentFrags(BlockEditorEngine engine) {
        List<PostContentFrag> frags = new ArrayList<>();
        if (engine == null) {
            return frags;
        }
        for (Block block : engine.getBlocks()) {
            if (block instanceof AtUserBlock) {
                frags.add(((AtUserBlock) block).getContentFrag());
            } else if (block instanceof TopicBlock) {
                frags.add(((TopicBlock) block).getContentFrag());
            } else if (block.length() > 0) {
                PostContentFrag frag = new PostContentFrag();
                frag.setType(1);
                frag.setDisplay(block.getText().toString());
                frags.add(frag);
            }
        }
        return frags;
    }
}
