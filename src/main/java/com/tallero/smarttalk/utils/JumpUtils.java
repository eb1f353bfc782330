/*
 * Gives one static method per app screen, each opening that screen through ARouter by its route
 * path. Values such as ids and titles go along as named extras, and the target screen reads them
 * back from its intent.
 */
package com.tallero.smarttalk.utils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the screens through their routes.
 */
public class JumpUtils {
    /**
     * Each path is handed to ARouter's build; navigation then opens whatever screen is registered
     * under that exact string.
     */
    public static final String LOGIN = "/app/login";
    public static final String MAIN = "/app/main";
    public static final String SECOND = "/app/second";
    public static final String CONTENT = "/app/content";
    public static final String PAY = "/app/pay";
    public static final String WEB = "/app/web";

    /**
     * @param type 0 the user agreement, any other the privacy policy
     */
    public static void goWeb(int type, boolean isShowComfirm) {
        // The extra keys are spelled exactly as the web screen reads them, "isShowComfirm"
        // included.
        ARouter.getInstance().build(WEB).withInt("type", type).withBoolean("isShowComfirm", isShowComfirm).navigation();
    }

    public static void goLogin() {
        ARouter.getInstance().build(LOGIN).navigation();
    }

    public static void goMain() {
        ARouter.getInstance().build(MAIN).navigation();
    }

    public static void goSecond(String id, String title) {
        ARouter.getInstance().build(SECOND).withString("id", id).withString("title", title).navigation();
    }

    public static void goContent(String id, String title, String content) {
        ARouter.getInstance().build(CONTENT).withString("id", id).withString("title", title).withString("content", content).navigation();
    }

    public static void goPay() {
        ARouter.getInstance().build(PAY).navigation();
    }
}
