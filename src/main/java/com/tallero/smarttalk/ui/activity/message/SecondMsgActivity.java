/*
 * Shows the item list for one id passed in the intent, under the passed title, with optional
 * full-screen and banner ads. initData starts the ads, sets up an empty adapter and asks
 * HomeViewModel for the items. The homeLiveData observer in initViewModel fills the adapter and
 * keeps the list that click positions index into. A tapped item opens its content, or the pay
 * screen when charging applies.
 */
package com.tallero.smarttalk.ui.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallero.smarttalk.APPConfig;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.adcontroller.AdController;
import com.tallero.smarttalk.adcontroller.BannerLoadListener;
import com.tallero.smarttalk.adcontroller.utils.BannerAdManager;
import com.tallero.smarttalk.adcontroller.utils.UIUtils;
import com.tallero.smarttalk.base.BaseActivity;
import com.tallero.smarttalk.net.data.DataResponse;
import com.tallero.smarttalk.net.res.QueryCsItemRes;
import com.tallero.smarttalk.ui.adapter.SecondRecycleAdapter;
import com.tallero.smarttalk.ui.viewmodel.HomeViewModel;
import com.tallero.smarttalk.utils.JumpUtils;
import com.tallero.smarttalk.utils.SPUtils;
import com.tallero.smarttalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondMsgActivity extends BaseActivity<HomeViewModel> {

    @BindView(R.id.rl_back)
    RelativeLayout back;

    /**
     * Set from the intent by the ARouter injector: id selects which items getHomeData fetches, and
     * title is shown in the header.
     */
    String id;
    String title;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.rv_second)
    RecyclerView mSecondRecycle;

    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;
    private BannerAdManager bannerAdManager;
    private BannerLoadListener bannerLoadListener;
    /**
     * Banner reloads left after a load error. Each onLoadError spends one, so at most three
     * reloads follow the first attempt; a fourth error only hides the layout.
     */
    private int retryAd = 3;

    private SecondRecycleAdapter secondRecycleAdapter;
    /**
     * Latest item list from homeLiveData, which click positions index into. It is null until the
     * first response arrives.
     */
    private List<QueryCsItemRes.CsItemsBean> data;

    @Override
    protected int layoutId() {
        return R.layout.activity_second;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleTv.setText(title);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The full-screen ad is shown only when ads are enabled and a non-empty ad id is stored.
        String full = (String) SPUtils.getParam("adFullAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(full)) {
            AdController.getInstance().showFullAd(this, full);
        }

        String adBannerAd = (String) SPUtils.getParam("adBannerAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(adBannerAd)) {
            adLayout.setVisibility(View.VISIBLE);
            // The banner is requested at full screen width, and the same width is reused for every
            // retry.
            int screenWidthInPx = UIUtils.getScreenWidthInPx(activity);
            bannerAdManager = new BannerAdManager(this, adLayout);
            bannerLoadListener = new BannerLoadListener(){
                @Override
                public void onLoadFinish() {
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadError() {
                    // Each error hides the layout, even while a retry is pending; a later
                    // successful load shows it again through onLoadFinish.
                    if (retryAd > 0) {
                        bannerAdManager.loadExpressAd(adBannerAd, screenWidthInPx, 75, bannerLoadListener);
                        retryAd--;
                    }
                    adLayout.setVisibility(View.GONE);
                }
            };
            bannerAdManager.loadExpressAd(adBannerAd, screenWidthInPx, 75, bannerLoadListener);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        // Starts empty; items arrive through addData in the homeLiveData observer.
        secondRecycleAdapter = new SecondRecycleAdapter(new ArrayList<QueryCsItemRes.CsItemsBean>());
        mSecondRecycle.setLayoutManager(new LinearLayoutManager(this));
        mSecondRecycle.setAdapter(secondRecycleAdapter);

        // The result is delivered asynchronously through homeLiveData, not returned here.
        viewModel.getHomeData(id);

        secondRecycleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check ignores clicks before data arrives. Positions 0 to 4 are free
                // even when charging is on; for example, a non-VIP tapping position 5 under
                // charging goes to the pay screen.
                if (data != null && data.size() > position) {
                    // 判断收费，是vip用户，或者未开启收费等，则放行，否则跳转支付
                    if (!APPConfig.isToll() || APPConfig.isVip() || position <= 4)
                        JumpUtils.goContent(data.get(position).getId(), data.get(position).getItemName(), "");
                    else JumpUtils.goPay();
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
        viewModel.homeLiveData.observe(this, new Observer<DataResponse<QueryCsItemRes>>() {
            @Override
            public void onChanged(DataResponse<QueryCsItemRes> response) {

                if (response != null) {
                    // addData appends each response's items to the adapter, whereas data is
                    // replaced by the latest response's list. A response whose getData is null is
                    // not checked here.
                    secondRecycleAdapter.addData(response.getData().getCsItems());
                    data = response.getData().getCsItems();
                } else {
                    ToastUtils.showToast("数据获取失败，请检查网络");
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerAdManager exists only if the banner branch ran in initData.
        if (bannerAdManager!=null){
            bannerAdManager.onDestroy();
        }
    }
}
