/*
 * Fills a FilterQuestionActivity's filter fields from its launching Intent: inject casts the
 * target and copies the string extras kpIds, quesTypeId and seasonId into the public fields of the
 * same name.
 */
package com.allenex.mobile.universities.teacher.paper;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FilterQuestionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    com.allenex.mobile.universities.teacher.paper.FilterQuestionActivity substitute = (com.allenex.mobile.universities.teacher.paper.FilterQuestionActivity)target;
    substitute.kpIds = substitute.getIntent().getStringExtra("kpIds");
    // getStringExtra yields null for a missing key, so an absent quesTypeId replaces the field's
    // empty-string default with null.
    substitute.quesTypeId = substitute.getIntent().getStringExtra("quesTypeId");
    substitute.seasonId = substitute.getIntent().getStringExtra("seasonId");
  }
}
