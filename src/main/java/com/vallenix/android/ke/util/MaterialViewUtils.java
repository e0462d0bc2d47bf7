/*
 * Configures a TabLayout with a MaterialTabCreator for its tabs and with an indicator renderer
 * that draws the selected-tab marker as a shadowed, pill-shaped rounded rectangle.
 */
package com.vallenix.android.ke.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.vallenix.android.ke.R;
import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.DimenUtils;

public class MaterialViewUtils {
    public static void initTabLayout(final Context context, TabLayout tl) {
        tl.setTabCreator(new MaterialTabCreator(context, tl));

        tl.setIndicatorRender(new TabLayout.IndicatorRender() {
            // One anti-aliased Paint serves every render call, and its color and shadow are set
            // again on each call.
            public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public boolean render(Canvas canvas, RectF rect) {
                // Moves the indicator 2 dp upward by changing the passed rectangle in place.
                rect.offset(0, -DimenUtils.dpToPx(2.0F));
                paint.setColor(context.getResources().getColor(R.color.fb_blue));
                paint.setShadowLayer(DimenUtils.dpToPx(8.0F), DimenUtils.dpToPx(1.0F), DimenUtils.dpToPx(2.0F), 0x3d3c7cfc);
                // Using half the height as both corner radii rounds the short ends fully; for
                // example, a rect 6 px tall gets 3 px radii.
                canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
                return true;
            }
        });
    }
}
