/*
 * A single-line text view that keeps its prefix and suffix whole and shortens only the middle part
 * when space runs out. The setters record the parts and the untrimmed text. onMeasure compares the
 * untrimmed width with the bounded width and writes a trimmed or restored string through
 * super.setText. fullText is never changed there, so the view can grow back later.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallenix.android.common.util.StringUtils;

/**
 * 单行，支持前缀和后缀，前缀和后缀不会省略的文本显示
 */
public class SingleLineTextView extends TextView {
    private String prefix;
    private String body;
    private String suffix;
    private String fullText;

    public SingleLineTextView(Context context) {
        super(context);
        init();
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
    }

    /**
     * Leaves prefix and suffix as an earlier three-argument call set them, and onMeasure combines
     * them with this body when trimming.
     */
    public void setText(String text) {
        super.setText(text);

        body = text;
        fullText = text;
    }

    public void setText(String prefix, String body, String suffix) {
        // Java string concatenation turns a null part into the text "null" here, whereas onMeasure
        // later measures a null prefix or suffix as empty.
        super.setText(prefix + body + suffix);

        this.prefix = prefix;
        this.body = body;
        this.suffix = suffix;
        this.fullText = prefix + body + suffix;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Trims only when the width is bounded (AT_MOST or EXACTLY) and the full text is wider
        // than the available width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            Paint paint = getPaint();
            // fullText is null only before either setText overload has run; until then the
            // displayed text is measured.
            String text = fullText != null ? fullText : getText().toString();
            float fullWidth = paint.measureText(text);
            if (fullWidth > width) {
                if (prefix == null)
                    prefix = "";
                if (suffix == null)
                    suffix = "";

                float prefixWidth = paint.measureText(prefix);
                float suffixWidth = paint.measureText(suffix);
                float textSize = paint.getTextSize();

                // The width left for the body. With width 200, prefix 40 and suffix 30, 130
                // remains; at text size 28 the body is ellipsized into 130. At width 90 only 20
                // remains, which is less than one text size, so the text is cleared.
                float ellipsisWidth = width - prefixWidth - suffixWidth;
                if (Float.compare(ellipsisWidth, textSize) >= 0) {
                    String ellipsisStr = StringUtils.ellipsize(body, ellipsisWidth, textSize);
                    String shown = prefix + ellipsisStr + suffix;
                    // The text is set only when it differs, so measuring does not replace it on
                    // every pass.
                    if (!shown.contentEquals(getText()))
                        super.setText(shown);
                } else if (getText().length() > 0) {
                    super.setText("");
                }
            } else if (!text.contentEquals(getText())) {
                // The text fits again, for example after the view has grown wider. The untrimmed
                // text is restored and measured again, because the first measurement used the
                // trimmed string.
                super.setText(text);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
