// Stand-in for CrazyShadow (com.hitomi.cslibrary), written for this project from its callers (not
// the library's code); it holds only the members the project calls.
package com.hitomi.cslibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

/**
 * Gives a view a shadow of the given radius and colour on the given sides. This stand-in draws
 * it with the platform's elevation (and, for a colour, the outline shadow colour).
 */
public class CrazyShadow {
    private final Builder builder;

    private CrazyShadow(Builder builder) {
        this.builder = builder;
    }

    private void make(View view) {
        if (builder.corner > 0) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(builder.corner);
            view.setBackground(background);
        }
        // Below API 21 this stub draws no shadow at all, and it ignores direction, context and
        // impl, where CrazyShadow draws its own shadow on the sides chosen by direction, in the
        // way impl names.
        if (Build.VERSION.SDK_INT >= 21) {
            view.setElevation(builder.shadowRadius);
            if (Build.VERSION.SDK_INT >= 28 && builder.baseShadowColor != 0) {
                view.setOutlineAmbientShadowColor(builder.baseShadowColor);
                view.setOutlineSpotShadowColor(builder.baseShadowColor);
            }
        }
    }

    public static class Builder {
        private Context context;
        /** The sides (bits: 8 bottom, 4096 all round); the elevation shadow falls on all. */
        private int direction;
        private int shadowRadius;
        private int corner;
        private int baseShadowColor;
        private String impl = "wrapper";

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setCorner(int corner) {
            this.corner = corner;
            return this;
        }

        public Builder setBaseShadowColor(int baseShadowColor) {
            this.baseShadowColor = baseShadowColor;
            return this;
        }

        public Builder setImpl(String impl) {
            this.impl = impl;
            return this;
        }

        /** Draws the shadow on the view. */
        public CrazyShadow action(View view) {
            CrazyShadow shadow = new CrazyShadow(this);
            shadow.make(view);
            return shadow;
        }
    }
}
