/*
 * Runs the config and login requests on the network pool and posts their envelopes unchanged.
 * Observers check isSuccess and can show getMessage on failure.
 */
package com.tallero.smarttalk.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.tallero.smarttalk.AppExecutors;
import com.tallero.smarttalk.net.HttpApiService;
import com.tallero.smarttalk.net.HttpUtils;
import com.tallero.smarttalk.net.data.DataResponse;
import com.tallero.smarttalk.net.req.LoginReq;
import com.tallero.smarttalk.net.res.ConfigRes;
import com.tallero.smarttalk.net.res.LoginRes;
import com.tallero.smarttalk.utils.SPUtils;

/**
 * Fetches the start-up config and logs in. Both post every answer, failed ones too.
 */
public class LoginViewModel extends ViewModel {
    public final MutableLiveData<DataResponse<ConfigRes>> configLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<LoginRes>> loginLiveData = new MutableLiveData<>();

    public void findConfig() {
        AppExecutors.runNetworkIO(() -> configLiveData.postValue(HttpUtils.getService(HttpApiService.class).findConfig()));
    }

    /**
     * A good login stores the credentials, the login answer and its token, so the next launch logs
     * in by itself.
     */
    public void login(String phone, String pwd) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginRes> response = HttpUtils.getService(HttpApiService.class).login(new LoginReq(phone, pwd));
            if (response.isSuccess()) {
                // All four writes finish before the post, so when the observer opens the main
                // screen, APPConfig and the token header already see the new login.
                SPUtils.setParam("phone", phone);
                SPUtils.setParam("password", pwd);
                // Stored as JSON, which APPConfig.getLoginInfo parses back on every read.
                SPUtils.setParam("logininfo", new Gson().toJson(response.getData()));
                // A success answer must include userVo, because the token is read from it here.
                SPUtils.setParam("token", response.getData().getUserVo().getToken());
            }
            loginLiveData.postValue(response);
        });
    }
}
