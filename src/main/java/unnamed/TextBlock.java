/*
 * A block of plain, editable text for the block editor, holding its own fixed String.
 */
package unnamed;

import com.vallenix.android.moment.post.data.PostContentFrag;

/**
 * Plain, editable text of the block editor.
 */
public class TextBlock extends Block {

    private final String text;

    public TextBlock(CharSequence text) {
        // Null becomes the empty string, and the text is flattened to a String, which drops any
        // styling spans.
        this.text = text == null ? "" : text.toString();
    }

    public TextBlock(PostContentFrag frag) {
        // Takes the fragment's display text, so a null display also ends up as empty text.
        this(frag.getDisplay());
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public boolean isWhole() {
        return false;
    }
}
