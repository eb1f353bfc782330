/*
 * Lists purchasable products, creates an order for the chosen one, pays it through Alipay or
 * WeChat Pay, and then polls the backend for the order status. initData fetches the products. A
 * confirm click calls createOrder, and its observer stores orderNo and starts aliPay or wxPay
 * according to isWxPay. Alipay's result returns through payResultLiveData, and WeChat completion
 * arrives as a PaySuccessEvent; either path leads to getOrderStatus. Once the order is paid, that
 * poll logs in again to refresh the stored token and reports through orderStateLiveData, whose
 * success closes the screen.
 */
package com.tallero.smarttalk.ui.activity.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.WaitDialog;
import com.tallero.smarttalk.APPConfig;
import com.tallero.smarttalk.AppExecutors;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.base.BaseActivity;
import com.tallero.smarttalk.bean.WxPayAppOrderResult;
import com.tallero.smarttalk.event.PaySuccessEvent;
import com.tallero.smarttalk.net.HttpApiService;
import com.tallero.smarttalk.net.HttpUtils;
import com.tallero.smarttalk.net.data.ApiResponse;
import com.tallero.smarttalk.net.data.DataResponse;
import com.tallero.smarttalk.net.req.LoginReq;
import com.tallero.smarttalk.net.res.CreateOrderRes;
import com.tallero.smarttalk.net.res.LoginRes;
import com.tallero.smarttalk.net.res.OrderStatus;
import com.tallero.smarttalk.net.res.ProductRes;
import com.tallero.smarttalk.ui.adapter.PayAdapter;
import com.tallero.smarttalk.ui.viewmodel.PayViewModel;
import com.tallero.smarttalk.utils.LogUtils;
import com.tallero.smarttalk.utils.PayResult;
import com.tallero.smarttalk.utils.SPUtils;
import com.tallero.smarttalk.utils.StatusBarUtil;
import com.tallero.smarttalk.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity<PayViewModel> {

    /**
     * Pay type codes passed to createOrder.
     */
    private static final int TYPE_ALIPAY = 0;//支付宝
    private static final int TYPE_WXPAY = 1;//微信

    @BindView(R.id.tv_comfirm)
    TextView tvComfirm;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Cleared to end the polling loop in getOrderStatus. It is read and written on a background
     * thread, and cleared when the screen is destroyed.
     */
    AtomicBoolean shouldLoading = new AtomicBoolean(true);
    /**
     * Unpaid replies counted in the current poll. It is reset at each getOrderStatus call, and the
     * poll stops once it passes 10.
     */
    private int orderStatusNumbes = 0;

    private List<ProductRes.ListBean> list;
    private PayAdapter adapter;
    /**
     * Index into list of the chosen product. It stays 0 until an item is tapped, so confirming
     * without a tap orders the first product.
     */
    private int selectProduct;
    /**
     * Read once from config in initView. It decides both the pay type sent to createOrder and
     * whether wxPay or aliPay follows.
     */
    private boolean isWxPay;
    /**
     * Id of the order from the last successful createOrder. Both the Alipay result path and
     * PaySuccessEvent poll by it.
     */
    private String orderNo;
    /**
     * The product of the last confirm, which wxPay describes in the payment request.
     */
    private ProductRes.ListBean orderProduct;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        // Registration is needed to receive PaySuccessEvent and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Ends a running poll, so the background loop stops after its current round.
        shouldLoading.set(false);
        super.onDestroy();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isWxPay = APPConfig.isShowWxPay();

        list = new ArrayList<>();

        adapter = new PayAdapter(list, this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field, hence this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            selectProduct = position;
            this.adapter.setSelect(position);
        });
        tvPhone.setText(APPConfig.getUserName());

        ivBack.setOnClickListener(view -> {
            finish();
        });
    }


    @Override
    protected void initData() {
        viewModel.queryProduct();
    }

    @Override
    protected void initViewModel() {
        // On success the products are appended to list, which the adapter was built with, and list
        // is then passed to setNewData. On failure the server message is shown.
        viewModel.queryProductLiveData.observe(this, productResDataResponse -> {
            if (productResDataResponse.isSuccess()) {
                final List<ProductRes.ListBean> list = productResDataResponse.getData().getList();
                this.list.addAll(list);
                adapter.setNewData(this.list);
            } else {
                ToastUtils.showToast(productResDataResponse.getMessage());
            }
        });
        viewModel.createOrderLiveData.observe(this, orderResDataResponse -> {
            if (orderResDataResponse.isSuccess()) {
                // orderNo is stored before payment starts because the later status poll needs it.
                final CreateOrderRes.OrderVoBean orderVo = orderResDataResponse.getData().getOrderVo();
                orderNo = orderVo.getId();
                if (isWxPay) wxPay(orderVo);
                else aliPay(orderVo);
            } else {
                ToastUtils.showToast(orderResDataResponse.getMessage());
            }
        });
        // Receives the map that aliPay posts from its background thread. Any status not listed
        // below, including a null one, starts the status poll.
        viewModel.payResultLiveData.observe(this, resultMap -> {
            PayResult payResult = new PayResult(resultMap);

            String resultStatus = payResult.getResultStatus();
            // 已知的失败状态直接提示，其余状态向后台查询订单状态
            if (TextUtils.equals(resultStatus, "4000"))
                ToastUtils.showToast("订单支付失败");
            else if (TextUtils.equals(resultStatus, "5000")) ToastUtils.showToast("重复请求");
            else if (TextUtils.equals(resultStatus, "6001")) ToastUtils.showToast("用户取消");
            else if (TextUtils.equals(resultStatus, "6002")) ToastUtils.showToast("网络错误");
            else if (TextUtils.equals(resultStatus, "其它")) ToastUtils.showToast("其它支付错误");
            else getOrderStatus(orderNo);

        });

        // Success is posted only after a paid order and a fresh login, and it closes the screen;
        // any failure is shown as a toast.
        viewModel.orderStateLiveData.observe(this, orderStateResDataResponse -> {
            if (orderStateResDataResponse.isSuccess()) {
                finish();
            } else {
                ToastUtils.showToast(orderStateResDataResponse.getMessage());
            }
        });

        // The poll posts true when it starts and false when it ends, which shows and hides the
        // wait dialog.
        viewModel.dialogLiveData.observe(this, aBoolean -> {
            if (aBoolean) WaitDialog.show(this, "获取支付结果...");
            else {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Delivered on the main thread, and polls for the order from the last createOrder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PaySuccessEvent event) {
        getOrderStatus(orderNo);
    }

    /**
     * 发送支付宝支付请求
     *
     * @param bean 订单信息实体
     */
    private void aliPay(final CreateOrderRes.OrderVoBean bean) {
        // payV2 blocks until Alipay returns, so it runs off the main thread and hands its result
        // back with postValue.
        AppExecutors.runNetworkIO(() -> {
            String orderInfo = bean.getPaymentData();
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            viewModel.payResultLiveData.postValue(result);
        });
    }


    /**
     * 发送微信支付请求
     *
     * @param bean 订单信息实体
     */
    private void wxPay(final CreateOrderRes.OrderVoBean bean) {
        // Without WeChat installed, the order that was just created is left unpaid here.
        if (!checkApkExist("com.tencent.mm")) {
            ToastUtils.showToast("请先安装微信 ");
            return;
        }
        AppExecutors.runNetworkIO(() -> {
            final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId()); // 初始化微信api
            // paymentData is parsed as JSON, and its fields are copied one to one into the PayReq
            // below.
            final WxPayAppOrderResult payAppOrderResult = new Gson().fromJson(bean.getPaymentData(), WxPayAppOrderResult.class);//接收到后台传过来的单号等数据
            final PayReq payReq = new PayReq();   //发起支付时使用的对象
            payReq.appId = payAppOrderResult.getAppid();
            payReq.partnerId = payAppOrderResult.getPartnerid();
            payReq.prepayId = payAppOrderResult.getPrepayid();
            payReq.packageValue = payAppOrderResult.getPackageValue();
            payReq.nonceStr = payAppOrderResult.getNoncestr();
            payReq.timeStamp = payAppOrderResult.getTimestamp();
            payReq.sign = payAppOrderResult.getSign();
            // Name, price and description are joined with no separator. orderProduct is set in
            // onViewClicked before the order is requested.
            payReq.extData = orderProduct.getProductName() + orderProduct.getPrice() + orderProduct.getProductDesc();
            // 提交app_order给微信，打开微信支付界面，支付调起
            // The sendReq outcome is only logged.
            if (iwxapi.sendReq(payReq)) {
                LogUtils.d("支付调起");
            } else {
                LogUtils.d("支付没调起");
            }
        });
    }

    /**
     * 待付款时每隔一秒调取一次查询订单状态接口,超过十次后停止
     *
     * @param orderNo 订单号
     */
    private void getOrderStatus(final String orderNo) {
        // The counter and flag are shared fields, so they are reset before each poll starts on a
        // network thread.
        orderStatusNumbes = 0;
        shouldLoading.set(true);
        HttpApiService apiService = HttpUtils.getService(HttpApiService.class);
        AppExecutors.runNetworkIO(() -> {
            viewModel.dialogLiveData.postValue(true);
            // Runs until a status branch clears the flag. A status outside 1 to 4 counts as unpaid;
            // a failed response ends the poll with its message.
            while (shouldLoading.get()) {
                // This blocking call runs on the network thread. orderNo must be a decimal number,
                // because Long.valueOf throws on anything else, including null.
                final DataResponse<OrderStatus> statusRes = apiService.queryOrderStatus(Long.valueOf(orderNo));
                if (statusRes.isSuccess()) {
                    switch (statusRes.getData().getOrder().getStatus()) {
                        default:
                        case 1://已创建（待付款）
                            // An interrupted sleep skips the increment, so that round is not
                            // counted.
                            try {
                                Thread.sleep(1000);
                                orderStatusNumbes++;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // With the count starting at 0, the 11th unpaid reply makes it 11,
                            // which is greater than 10. The poll then ends after about eleven
                            // seconds, without posting to orderStateLiveData, so the screen stays
                            // open.
                            if (orderStatusNumbes > 10) {
                                viewModel.dialogLiveData.postValue(false);
                                shouldLoading.set(false);
                            }

                            break;
                        case 2://已付款
                            // Paid: the loop ends, then a login with the stored credentials
                            // refreshes the saved login info and token before the result is
                            // posted.
                            shouldLoading.set(false);
                            //更新token
                            String phone = APPConfig.getUserName();
                            String pwd = APPConfig.getUserPassword();
                            final DataResponse<LoginRes> response = apiService.login(new LoginReq(phone, pwd));
                            if (response.isSuccess()) {
                                final LoginRes res = response.getData();
                                SPUtils.setParam("logininfo", new Gson().toJson(res));
                                SPUtils.setParam("token", res.getUserVo().getToken());
                                viewModel.orderStateLiveData.postValue(ApiResponse.successk());
                            } else {
                                viewModel.orderStateLiveData.postValue(ApiResponse.fail(response.getMessage()));
                            }
                            viewModel.dialogLiveData.postValue(false);
                            break;
                        // The refunded and closed states end the poll with a fixed failure
                        // message.
                        case 3://已退款
                            shouldLoading.set(false);
                            viewModel.dialogLiveData.postValue(false);
                            viewModel.orderStateLiveData.postValue(ApiResponse.fail("交易已退款"));
                            break;
                        case 4://交易关闭[全额退款后]
                            shouldLoading.set(false);
                            viewModel.dialogLiveData.postValue(false);
                            viewModel.orderStateLiveData.postValue(ApiResponse.fail("交易已关闭"));

                            break;
                    }
                } else {
                    // A failed status query ends the poll at once, with no retry.
                    shouldLoading.set(false);
                    viewModel.dialogLiveData.postValue(false);
                    viewModel.orderStateLiveData.postValue(ApiResponse.fail(statusRes.getMessage()));
                }
            }
        });
    }

    @OnClick(R.id.tv_comfirm)
    public void onViewClicked() {
        // Nothing to order until the product list has arrived.
        if (list.isEmpty()) return;
        // The product is kept for wxPay's description. The order also carries the installed-apps
        // text from getPaydesc.
        final ProductRes.ListBean bean = list.get(selectProduct);
        orderProduct = bean;
        if (isWxPay) viewModel.createOrder(bean, "", getPaydesc(), TYPE_WXPAY);
        else viewModel.createOrder(bean, "", getPaydesc(), TYPE_ALIPAY);
    }

    public boolean hasAliPay() {
        return checkApkExist("com.eg.android.AlipayGphone");
    }

    public boolean hasWeixin() {
        return checkApkExist("com.tencent.mm");
    }

    /**
     * Builds a note on which payment apps are installed, sent with each order; with only WeChat
     * present it reads "无支付宝.有微信。".
     */
    private String getPaydesc() {
        StringBuffer payDesc = new StringBuffer();

        if (checkApkExist("com.eg.android.AlipayGphone")) payDesc.append("有支付宝,");
        else payDesc.append("无支付宝.");

        if (checkApkExist("com.tencent.mm")) payDesc.append("有微信。");
        else payDesc.append("无微信。");

        return payDesc.toString();
    }

    /**
     * 判断手机中是否安装了指定软件
     *
     * @param packageName 包名
     * @return true存在 false不存在
     */
    public boolean checkApkExist(String packageName) {
        // A null or empty name counts as not installed, without asking the package manager.
        if (packageName == null || "".equals(packageName)) return false;
        try {
            // Packages removed with their data kept are not matched.
            getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
