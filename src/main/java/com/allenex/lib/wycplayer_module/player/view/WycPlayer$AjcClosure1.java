/*
 * Passes WycPlayer's click arguments to the ActionAspect around advice as a closure; calling run()
 * replays the stored player, view and join point through WycPlayer.onClick_aroundBody0.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WycPlayer$AjcClosure1 extends AroundClosure {

    public WycPlayer$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WycPlayer.onClick_aroundBody0((WycPlayer) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
