/*
 * Fills the first-level grid with category names and an icon per row, and makes the icon
 * clickable. The icons come from a fixed set of nine drawables and depend only on row position,
 * not on the item.
 */
package com.tallero.smarttalk.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.net.res.QueryCsItemRes;

import java.util.List;

/**
 * Describe : 一级页的数据源
 */
public class HomeRecycleAdapter extends BaseQuickAdapter<QueryCsItemRes.CsItemsBean, BaseViewHolder> {
    public HomeRecycleAdapter(List<QueryCsItemRes.CsItemsBean> list) {
        super(R.layout.item_home_recycle, list);
    }

    private int[] imgSrc = {R.drawable.icon_home_0, R.drawable.icon_home_1, R.drawable.icon_home_2, R.drawable.icon_home_3, R.drawable.icon_home_4,
            R.drawable.icon_home_5, R.drawable.icon_home_6, R.drawable.icon_home_7, R.drawable.icon_home_8};

    @Override
    protected void convert(BaseViewHolder helper, QueryCsItemRes.CsItemsBean item) {
        int position = helper.getLayoutPosition();
        // Icons cycle by layout position: position 10 gives 10 % 9 = 1, so icon_home_1; any number
        // of rows works.
        helper.setBackgroundRes(R.id.iv_item_home, imgSrc[position % imgSrc.length]);
        helper.setText(R.id.tv_item_home, item.getItemName());
        // Only the icon forwards clicks to the item-child click listener; the name text does not.
        helper.addOnClickListener(R.id.iv_item_home);
    }
}
