// Stand-in for html-textview (org.sufficientlysecure.htmltextview), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;

/**
 * Loads the images of HTML shown in a TextView over HTTP: each image starts as an empty drawable
 * that is filled (and the text laid out again) when its bytes arrive. Relative sources resolve
 * against the base URL; with matchParentWidth an image is scaled to the view's width.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView container;
    private final URI baseUri;
    private final boolean matchParentWidth;

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
        this.container = textView;
        this.baseUri = baseUrl == null ? null : URI.create(baseUrl);
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable drawable = new UrlDrawable();
        String url = baseUri == null ? source : baseUri.resolve(source).toString();
        Handler main = new Handler(Looper.getMainLooper());
        // This stub starts a new thread for each image, where html-textview loads each image in an
        // AsyncTask.
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // the image stays empty
            }
            Bitmap loaded = bitmap;
            main.post(() -> {
                if (loaded != null) {
                    drawable.setImage(new BitmapDrawable(container.getResources(), loaded), scale(loaded));
                    container.setText(container.getText());
                }
            });
        }, "html-image").start();
        return drawable;
    }

    private float scale(Bitmap bitmap) {
        int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        if (matchParentWidth && width > 0) {
            return width / (float) bitmap.getWidth();
        }
        // Without matchParentWidth this stub scales by the screen density, where html-textview
        // keeps a scale of 1. With matchParentWidth the stub fits the width inside the padding,
        // not the view's whole width.
        return container.getResources().getDisplayMetrics().density;
    }

    /**
     * The drawable handed to Html at once; it draws the loaded image when there is one.
     */
    private static class UrlDrawable extends Drawable {
        private Drawable image;

        void setImage(Drawable image, float scale) {
            this.image = image;
            int w = Math.round(image.getIntrinsicWidth() * scale);
            int h = Math.round(image.getIntrinsicHeight() * scale);
            image.setBounds(0, 0, w, h);
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
