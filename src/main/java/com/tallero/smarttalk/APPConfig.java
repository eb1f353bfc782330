/*
 * Turns stored preferences into the app's answers on credentials, the WeChat app id, ads, and the
 * toll, pay and VIP switches. The three login flags all go through getLoginInfo, which parses the
 * stored JSON again on every call, so each flag reads false until a login has succeeded and been
 * stored.
 */
package com.tallero.smarttalk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tallero.smarttalk.net.res.LoginRes;
import com.tallero.smarttalk.utils.AppInfoUtils;
import com.tallero.smarttalk.utils.SPUtils;

/**
 * Reads the settings that the config answer and the last good login stored.
 */
public class APPConfig {

    public static String getUserName() {
        // Empty until a login succeeds, because only LoginViewModel.login writes it.
        return (String) SPUtils.getParam("phone", "");
    }

    public static String getUserPassword() {
        return (String) SPUtils.getParam("password", "");
    }

    /**
     * Read from manifest meta-data, so it is null when the key is missing.
     */
    public static String getWXpayId() {
        return AppInfoUtils.metadata("WX_APPID");
    }

    /**
     * Ads show only when the config answer's isAd was "1".
     */
    public static boolean isShowAd() {
        return "1".equals(SPUtils.getParam("isAd", ""));
    }

    public static boolean isShowWxPay() {
        LoginRes loginRes = getLoginInfo();
        return loginRes != null && loginRes.isShowWxPay();
    }

    public static boolean isToll() {
        LoginRes loginRes = getLoginInfo();
        return loginRes != null && loginRes.isToll();
    }

    public static boolean isVip() {
        LoginRes loginRes = getLoginInfo();
        // False both when nothing is stored and when the stored answer has no userVo.
        return loginRes != null && loginRes.getUserVo() != null && loginRes.getUserVo().isVip();
    }

    /**
     * The login answer stored under "logininfo", or null before the first good login.
     */
    private static LoginRes getLoginInfo() {
        String json = (String) SPUtils.getParam("logininfo", "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LoginRes.class);
    }
}
