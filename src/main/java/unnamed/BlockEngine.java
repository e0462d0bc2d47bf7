package unnamed;

/**
 * The block editor's engine, under the name the posting screens create it by.
 */
public class BlockEngine extends BlockEditorEngine {

    public void insertBlock(int start, int count, Block block) {
        replace(start, count, block);
    }
}
