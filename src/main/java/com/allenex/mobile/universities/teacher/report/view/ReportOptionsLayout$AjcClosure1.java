/*
 * Closure handed to ActionAspect for a tap on ReportOptionsLayout. Its run unpacks the stored
 * layout, tapped view and join point, then calls onClick_aroundBody0, which holds the real click
 * logic.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReportOptionsLayout$AjcClosure1 extends AroundClosure {
  public ReportOptionsLayout$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    // The indexes must match the array order built in ReportOptionsLayout.onClick: layout, then
    // view, then join point. It returns null because onClick returns void.
    Object[] state = this.state;
     ReportOptionsLayout reportOptionsLayout = (ReportOptionsLayout) state[0];
     View choiceView = (View) state[1];
     JoinPoint joinPoint = (JoinPoint) state[2];
    ReportOptionsLayout.onClick_aroundBody0(reportOptionsLayout, choiceView, joinPoint);
    return null;
  }
}
