/*
 * Lists purchasable products and highlights one selected row with a different background and text
 * colour. The selection is stored as a row position. setSelect changes it and redraws every row,
 * so only one row is ever highlighted.
 */
package com.tallero.smarttalk.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.net.res.ProductRes;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<ProductRes.ListBean, BaseViewHolder> {
    private Context context;
    /**
     * Layout position of the highlighted row; it starts at 0, so the first product is selected by
     * default.
     */
    private int select;
    public PayAdapter( List<ProductRes.ListBean> data,Context context) {
        super(R.layout.item_pay, data);
        this.context = context;
        select = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductRes.ListBean item) {
        // Both branches set the background and both colours, because recycled views would
        // otherwise keep the highlight from another row.
        if(helper.getLayoutPosition() == select){
            helper.setBackgroundRes(R.id.rl_root,R.drawable.shape_matrix_pay_select_bac)
            .setTextColor(R.id.tv_product_name, ContextCompat.getColor(context,R.color.colorD0B88A))
                    .setTextColor(R.id.tv_new_price,ContextCompat.getColor(context,R.color.colorD0B88A));
        }else {
            helper.setBackgroundRes(R.id.rl_root,R.drawable.shape_matrix_pay_unselect_bac)
                    .setTextColor(R.id.tv_product_name, ContextCompat.getColor(context,R.color.black))
                    .setTextColor(R.id.tv_new_price,ContextCompat.getColor(context,R.color.black));
        }
        helper.setText(R.id.tv_product_name,item.getProductName())
                .setText(R.id.tv_new_price,String.valueOf(item.getPrice()));
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
        // Every row is rebound, so the old row loses its highlight and the new row gains it.
        notifyDataSetChanged();
    }
}
