/*
 * Inflates an EditText into itself and sets its hint and input type from the standard android:hint
 * and android:inputType attributes on the cell's layout tag.
 */
package com.vallenix.android.uni.ui.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;

/**
 * A form field: an input with the hint and input type given in the layout.
 */
public class RichInputCell extends FbLinearLayout {

    private EditText inputView;

    public RichInputCell(Context context) {
        super(context);
    }

    public RichInputCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichInputCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_rich_input_cell, this, true);
        inputView = findViewById(R.id.rich_input);
        // Values are read by their position in this array, so index 0 is the hint and index 1 the
        // input type; the array order must match the reads below.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint, android.R.attr.inputType});
        inputView.setHint(a.getText(0));
        // Falls back to plain text when the layout gives no inputType.
        inputView.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        // The TypedArray must be recycled once its values are read.
        a.recycle();
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getInputText() {
        // Leading and trailing whitespace is removed, so an input of only spaces gives an empty
        // string.
        return inputView.getText().toString().trim();
    }
}
