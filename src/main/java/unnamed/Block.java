package unnamed;

/**
 * A piece of the text in the block editor. Plain text can be edited character by character; a
 * mention or a topic is one unit that the cursor skips and that goes away whole.
 */
public abstract class Block {

    public abstract CharSequence getText();

    /**
     * Whether the block is one unit (not editable inside).
     */
    public boolean isWhole() {
        return true;
    }

    public int length() {
        return getText().length();
    }
}
