/*
 * Hands the block editor engine to PostFragConverter and returns the list of content frags it
 * builds, unchanged.
 */
package unnamed;

import com.vallenix.android.moment.post.data.PostContentFrag;

import java.util.List;

/**
 * The post screen's name of PostFragConverter.
 */
public final class FragConverter {

    private FragConverter() {
    }

    public static List<PostContentFrag> toFrags(BlockEditorEngine engine) {
        return PostFragConverter.toContentFrags(engine);
    }
}
