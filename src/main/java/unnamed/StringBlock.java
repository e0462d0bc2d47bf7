package unnamed;

/**
 * Plain text of the block editor, under the name the post screen uses.
 */
public class StringBlock extends TextBlock {

    public StringBlock(String text) {
        super(text);
    }
}
