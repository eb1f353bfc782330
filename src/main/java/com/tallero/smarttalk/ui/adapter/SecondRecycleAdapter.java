/*
 * Binds second-level item names into rows and makes each row's container clickable. When
 * APPConfig.isToll() is true, it shows a VIP badge on every row after the fifth.
 */
package com.tallero.smarttalk.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallero.smarttalk.APPConfig;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.net.res.QueryCsItemRes;

import java.util.List;

/**
 * Describe : 二级页的数据源
 */
public class SecondRecycleAdapter extends BaseQuickAdapter<QueryCsItemRes.CsItemsBean, BaseViewHolder> {
    public SecondRecycleAdapter(List<QueryCsItemRes.CsItemsBean> list) {
        super(R.layout.item_second_recycle, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryCsItemRes.CsItemsBean item) {

        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_item_second, item.getItemName());
        helper.addOnClickListener(R.id.rl_item_second);
        // Positions 0 to 4 never show the badge; with isToll() true, position 5 (the sixth row)
        // and later rows do.
        if(APPConfig.isToll()&&position>4){
            helper.setVisible(R.id.iv_item_vip,true);
        }else{
            // The explicit hide matters because a recycled row may still show a badge from a later
            // position.
            helper.setVisible(R.id.iv_item_vip,false);
        }

    }
}
