/*
 * Click listener for the privacy-policy row in AboutUsActivity, whose onClick goes through
 * ActionAspect's around advice. It packs itself, the view and a join point into
 * AboutUsActivity$3$AjcClosure1. The advice decides whether the closure runs onClick_aroundBody0,
 * which opens the privacy policy page in the router's web view.
 */
package com.allenex.mobile.universities.teacher;

import android.view.View;

import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.arouter_module.RouterUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AboutUsActivity$3 implements View.OnClickListener {
    /**
     * Static description of onClick's signature, built once by the static initializer and reused
     * for every join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AboutUsActivity aboutUsActivity;

    static {
        ajc$preClinit();
    }

    AboutUsActivity$3(AboutUsActivity activity) {
        this.aboutUsActivity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AboutUsActivity.java", AboutUsActivity$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.allenex.mobile.universities.teacher.AboutUsActivity$3", "android.view.View", "v", "", "void"), 84);
    }

    @Override
    public void onClick(View v) {
        try {
            // The array order must match the closure's state slots: listener, view, join point.
            ActionAspect.aspectOf().onClickMethodAround(new AboutUsActivity$3$AjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onClick_aroundBody0(AboutUsActivity$3 listener, View v, JoinPoint joinPoint) {
        RouterUtils.goWebView("https://m.example/app/agreement/invisible_highschool.html");
    }

    // Rethrows a checked Throwable from the advice without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
