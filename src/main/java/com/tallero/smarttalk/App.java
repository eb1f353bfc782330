/*
 * Keeps the single Application instance for static access and starts the router in onCreate.
 * AppInfoUtils reads through this instance, and APPConfig and HttpUtils read through AppInfoUtils,
 * so all of them work only after onCreate has set it.
 */
package com.tallero.smarttalk;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tallero.smarttalk.adcontroller.AdController;
import com.tallero.smarttalk.utils.SPUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application. Routing starts at once; the third-party SDKs start only after the user agreed
 * to the agreement, through initThreeSDK.
 */
public class App extends Application {
    private static App instance;

    public static App getIntance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
    }

    /**
     * Starts the ad SDK with the stored ad app id and registers the app with WeChat.
     */
    public void initThreeSDK() {
        AdController.getInstance().init((String) SPUtils.getParam("adAppid", ""));
        // The same manifest value both creates the API and registers it. A missing key passes null
        // to both calls.
        WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId(), true).registerApp(APPConfig.getWXpayId());
    }
}
