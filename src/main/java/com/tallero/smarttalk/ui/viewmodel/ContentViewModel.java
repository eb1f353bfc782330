/*
 * Each call runs one request on the network pool and posts the answer from that thread, so
 * observers receive it on the main thread. LiveData keeps only the latest value, so overlapping
 * calls overwrite each other in the order they finish.
 */
package com.tallero.smarttalk.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tallero.smarttalk.AppExecutors;
import com.tallero.smarttalk.net.HttpApiService;
import com.tallero.smarttalk.net.HttpUtils;
import com.tallero.smarttalk.net.data.DataResponse;
import com.tallero.smarttalk.net.res.QueryCsItemContentRes;

/**
 * Fetches one page of an item's contents; a failed fetch posts null.
 */
public class ContentViewModel extends ViewModel {
    public final MutableLiveData<DataResponse<QueryCsItemContentRes>> contentLiveData = new MutableLiveData<>();

    public void getContentData(String id, String content, int pageNum, int pageSize) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<QueryCsItemContentRes> response = HttpUtils.getService(HttpApiService.class)
                    .queryCsItemContent(id, content, pageNum, pageSize);
            // Posts null instead of the failed envelope, so observers never see the failure
            // message.
            contentLiveData.postValue(response.isSuccess() ? response : null);
        });
    }
}
