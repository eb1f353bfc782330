/*
 * Gets WeChat's payment answer, which arrives as an intent. The intent goes to the WeChat SDK, and
 * the SDK calls back onResp. A successful pay answer is broadcast on the default EventBus, and the
 * screen always closes straight after, so it never stays visible. The API object made in onCreate
 * is reused for any later intent.
 */
package com.tallero.smarttalk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tallero.smarttalk.APPConfig;
import com.tallero.smarttalk.event.PaySuccessEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen with the pay answer. A successful payment is posted as
 * PaySuccessEvent, so the pay screen asks the server for the order state.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is made with the app's WeChat pay id, so it handles answers meant for this app.
        api = WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent pointing at the latest answer instead of the one
        // that first created the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay answers with ERR_OK are posted. Cancelled or failed payments, and answers of
        // other types, just close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new PaySuccessEvent());
        }
        // Called for every answer, so the screen shows nothing of its own and is gone as soon as
        // the answer is handled.
        finish();
    }
}
