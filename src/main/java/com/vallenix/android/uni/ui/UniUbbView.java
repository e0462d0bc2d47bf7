/*
 * Turns UBB-tagged course text into styled text for this TextView, and can lay it out again with
 * background highlights over given character ranges. setContent stores the source and calls
 * refresh, which runs the static render parser over the stored ubb each time and then adds
 * highlight spans. render walks the tag matches from left to right, copying the text between them.
 * It keeps a stack of open tags whose output offsets become span starts once the closing tag
 * arrives.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallenix.android.common.data.UbbView.HighlightAreas;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the UBB text of a course: [p] paragraphs, [br], [b], [i], [u] and [color=#rrggbb]; other
 * tags are dropped with their text kept, an [img] is left out. While touch is forbidden the view
 * takes no touch, so touches go to the views around it.
 */
public class UniUbbView extends TextView {

    /**
     * Matches [name], [/name] and [name=value]: group 1 is the slash of a closing tag, group 2 the
     * letters of the name, and group 3 the value up to the next ]. A name with digits or spaces
     * does not match and is kept as plain text.
     */
    private static final Pattern TAG = Pattern.compile("\\[(/?)([a-zA-Z]+)(?:=([^\\]]*))?\\]");

    /**
     * An ARGB color with alpha 0x66 out of 0xFF, so the highlight is partly transparent.
     */
    private static final int HIGHLIGHT_COLOR = 0x66FFD54F;

    /**
     * The source from the last setContent; refresh rebuilds from it, so calling refresh before any
     * setContent shows empty text.
     */
    private String ubb;

    private boolean forbidTouch;

    private ScrollView scrollView;

    public UniUbbView(Context context) {
        super(context);
    }

    public UniUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniUbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows ubb, content of the course courseId.
     */
    public void setContent(int courseId, String ubb) {
        this.ubb = ubb;
        // Passing null drops any earlier highlights, since refresh always starts from a fresh
        // render.
        refresh((HighlightAreas) null);
    }

    public void render(int courseId, String ubb) {
        setContent(courseId, ubb);
    }

    /**
     * Lays the content out again, marking the given areas.
     */
    public void refresh(HighlightAreas areas) {
        SpannableStringBuilder text = render(ubb);
        if (areas != null) {
            // Each area is {start, end}, end exclusive, given as offsets into the rendered text
            // rather than the UBB source. Areas are clamped to the text, so {-3, 5} on a
            // 4-character text marks 0 to 4; empty or reversed areas are skipped.
            for (int[] area : areas) {
                int start = Math.max(0, area[0]);
                int end = Math.min(text.length(), area[1]);
                if (start < end) {
                    text.setSpan(new BackgroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setText(text);
    }

    public void setForbidTouch(boolean forbidTouch) {
        this.forbidTouch = forbidTouch;
    }

    /**
     * The scroll view this text sits in.
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While touch is forbidden, this returns false without handing the event to the TextView,
        // so the event is not consumed.
        return !forbidTouch && super.onTouchEvent(event);
    }

    /**
     * A null source gives an empty builder.
     */
    static SpannableStringBuilder render(String ubb) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        if (ubb == null) {
            return out;
        }
        Deque<Object[]> open = new ArrayDeque<Object[]>();
        Matcher m = TAG.matcher(ubb);
        int pos = 0;
        // pos is the first source character not yet copied; find(pos) resets the matcher and
        // searches from there, which lets an [img] skip ahead.
        while (m.find(pos)) {
            out.append(ubb, pos, m.start());
            pos = m.end();
            String name = m.group(2).toLowerCase();
            boolean closing = !m.group(1).isEmpty();
            if (closing) {
                // Searches the stack from the newest open tag for the nearest one with this name
                // and pops everything down to and including it; tags popped above it get no span.
                // A closing tag with no open match is simply dropped. Example: in [b][i]x[/b],
                // both i and b are popped and only bold is applied to x.
                for (Object[] tag : open) {
                    if (tag[0].equals(name)) {
                        while (open.pop() != tag) {
                        }
                        // tag[1] is the output length when the tag opened, so the span covers all
                        // text appended since then.
                        style(out, name, (String) tag[2], (Integer) tag[1]);
                        break;
                    }
                }
            } else if ("br".equals(name)) {
                out.append('\n');
            } else if ("img".equals(name)) {
                // Skips everything up to and past the matching [/img], the URL included; with no
                // [/img] in the source, the rest of the source is dropped.
                int end = ubb.indexOf("[/img]", pos);
                pos = end < 0 ? ubb.length() : end + "[/img]".length();
            } else {
                // A [p] starts on a new line unless the output is empty or already ends with one;
                // a [/p] adds no break of its own.
                if ("p".equals(name) && out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
                    out.append('\n');
                }
                // Unknown tags are pushed too, so their closing tag is matched and dropped; an
                // opening tag that is never closed stays on the stack and gets no span.
                open.push(new Object[]{name, out.length(), m.group(3)});
            }
        }
        out.append(ubb, pos, ubb.length());
        // Trailing newlines left by [br] or paragraph breaks are trimmed.
        while (out.length() > 0 && out.charAt(out.length() - 1) == '\n') {
            out.delete(out.length() - 1, out.length());
        }
        return out;
    }

    /**
     * Maps a closed tag to a span running from start to the current end of the output; tags other
     * than b, i, u and color get none.
     */
    private static void style(SpannableStringBuilder out, String name, String value, int start) {
        Object span = null;
        if ("b".equals(name)) {
            span = new StyleSpan(Typeface.BOLD);
        } else if ("i".equals(name)) {
            span = new StyleSpan(Typeface.ITALIC);
        } else if ("u".equals(name)) {
            span = new UnderlineSpan();
        } else if ("color".equals(name) && value != null) {
            try {
                // An unparsable value throws IllegalArgumentException, and the text is then left
                // without a color.
                span = new ForegroundColorSpan(Color.parseColor(value.trim()));
            } catch (IllegalArgumentException e) {
                span = null;
            }
        }
        // An empty range, as in [b][/b], adds no span.
        if (span != null && start < out.length()) {
            out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
