/*
 * Inflates the chat's input bar into itself and wires its two buttons. Send passes the trimmed
 * text to the ChatPresenter and then clears the field. The picture button asks the ChatView to
 * pick an image. Both buttons do nothing until their setter has been called.
 */
package com.vallenix.android.kefu.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallenix.android.kefu.R;

/**
 * The chat's input bar: a picture button (the screen picks a picture), the text, and send.
 */
public class InputView extends LinearLayout {

    private final EditText textView;
    private ChatPresenter presenter;
    private ChatPresenter.ChatView chatView;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.kefu_input_view, this, true);
        textView = findViewById(R.id.kefu_input_text);
        findViewById(R.id.kefu_input_send).setOnClickListener(v -> {
            // After trimming, text of only spaces sends nothing and stays in the field.
            String text = textView.getText().toString().trim();
            if (presenter != null && !text.isEmpty()) {
                presenter.sendText(text);
                textView.setText("");
            }
        });
        findViewById(R.id.kefu_input_image).setOnClickListener(v -> {
            if (chatView != null) {
                chatView.pickImage();
            }
        });
    }

    public void setChatPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Set apart from the presenter; the picture button checks only this one.
     */
    public void setChatView(ChatPresenter.ChatView chatView) {
        this.chatView = chatView;
    }
}
