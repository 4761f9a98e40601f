/*
 * Adds a CrazyShadow shadow to a view using the "wrapper" implementation, with radii given in dp
 * and turned into pixels by dip2Px. The bottom variant sets its base color from the shadow_start
 * resource; the all-sides variant sets no color but adds an 8dp corner radius. The two differ in
 * the direction code passed to the builder.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.allenex.lib.wycplayer_module.R;
import com.hitomi.cslibrary.CrazyShadow;

/**
 * 阴影公共类
 */
public class ShadowUtils {

    public static void shadowBottomCommen(Context context,View linearLayout) {
        CrazyShadow.Builder builder = new CrazyShadow.Builder();
        builder.setContext(context)
                .setDirection(8)
                .setShadowRadius(dip2Px(5, context))
                .setImpl("wrapper")
                .setBaseShadowColor(ContextCompat.getColor(context, R.color.shadow_start))
                .action(linearLayout);
    }
    public static void shadowAllCommen(Context context,View linearLayout) {
        CrazyShadow.Builder builder = new CrazyShadow.Builder();
        builder.setContext(context)
                .setDirection(4096)
                .setShadowRadius(dip2Px(5, context))
                .setCorner(dip2Px(8, context))
                .setImpl("wrapper")
                .action(linearLayout);
    }
    /**
     * Adds 0.5 before truncating to round to the nearest pixel; example: density 2.75 and 5dp give
     * 13.75 + 0.5 = 14.25, so 14.
     */
    private static int dip2Px(float dip, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
