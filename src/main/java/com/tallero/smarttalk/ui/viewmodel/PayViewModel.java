/*
 * Holds the LiveData for the whole pay screen. Only the product and order answers are filled here;
 * each request runs on the network pool, and its envelope is posted unchanged whether it succeeded
 * or not.
 */
package com.tallero.smarttalk.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tallero.smarttalk.AppExecutors;
import com.tallero.smarttalk.net.HttpApiService;
import com.tallero.smarttalk.net.HttpUtils;
import com.tallero.smarttalk.net.data.DataResponse;
import com.tallero.smarttalk.net.req.CreateOrderReq;
import com.tallero.smarttalk.net.res.CreateOrderRes;
import com.tallero.smarttalk.net.res.ProductRes;

import java.util.Map;

/**
 * Products and orders. PayActivity itself posts the Alipay result, the order state after polling
 * and whether the wait dialog shows.
 */
public class PayViewModel extends ViewModel {
    public final MutableLiveData<DataResponse<ProductRes>> queryProductLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<CreateOrderRes>> createOrderLiveData = new MutableLiveData<>();
    public final MutableLiveData<Map<String, String>> payResultLiveData = new MutableLiveData<>();
    /**
     * Its data is typed Object, so observers rely only on isSuccess and the message.
     */
    public final MutableLiveData<DataResponse<Object>> orderStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dialogLiveData = new MutableLiveData<>();

    public void queryProduct() {
        AppExecutors.runNetworkIO(() -> queryProductLiveData.postValue(HttpUtils.getService(HttpApiService.class).queryProduct()));
    }

    /**
     * payType follows CreateOrderReq, 0 or 1. bean must not be null, because its id is read later
     * on the pool thread.
     */
    public void createOrder(ProductRes.ListBean bean, String remark, String payDesc, int payType) {
        AppExecutors.runNetworkIO(() -> createOrderLiveData.postValue(HttpUtils.getService(HttpApiService.class)
                .createOrder(new CreateOrderReq(bean.getId(), remark, payDesc, payType))));
    }
}
