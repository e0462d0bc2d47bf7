/*
 * Inflates its own search layout and turns keyboard and button events into listener calls. The
 * editor action and the search button both run search, which passes the trimmed text only when it
 * is not empty. The clear button empties the box and calls onClear. A text watcher keeps the clear
 * button visible only while the box holds text.
 */
package com.vallenix.android.app.ui.titlebar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallenix.android.uni.R;

/**
 * The search box of a search screen: the keyboard's search key and the search button search for
 * the typed text; the clear button empties it.
 */
public class SearchBar extends LinearLayout {

    public interface Listener {
        void onSearch(String text);

        void onClear();
    }

    private final EditText inputView;
    private final View clearView;
    private Listener listener;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_search_bar, this, true);
        inputView = findViewById(R.id.search_input);
        clearView = findViewById(R.id.search_clear);
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            // Either the keyboard's search action or an Enter key event counts as a search
            // request.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // A key press sends both down and up. Searching only on down, or when no event
                // comes with the action, gives one search per press, and returning true consumes
                // both.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                return true;
            }
            return false;
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText from code, so the clear button tracks the
                // text however it changes.
                clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        clearView.setOnClickListener(v -> {
            // Setting empty text fires the watcher, which hides the clear button before onClear
            // runs.
            inputView.setText("");
            if (listener != null) {
                listener.onClear();
            }
        });
        findViewById(R.id.search_button).setOnClickListener(v -> search());
    }

    private void search() {
        String text = getSearchText();
        // Whitespace-only text trims to empty and is not searched, and nothing is reported before
        // setListener is called.
        if (listener != null && !text.isEmpty()) {
            listener.onSearch(text);
        }
    }

    public String getSearchText() {
        return inputView.getText().toString().trim();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
