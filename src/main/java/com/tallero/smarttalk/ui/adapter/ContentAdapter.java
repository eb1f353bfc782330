/*
 * Binds each content entry's title and text into a row, and marks the copy view as a clickable
 * child. Clicks on that child go to the adapter's item-child click listener, which is set outside
 * this class.
 */
package com.tallero.smarttalk.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.net.res.QueryCsItemContentRes;

import java.util.List;

/**
 * Describe : 内容页的数据源
 */
public class ContentAdapter extends BaseQuickAdapter<QueryCsItemContentRes.PageInfoBean.ListBean, BaseViewHolder> {
    public ContentAdapter(List<QueryCsItemContentRes.PageInfoBean.ListBean> list) {
        super(R.layout.item_contont_recycle, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryCsItemContentRes.PageInfoBean.ListBean item) {
        helper.setText(R.id.tv_content_title, item.getTitle());
        helper.setText(R.id.tv_content_msg, item.getContent());
        // Without this registration, taps on the copy view would not reach the item-child click
        // listener.
        helper.addOnClickListener(R.id.tv_content_copy);
    }
}
