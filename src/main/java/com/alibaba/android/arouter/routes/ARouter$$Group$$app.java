/*
 * Maps each path of group "app" to the activity it opens, by filling the map the router hands to
 * loadInto with one entry per screen. ARouter$$Root$$app names this class under the key "app",
 * which is what ties a path beginning with /app/ to these entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tallero.smarttalk.ui.activity.login.LoginActivity;
import com.tallero.smarttalk.ui.activity.main.MainActivity;
import com.tallero.smarttalk.ui.activity.message.MsgContentActivity;
import com.tallero.smarttalk.ui.activity.message.SecondMsgActivity;
import com.tallero.smarttalk.ui.activity.setting.PayActivity;
import com.tallero.smarttalk.ui.activity.setting.WebActivity;

import java.util.Map;

/**
 * The routes of group "app", in the form that ARouter's compiler writes them.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key must equal the path inside its meta, and the group string must be "app" to match
    // the root entry. All entries pass the same null and trailing numbers, so routes differ only
    // in path and target class.
    atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login", "app", null, -1, -2147483648));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, -2147483648));
    atlas.put("/app/second", RouteMeta.build(RouteType.ACTIVITY, SecondMsgActivity.class, "/app/second", "app", null, -1, -2147483648));
    atlas.put("/app/content", RouteMeta.build(RouteType.ACTIVITY, MsgContentActivity.class, "/app/content", "app", null, -1, -2147483648));
    atlas.put("/app/pay", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/app/pay", "app", null, -1, -2147483648));
    atlas.put("/app/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/app/web", "app", null, -1, -2147483648));
  }
}
