/*
 * Copies the id, content and title string extras from the launching intent into
 * MsgContentActivity's fields.
 */
package com.tallero.smarttalk.ui.activity.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MsgContentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is fetched, but the three fields are plain strings read straight
    // from the intent.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MsgContentActivity substitute = (MsgContentActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
    substitute.content = substitute.getIntent().getStringExtra("content");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
