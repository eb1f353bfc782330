/*
 * Shows one message's content list, loaded page by page, with optional full-screen and banner ads.
 * initData decides which ads to show from the ad ids stored earlier, sets up the list and requests
 * page 1. Load-more requests the next page unless the last page is reached or a paywall applies.
 * pageNum and maxPage are shared between the load-more listener and the contentLiveData observer,
 * which appends each page and records the page count. Tapping an item's copy view puts its text on
 * the clipboard.
 */
package com.tallero.smarttalk.ui.activity.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallero.smarttalk.APPConfig;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.adcontroller.AdController;
import com.tallero.smarttalk.adcontroller.BannerLoadListener;
import com.tallero.smarttalk.adcontroller.utils.BannerAdManager;
import com.tallero.smarttalk.adcontroller.utils.UIUtils;
import com.tallero.smarttalk.base.BaseActivity;
import com.tallero.smarttalk.net.res.QueryCsItemContentRes;
import com.tallero.smarttalk.ui.adapter.ContentAdapter;
import com.tallero.smarttalk.ui.viewmodel.ContentViewModel;
import com.tallero.smarttalk.utils.JumpUtils;
import com.tallero.smarttalk.utils.SPUtils;
import com.tallero.smarttalk.utils.ToastUtils;

import java.util.ArrayList;

public class MsgContentActivity extends BaseActivity<ContentViewModel>  {

    @BindView(R.id.rl_back)
    RelativeLayout back;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.rv_content)
    RecyclerView mContentRecycle;
    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;

    /**
     * Filled from intent extras by the ARouter injector and then passed to every content request.
     */
    @Autowired(name = "id")
    String id;
    @Autowired(name = "content")
    String content;
    @Autowired(name = "title")
    String title;

    private ContentAdapter contentAdapter;

    /**
     * The current page, counting from 1; it only advances when a load-more request is actually
     * sent.
     */
    private int pageNum = 1;
    /**
     * The total page count from the latest response; it stays 0 until the first page arrives.
     */
    private int maxPage = 0;

    private BannerAdManager bannerAdManager;
    private BannerLoadListener bannerLoadListener;
    /**
     * Caps the banner reloads after errors at three.
     */
    private int retryAd = 3;

    @Override
    protected int layoutId() {
        return R.layout.activity_content;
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
        // The full-screen ad is shown only when ads are on and its id is stored.
        final String fullAdId = (String) SPUtils.getParam("adFullAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(fullAdId)) {
            AdController.getInstance().showFullAd(this, fullAdId);
        }
        final String bannerId = (String) SPUtils.getParam("adBannerAd", "");
        if (APPConfig.isShowAd() && !TextUtils.isEmpty(bannerId)) {
            this.adLayout.setVisibility(View.VISIBLE);
            int width = UIUtils.getScreenWidthInPx(activity);
            bannerAdManager = new BannerAdManager(this, this.adLayout);
            bannerLoadListener = new BannerLoadListener() {
                @Override
                public void onLoadFinish() {
                    MsgContentActivity.this.adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadError() {
                    // Each error starts another load while retries remain. The layout is still
                    // hidden now, and onLoadFinish shows it again if a later load succeeds.
                    if (retryAd > 0) {
                        bannerAdManager.loadExpressAd(bannerId, width, 75, bannerLoadListener);
                        retryAd--;
                    }
                    MsgContentActivity.this.adLayout.setVisibility(View.GONE);

                }
            };
            // Banner requests use the screen width in pixels and a fixed height of 75.
            bannerAdManager.loadExpressAd(bannerId, width, 75, bannerLoadListener);
        } else {
            MsgContentActivity.this.adLayout.setVisibility(View.GONE);
        }

        contentAdapter = new ContentAdapter(new ArrayList<>());
        mContentRecycle.setLayoutManager(new LinearLayoutManager(this));
        mContentRecycle.setAdapter(contentAdapter);
        // The first page is requested with a page size of 10.
        viewModel.getContentData(id, content, pageNum, 10);
        contentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with maxPage 3 and pageNum 3 the list ends. With pageNum 2, page 3
                // is requested.
                if (pageNum >= maxPage) {
                    contentAdapter.loadMoreEnd();
                } else {
                    // For a paid app and a non-VIP user, the pay screen opens and the load is
                    // marked failed. pageNum is not increased, so the next attempt meets the same
                    // check.
                    if (APPConfig.isToll() && !APPConfig.isVip()) {
                        ToastUtils.showToast("更多内容，请开通会员后解锁！");
                        JumpUtils.goPay();
                        contentAdapter.loadMoreFail();
                    } else {
                        pageNum++;
                        viewModel.getContentData(id, content, pageNum, 10);
                    }
                }
            }
        }, mContentRecycle);

        contentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_content_copy) {
                    ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the content text of the tapped item; each adapter item is assumed to
                    // be a ListBean.
                    ClipData clip = ClipData.newPlainText("", ((QueryCsItemContentRes.PageInfoBean.ListBean) adapter.getData().get(position)).getContent());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showToast("话术已复制");
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
        viewModel.contentLiveData.observe(this, res -> {
            if (res != null) {
                // maxPage is refreshed on every response, so a change in the server's page count
                // applies to the next load-more check.
                maxPage = res.getData().getPageInfo().getPages();
                contentAdapter.addData(res.getData().getPageInfo().getList());
                // Page 1 was not started by load-more, so the adapter's load-more state is only
                // completed or failed for later pages.
                if (pageNum != 1) {
                    contentAdapter.loadMoreComplete();
                }
            } else {
                if (pageNum != 1) {
                    contentAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner manager exists only when the banner path ran in initData.
        if (bannerAdManager != null) {
            bannerAdManager.onDestroy();
        }
    }
}
