package unnamed;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import com.vallenix.android.moment.blockeditor.BlockEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of the block editor as a list of blocks. An edit replaces a range of the text with a
 * block: plain text around the range is kept, a mention or topic that the range touches goes
 * away whole (the delete listener hears of it), and neighbouring plain text joins up. The
 * selection after the edit is at the end of the inserted block.
 */
public class BlockEditorEngine {

    private static final int WHOLE_BLOCK_COLOR = Color.parseColor("#3C7CFC");

    private final List<Block> blocks = new ArrayList<>();
    private int selectionIndex;

    public List<Block> getBlocks() {
        return blocks;
    }

    public int getSelectionIndex() {
        return selectionIndex;
    }

    public int length() {
        int length = 0;
        for (Block block : blocks) {
            length += block.length();
        }
        return length;
    }

    /**
     * The text of all blocks, mentions and topics coloured.
     */
    public CharSequence getDisplayText() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (Block block : blocks) {
            int start = text.length();
            text.append(block.getText());
            if (block.isWhole() && block.length() > 0) {
                text.setSpan(new ForegroundColorSpan(WHOLE_BLOCK_COLOR), start, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    public void append(Block block) {
        replace(length(), 0, block);
    }

    public void replace(int start, int count, Block block) {
        replace(start, count, block, null);
    }

    public void replace(int start, int count, Block block, BlockEditText.TextDeleteListener deleteListener) {
        int length = length();
        start = Math.max(0, Math.min(start, length));
        int end = Math.max(start, Math.min(start + Math.max(count, 0), length));

        // A range touching a whole block takes all of it; an insertion inside one goes after it.
        int offset = 0;
        for (Block b : blocks) {
            int blockStart = offset;
            int blockEnd = offset + b.length();
            offset = blockEnd;
            if (!b.isWhole()) {
                continue;
            }
            if (start == end) {
                if (blockStart < start && start < blockEnd) {
                    start = end = blockEnd;
                }
            } else if (blockStart < end && blockEnd > start) {
                start = Math.min(start, blockStart);
                end = Math.max(end, blockEnd);
            }
        }

        List<Block> kept = new ArrayList<>();
        int insertAt = -1;
        offset = 0;
        for (Block b : blocks) {
            int blockStart = offset;
            int blockEnd = offset + b.length();
            offset = blockEnd;
            if (blockEnd <= start) {
                kept.add(b);
                continue;
            }
            if (blockStart >= end) {
                if (insertAt < 0) {
                    insertAt = kept.size();
                }
                kept.add(b);
                continue;
            }
            if (b.isWhole()) {
                if (deleteListener != null) {
                    deleteListener.onTextDelete(b);
                }
                continue;
            }
            String text = b.getText().toString();
            if (start > blockStart) {
                kept.add(new TextBlock(text.substring(0, start - blockStart)));
            }
            insertAt = kept.size();
            if (end < blockEnd) {
                kept.add(new TextBlock(text.substring(end - blockStart)));
            }
        }
        if (insertAt < 0) {
            insertAt = kept.size();
        }
        if (block != null && block.length() > 0) {
            kept.add(insertAt, block);
        }

        blocks.clear();
        for (Block b : kept) {
            if (b.length() == 0) {
                continue;
            }
            Block last = blocks.isEmpty() ? null : blocks.get(blocks.size() - 1);
            if (last != null && !last.isWhole() && !b.isWhole()) {
                blocks.set(blocks.size() - 1, new TextBlock(last.getText().toString() + b.getText()));
            } else {
                blocks.add(b);
            }
        }
        selectionIndex = start + (block == null ? 0 : block.length());
    }

    /**
     * Moves a selection end that falls inside a whole block to the block's end.
     */
    public Pair<Integer, Integer> adjustSelection(int selStart, int selEnd) {
        int offset = 0;
        for (Block b : blocks) {
            int blockStart = offset;
            int blockEnd = offset + b.length();
            offset = blockEnd;
            if (!b.isWhole()) {
                continue;
            }
            if (blockStart < selStart && selStart < blockEnd) {
                selStart = blockEnd;
            }
            if (blockStart < selEnd && selEnd < blockEnd) {
                selEnd = blockEnd;
            }
        }
        return new Pair<>(selStart, Math.max(selStart, selEnd));
    }
}
