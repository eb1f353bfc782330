/*
 * Body of the login request, sent with the fields under these JSON names.
 */
package com.tallero.smarttalk.net.req;

public class LoginReq {
    private String phone;
    private String pwd;

    public LoginReq(String phone, String pwd) {
        this.phone = phone;
        this.pwd = pwd;
    }
}
