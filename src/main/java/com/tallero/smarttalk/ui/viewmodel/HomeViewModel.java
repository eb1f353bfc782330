/*
 * Runs queryCsItem on the network pool and posts the answer to homeLiveData, which observers
 * receive on the main thread.
 */
package com.tallero.smarttalk.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tallero.smarttalk.AppExecutors;
import com.tallero.smarttalk.net.HttpApiService;
import com.tallero.smarttalk.net.HttpUtils;
import com.tallero.smarttalk.net.data.DataResponse;
import com.tallero.smarttalk.net.res.QueryCsItemRes;

/**
 * Fetches the items under an entry; a failed fetch posts null.
 */
public class HomeViewModel extends ViewModel {
    public final MutableLiveData<DataResponse<QueryCsItemRes>> homeLiveData = new MutableLiveData<>();

    public void getHomeData(String id) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<QueryCsItemRes> response = HttpUtils.getService(HttpApiService.class).queryCsItem(id);
            // Failures become null, so observers need only a null check before they read the
            // items.
            homeLiveData.postValue(response.isSuccess() ? response : null);
        });
    }
}
