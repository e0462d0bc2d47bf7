/*
 * Shows a one-line text over the current activity's content and then removes it. The text is a new
 * TextView centred in the android.R.id.content view. It rises 300 px while fading out over 1.5 s
 * and is removed when the animation ends. One instance is created on first use and shared after
 * that.
 */
package com.vallenix.android.moment.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.moment.R;

/**
 * The effect shown when the user's comment is sent: its text rises over the screen in front and
 * fades out.
 */
public class EffectViewManager {

    private static EffectViewManager instance;

    /**
     * Built on the first call; every later call returns the same object.
     */
    public static EffectViewManager getInstance() {
        if (instance == null) {
            synchronized (EffectViewManager.class) {
                if (instance == null) {
                    instance = new EffectViewManager();
                }
            }
        }
        return instance;
    }

    public void showEffect(String text) {
        Activity activity = FbRuntime.getInstance().getCurrentActivity();
        // Nothing is shown without a current activity, when that activity is finishing, or when
        // the text is null or empty.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        final ViewGroup root = activity.findViewById(android.R.id.content);
        final TextView effect = new TextView(activity);
        effect.setId(R.id.comment_effect);
        effect.setText(text);
        effect.setTextColor(Color.parseColor("#3C7CFC"));
        effect.setTextSize(18);
        effect.setMaxLines(1);
        effect.setEllipsize(TextUtils.TruncateAt.END);
        // The text is centred with FrameLayout parameters. Each call adds its own view, so effects
        // shown close together run side by side.
        root.addView(effect, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // translationYBy(-300f) moves the text 300 px up from where it is, and it reaches alpha 0
        // at the end of the 1500 ms.
        effect.animate().translationYBy(-300f).alpha(0f).setDuration(1500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the view when the animation ends keeps finished effects from
                        // piling up in the content view.
                        root.removeView(effect);
                    }
                }).start();
    }
}
