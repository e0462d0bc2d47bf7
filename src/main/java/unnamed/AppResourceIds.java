/*
 * Re-exposes resource ids of the scratch page in nested classes named like R's layout, id, anim,
 * color and drawable. Code can then write AppResourceIds.id.scratch_bar_undo just as it would
 * write R.id.scratch_bar_undo. Every constant is copied straight from the matching R field, so the
 * values always match R.
 */
package unnamed;

/**
 * The resources of the question pages under the names their code uses.
 */
public final class AppResourceIds {

    private AppResourceIds() {
    }

    public static final class layout {
        public static final int question_scratch_fragment = R.layout.question_scratch_fragment;
    }

    public static final class id {
        public static final int scratch_fake_bar = R.id.scratch_fake_bar;
        public static final int scratch_action_bar = R.id.scratch_action_bar;
        public static final int scratch_bar_undo = R.id.scratch_bar_undo;
        public static final int scratch_bar_delete = R.id.scratch_bar_delete;
        public static final int scratch_bar_redo = R.id.scratch_bar_redo;
        public static final int scroll_scratch = R.id.scroll_scratch;
    }

    public static final class anim {
        public static final int pop_out_up_down = R.anim.pop_out_up_down;
    }

    public static final class color {
        public static final int bg_scratch = R.color.bg_scratch;
        public static final int text_scratch = R.color.text_scratch;
        public static final int scratch_bar_bg = R.color.scratch_bar_bg;
    }

    /**
     * Each of undo, delete and redo has a normal drawable and a _disable one listed beside it.
     */
    public static final class drawable {
        public static final int scratch_bar_undo = R.drawable.scratch_bar_undo;
        public static final int scratch_bar_undo_disable = R.drawable.scratch_bar_undo_disable;
        public static final int scratch_bar_delete = R.drawable.scratch_bar_delete;
        public static final int scratch_bar_delete_disable = R.drawable.scratch_bar_delete_disable;
        public static final int scratch_bar_redo = R.drawable.scratch_bar_redo;
        public static final int scratch_bar_redo_disable = R.drawable.scratch_bar_redo_disable;
    }
}
