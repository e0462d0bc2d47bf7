/*
 * Keeps an edit text's content in step with a BlockEditorEngine. After setEngine, each user edit
 * is either taken by the optional interceptor or sent to the engine as a replacement holding a
 * TextBlock of the typed characters. The whole text is then rebuilt from the engine's display
 * text, and the cursor is placed at the engine's selection index. Selection changes go through the
 * engine's adjustSelection, and a settingText flag keeps rebuilt text from being fed back in.
 */
package com.vallenix.android.moment.blockeditor;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.Block;
import unnamed.BlockEditorEngine;
import unnamed.TextBlock;

public class BlockEditText extends AppCompatEditText {
    /**
     * Returning true means the interceptor took the edit and the engine replacement is skipped;
     * the text is still rebuilt from the engine afterwards, so an edit the engine never received
     * vanishes from the field.
     */
    public interface TextChangedInterceptor {
        boolean intercept(BlockEditorEngine engine, CharSequence s, int start, int before, int count);
    }

    public interface TextDeleteListener {
        void onTextDelete(Block deleted);
    }

    public BlockEditorEngine engine;
    public TextChangedInterceptor textChangedInterceptor;
    public TextDeleteListener deleteListener;

    private boolean settingText;
    private boolean watcherAttached;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (engine == null || settingText) {
                return;
            }

            if (textChangedInterceptor == null
                || !textChangedInterceptor.intercept(engine, s, start, before, count)) {
                // The inserted characters are s[start, start + count): typing "ab" over one
                // selected character at index 3 gives start 3, before 1 and count 2, so replace(3,
                // 1, "ab").
                CharSequence sub = s.subSequence(start, count + start);
                engine.replace(start, before, new TextBlock(sub), deleteListener);
            }

            setEngine(engine);
            // Clamped to the rebuilt text's length so setSelection never gets an index past its
            // end.
            setSelection(Math.min(engine.getSelectionIndex(), getText().length()));
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    public BlockEditText(Context context) {
        super(context);
    }

    public BlockEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlockEditorEngine getEngine() {
        return engine;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (engine == null) {
            return;
        }

        // Setting the selection here calls this method again; the cycle stops once adjustSelection
        // returns the range unchanged.
        Pair<Integer, Integer> pair = engine.adjustSelection(selStart, selEnd);
        if (pair.first == selStart && pair.second == selEnd) {
            return;
        }

        setSelection(pair.first, pair.second);
    }

    public void setEngine(BlockEditorEngine engine) {
        // Ignored during setText so the rebuilt text is not fed back into the engine. The watcher
        // stays attached, so later edits are always mirrored.
        settingText = true;
        try {
            setText(engine.getDisplayText());
        } finally {
            settingText = false;
        }
        this.engine = engine;

        // 防止递归
        if (!watcherAttached) {
            watcherAttached = true;
            addTextChangedListener(textWatcher);
        }
    }

    public void setOnTextChangedInterceptor(TextChangedInterceptor interceptor) {
        this.textChangedInterceptor = interceptor;
    }

    public void setOnTextDeleteListener(TextDeleteListener listener) {
        this.deleteListener = listener;
    }
}
