/*
 * Copies route parameters into a UserInfoActivity. ARouter calls inject with the activity, and
 * inject reads the isFromLogin int extra from the activity's launch intent.
 */
package com.alribex.lib.userinfo_module.info;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserInfoActivity substitute = (UserInfoActivity)target;
    // When the extra is absent, the field keeps its current value, which is 0 by default.
    substitute.isFromLogin = substitute.getIntent().getIntExtra("isFromLogin", substitute.isFromLogin);
  }
}
