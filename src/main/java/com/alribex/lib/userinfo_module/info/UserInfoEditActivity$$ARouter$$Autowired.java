/*
 * ARouter calls inject with a UserInfoEditActivity to copy its launch intent extras into its
 * fields: type and length as ints, and data and hint as strings.
 */
package com.alribex.lib.userinfo_module.info;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserInfoEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserInfoEditActivity substitute = (UserInfoEditActivity)target;
    // A missing int extra leaves the field at its current value, while a missing string extra sets
    // the field to null.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.length = substitute.getIntent().getIntExtra("length", substitute.length);
    substitute.data = substitute.getIntent().getStringExtra("data");
    substitute.hint = substitute.getIntent().getStringExtra("hint");
  }
}
