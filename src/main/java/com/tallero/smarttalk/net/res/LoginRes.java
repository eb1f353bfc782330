/*
 * Gson fills this from the login answer, and LoginViewModel stores it back as JSON. The field
 * names are therefore also the stored format that APPConfig reads.
 */
package com.tallero.smarttalk.net.res;

/**
 * The user, and the switches that the server sends with it: toll mode and WeChat pay.
 */
public class LoginRes {
    private UserVoBean userVo;
    private boolean isToll;
    private boolean isShowWxPay;

    public UserVoBean getUserVo() {
        return userVo;
    }

    public boolean isToll() {
        return isToll;
    }

    public boolean isShowWxPay() {
        return isShowWxPay;
    }

    public static class UserVoBean {
        /**
         * Saved after login and then sent as the token header on every request.
         */
        private String token;
        private boolean vip;

        public String getToken() {
            return token;
        }

        public boolean isVip() {
            return vip;
        }
    }
}
