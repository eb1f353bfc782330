/*
 * Tests the pay screen from product list to VIP. Payment answers are fed in as the payment apps
 * would send them: WeChat's as an intent sent through its SDK, and Alipay's by posting a result
 * map to the view model's LiveData. A successful answer starts a poll of the order state behind a
 * wait dialog. The order states are set on the test server to drive the poll toward paid,
 * refunded, closed, timed out or failed.
 */
package com.tallero.smarttalk.ui;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tallero.smarttalk.APPConfig;
import com.tallero.smarttalk.App;
import com.tallero.smarttalk.AppTestCase;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.net.data.DataResponse;
import com.tallero.smarttalk.net.res.CreateOrderRes;
import com.tallero.smarttalk.ui.activity.setting.PayActivity;
import com.tallero.smarttalk.ui.adapter.PayAdapter;
import com.tallero.smarttalk.ui.viewmodel.PayViewModel;
import com.tallero.smarttalk.utils.JumpUtils;
import com.tallero.smarttalk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends AppTestCase {

    /**
     * Opens the pay screen and waits for its two products from the server.
     */
    private static PayActivity openPay() {
        JumpUtils.goPay();
        PayActivity pay = started(PayActivity.class);
        RecyclerView products = pay.findViewById(R.id.recyclerview);
        waitFor(() -> products.getChildCount() == 2);
        return pay;
    }

    /**
     * Confirms the first product with Alipay, whose own answer under Robolectric is 4000 or 5000.
     */
    private static void confirmWithAlipay(PayActivity pay) {
        pay.findViewById(R.id.tv_comfirm).performClick();
        // Either toast means the Alipay call returned, so the test can then feed in its own
        // answer.
        waitFor(() -> "订单支付失败".equals(ShadowToast.getTextOfLatestToast()) || "重复请求".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * postValue delivers on the main looper, so the answer reaches the screen only during a later
     * waitFor.
     */
    private static void alipayAnswers(PayActivity pay, String resultStatus) {
        new ViewModelProvider(pay).get(PayViewModel.class).payResultLiveData
                .postValue(Collections.singletonMap("resultStatus", resultStatus));
    }

    /**
     * Answers the Alipay request with success, which starts the order poll and its wait dialog.
     */
    private static void startPoll(PayActivity pay) {
        alipayAnswers(pay, "9000");
        // The wait dialog is shown once polling has begun.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weChatPayFromConfirmToClose() {
        // With WeChat pay turned on by the server, confirm goes through WeChat.
        server.showWxPay = true;
        login();
        PayActivity pay = openPay();
        pay.findViewById(R.id.tv_comfirm).performClick();
        // With no WeChat app installed, confirm only shows this toast.
        waitForToast("请先安装微信 ");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        // Registers a package named like WeChat so the SDK finds it installed.
        shadowOf(App.getIntance().getPackageManager()).installPackage(weChat);
        assertEquals(PHONE, ((TextView) pay.findViewById(R.id.tv_phone)).getText().toString());
        RecyclerView products = pay.findViewById(R.id.recyclerview);
        // Selecting the second product changes the adapter's selection to 1.
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, ((PayAdapter) products.getAdapter()).getSelect());
        long firstOrder = server.lastOrderId();
        pay.findViewById(R.id.tv_comfirm).performClick();
        MutableLiveData<DataResponse<CreateOrderRes>> order = new ViewModelProvider(pay).get(PayViewModel.class).createOrderLiveData;
        // The new order id is one past the last one, which shows that this confirm created a new
        // order on the server.
        waitFor(() -> order.getValue().getData().getOrderVo().getId().equals(String.valueOf(firstOrder + 1)));
        assertFalse(APPConfig.isVip());
        // Marking the order paid now means the poll started by the WeChat answer finds it paid.
        server.setOrderStatus(server.lastOrderId(), 2);

        // Builds WeChat's pay answer, error code 0 for success, and sends it through the SDK's own
        // sender to the entry screen, as WeChat does.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = App.getIntance().getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        answer.content = "weixin://pay";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(App.getIntance(), answer);
        // The entry screen finishes as soon as it has handled the answer.
        assertTrue(started(WXPayEntryActivity.class).isFinishing());
        // The posted success event starts the poll, which finds the order paid and closes the pay
        // screen.
        waitFor(pay::isFinishing);
        assertTrue(APPConfig.isVip());
    }

    @Test
    public void alipayResultCodesShowTheirMessages() {
        login();
        PayActivity pay = openPay();
        confirmWithAlipay(pay);
        // Each Alipay code maps to its own toast; any code the screen does not know gives the
        // generic error.
        String[][] answers = {{"6001", "用户取消"}, {"6002", "网络错误"}, {"其它", "其它支付错误"}};
        for (String[] answer : answers) {
            alipayAnswers(pay, answer[0]);
            waitForToast(answer[1]);
        }
    }

    @Test
    public void pollAsksEachSecondAndStopsAfterTheEleventhUnpaidAnswer() {
        login();
        PayActivity pay = openPay();
        confirmWithAlipay(pay);
        startPoll(pay);
        long start = System.currentTimeMillis();
        // Lets a poll answer or two come back with the order's status unchanged.
        waitFor(() -> System.currentTimeMillis() - start > 1500);
        // A status the app doesn't know counts as unpaid.
        server.setOrderStatus(server.lastOrderId(), 9);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Answers about one second apart mean the eleventh unpaid answer comes no sooner than ten
        // seconds after the start.
        assertTrue(System.currentTimeMillis() - start >= 10000);
        // A timed-out poll leaves the screen open, and the user is not VIP.
        assertFalse(pay.isFinishing());
        assertFalse(APPConfig.isVip());
    }

    @Test
    public void closingTheScreenEndsThePoll() {
        login();
        // Built directly and not through started, so the test can destroy the screen itself in the
        // middle of the poll.
        ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class).setup();
        RecyclerView products = screen.get().findViewById(R.id.recyclerview);
        waitFor(() -> products.getChildCount() == 2);
        confirmWithAlipay(screen.get());
        startPoll(screen.get());
        screen.pause().stop().destroy();
        server.setOrderStatus(server.lastOrderId(), 2);
        long start = System.currentTimeMillis();
        // After 2.5 seconds, at least two poll intervals, a poll still running would have seen the
        // paid order and made the user VIP.
        waitFor(() -> System.currentTimeMillis() - start > 2500);
        assertFalse(APPConfig.isVip());
    }

    @Test
    public void refundedClosedAndFailedAnswersEndThePoll() {
        login();
        PayActivity pay = openPay();
        String[][] answers = {{"3", "交易已退款"}, {"4", "交易已关闭"}};
        for (String[] answer : answers) {
            confirmWithAlipay(pay);
            // The state is set before the success answer, so the first poll answer reports
            // refunded or closed at once.
            server.setOrderStatus(server.lastOrderId(), Integer.parseInt(answer[0]));
            alipayAnswers(pay, "9000");
            waitForToast(answer[1]);
        }
        confirmWithAlipay(pay);
        startPoll(pay);
        // A failed poll request also ends the poll and hides its dialog.
        server.stop();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.iv_back).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void confirmWithoutProductsDoesNothing() {
        // Stopping the server first makes the product list fail, so the screen has no products.
        server.stop();
        JumpUtils.goPay();
        PayActivity pay = started(PayActivity.class);
        // Waits for the failure toast so the list request has finished before confirm is tapped.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Confirm with no products neither closes the screen nor starts a payment.
        pay.findViewById(R.id.tv_comfirm).performClick();
        assertFalse(pay.isFinishing());
    }
}
