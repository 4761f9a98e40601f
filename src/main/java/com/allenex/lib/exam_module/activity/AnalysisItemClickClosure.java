/*
 * Wraps the three click arguments as an AspectJ around-closure, so the aspect's advice can resume
 * the real click handling by calling run.
 */
package com.allenex.lib.exam_module.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnalysisItemClickClosure extends AroundClosure {
    public AnalysisItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
      Object[] state =  this.state;
   AnalysisItemClickListener.onClickBody((AnalysisItemClickListener) state[0], (View)state[1], (JoinPoint)state[2]);
   return null;
    }
}
