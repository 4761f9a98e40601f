/*
 * Keeps the Glide request options for user pictures in one place, so screens load them the same
 * way.
 */
package com.allenex.lib.base_module.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.allenex.lib.base_module.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Images loaded by Glide.
 */
public class GlideUtils {

    private GlideUtils() {
    }

    /**
     * A user's picture, cut to a circle; the default picture while loading or without one.
     */
    public static void setUserImage(Context context, String url, ImageView imageView) {
        // The request follows the lifecycle of the given context. Placeholder and error use the
        // same drawable, so a failed load looks like one still waiting.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.base_user_default)
                        .error(R.mipmap.base_user_default))
                .into(imageView);
    }
}
