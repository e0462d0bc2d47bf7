/*
 * Stand-in for SVGAPlayer's SVGAImageView (the SVGA library is not served): an image view that
 * keeps the animation's state (loops, frame, running) but draws only its drawable.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private int loops;
    private int frame;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 repeats without end.
     */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public void startAnimation() {
        animating = true;
    }

    public void stopAnimation() {
        animating = false;
    }

    public void stepToFrame(int frame, boolean andPlay) {
        this.frame = frame;
        this.animating = andPlay;
    }

    public int getFrame() {
        return frame;
    }

    public boolean isAnimating() {
        return animating;
    }
}
