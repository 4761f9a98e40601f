// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), written for this project from its callers
// (not the library's code); it holds only the members the project calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar setup for one activity (or a fragment's activity), built up with the setters and
 * applied by {@link #init()}; the settings stay, so init() can be called again later.
 *
 * <p>init() lets the content draw under the status bar and colours the bar (transparent unless
 * {@link #statusBarColor} was given) on API 21+; dark status-bar icons use
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on API 23+, and below that the bar colour is darkened by the
 * given alpha instead. fitsSystemWindows is set on the first child of the activity's content view,
 * and keyboardEnable(true) makes the window adjustResize for the soft keyboard.
 */
public class ImmersionBar {

    private Activity mActivity;
    private boolean mFitsSystemWindows = false;
    private boolean mDarkFont = false;
    private float mDarkFontAlpha = 0f;
    @ColorRes
    private int mStatusBarColorRes = 0;
    private boolean mKeyboardEnable = false;
    private boolean mNavigationBarWithKitkat = true;

    private ImmersionBar(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("ImmersionBar needs an activity");
        }
        mActivity = activity;
    }

    /**
     * This stub makes a new setup object on every call, whereas ImmersionBar 2.x keeps one
     * instance per activity, so settings from an earlier with() carry over there but not here.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** For the activity the fragment is attached to. */
    public static ImmersionBar with(android.support.v4.app.Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Whether the content (first child of the content view) is kept clear of the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    /**
     * Dark status-bar icons and text. Where the system cannot (below API 23) the bar colour is
     * darkened by statusAlpha (0 to 1) instead so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont,
                                          @FloatRange(from = 0f, to = 1f) float statusAlpha) {
        mDarkFont = isDarkFont;
        mDarkFontAlpha = statusAlpha;
        return this;
    }

    /** Colour resource of the status bar. */
    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        mStatusBarColorRes = statusBarColor;
        return this;
    }

    /** true: the window resizes (adjustResize) when the soft keyboard shows. */
    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    /** On KitKat (API 19-20) only: whether the navigation bar is made translucent too. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        mNavigationBarWithKitkat = enable;
        return this;
    }

    /** Applies the settings to the activity's window; does nothing after destroy(). */
    public void init() {
        Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = mStatusBarColorRes != 0
                    ? ContextCompat.getColor(activity, mStatusBarColorRes) : Color.TRANSPARENT;
            View decor = window.getDecorView();
            int uiFlags = decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mDarkFont) {
                    uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            } else if (mDarkFont) {
                // Below API 23 this stub only darkens the bar colour; the library also tries the
                // MIUI and Flyme vendor APIs for dark status-bar icons.
                color = blend(color, Color.BLACK, mDarkFontAlpha);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            decor.setSystemUiVisibility(uiFlags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (mNavigationBarWithKitkat) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }

        ViewGroup content = activity.findViewById(android.R.id.content);
        View contentChild = content == null ? null : content.getChildAt(0);
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(mFitsSystemWindows);
            ViewCompat.requestApplyInsets(contentChild);
        }

        if (mKeyboardEnable) {
            int mode = window.getAttributes().softInputMode;
            window.setSoftInputMode((mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /** Lets go of the activity; later init() calls do nothing. */
    public void destroy() {
        mActivity = null;
    }

    /** color mixed toward target by alpha (0 keeps color, 1 gives target); at least alpha opaque. */
    private static int blend(int color, int target, float alpha) {
        float keep = 1f - alpha;
        int a = Math.max(Color.alpha(color), (int) (255 * alpha));
        int r = (int) (Color.red(color) * keep + Color.red(target) * alpha);
        int g = (int) (Color.green(color) * keep + Color.green(target) * alpha);
        int b = (int) (Color.blue(color) * keep + Color.blue(target) * alpha);
        return Color.argb(a, r, g, b);
    }
}
