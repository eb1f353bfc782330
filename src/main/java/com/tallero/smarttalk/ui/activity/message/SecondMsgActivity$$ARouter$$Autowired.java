/*
 * Fills the id and title fields of a SecondMsgActivity from the string extras "id" and "title" of
 * the intent that started it.
 */
package com.tallero.smarttalk.ui.activity.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SecondMsgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SecondMsgActivity substitute = (SecondMsgActivity)target;
    // getStringExtra gives null when the extra is absent, so either field may be null.
    substitute.id = substitute.getIntent().getStringExtra("id");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
